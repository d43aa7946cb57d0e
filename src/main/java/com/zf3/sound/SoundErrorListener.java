/*
 * Logs MediaPlayer playback errors with the asset name and the error codes what and extra.
 */
package com.zf3.sound;

import android.media.MediaPlayer;

import com.zf3.core.ZLog;

class SoundErrorListener implements MediaPlayer.OnErrorListener {
    final AndroidSoundChannel soundChannel;
    final String sourceName;

    SoundErrorListener(AndroidSoundChannel channel, String filename) {
        soundChannel = channel;
        sourceName = filename;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ZLog.warning("Sound", String.format(
            "Error during playback of \"%s\", what: %d, extra: %d.",
            sourceName,
            what,
            extra
        ));

        // Returning false tells MediaPlayer the error wasn't handled, so it then calls the
        // completion listener; for a non-looping channel this notifies native code and releases
        // the player.
        return false;
    }
}
