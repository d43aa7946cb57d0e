/*
 * Reports the end of a non-looping sound to native code and then frees the channel's player;
 * looping channels ignore completion.
 */
package com.zf3.sound;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final boolean looping;
    final AndroidSoundChannel soundChannel;

    SoundCompletionListener(AndroidSoundChannel channel, boolean loop) {
        soundChannel = channel;
        looping = loop;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!looping) {
            // Native code is notified before release; nativePointer is final, so it stays readable
            // after the player is gone.
            soundChannel.onFinished(soundChannel.nativePointer);
            soundChannel.release();
        }
    }
}
