/*
 * Plays one asset file through a MediaPlayer on behalf of a native sound object identified by
 * nativePointer. The constructor opens, prepares and starts playback at once. It also registers
 * the channel on the default EventBus, so activity pause and resume events suspend and restart
 * playback. Two flags decide whether playback may restart: suspended follows the activity
 * lifecycle, and paused follows explicit pause() and resume() calls. Once release() has run,
 * player is null and each method that checks it does nothing.
 */
package com.zf3.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.core.events.GameActivityOnDestroyCalled;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AndroidSoundChannel {
    /**
     * Handle passed back to native onFinished; SoundCompletionListener reads it.
     */
    final long nativePointer;

    /**
     * Null before setup, when the asset can't be opened or prepared, and after release.
     */
    private MediaPlayer player;
    private boolean suspended;
    private boolean paused;

    public AndroidSoundChannel(long pointer, String filename, boolean loop) {
        nativePointer = pointer;
        EventBus.getDefault().register(this);

        Context context = ActivityContextHolder
            .getInstance().getApplicationContext();

        AssetFileDescriptor afd = null;

        try {
            afd = context.getAssets().openFd(filename);
        }
        catch (IOException e) {
            ZLog.warning("Sound", String.format(
                "Couldn't retrieve asset for filename \"%s\".",
                filename
            ), e);

            // Returning here leaves player null, so every later call on this channel does nothing.
            return;
        }

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(loop);

            // Register listeners before prepare.
            player.setOnCompletionListener(new SoundCompletionListener(this, loop));
            player.setOnErrorListener(new SoundErrorListener(this, filename));

            // prepare() is synchronous, so start() can follow it directly.
            player.prepare();
            player.start();
        }
        catch (IOException e) {
            ZLog.warning("Sound", String.format(
                "Couldn't play file \"%s\".",
                filename
            ), e);

            // Frees the player after a failed setup; release() also unregisters the channel from
            // the bus.
            release();
        }
        finally {
            // The player keeps its own copy of the descriptor.
            try {
                afd.close();
            }
            catch (IOException e) {
                ZLog.warning("Sound", "Couldn't close asset.", e);
            }
        }
    }

    private void pausePlayback() {
        if (player == null)
            return;

        try {
            player.pause();
        }
        catch (IllegalStateException e) {
            ZLog.warning("Sound", "Couldn't pause playback.", e);
        }
    }

    private void resumePlayback() {
        if (player == null)
            return;

        try {
            // Playback restarts only when both flags are clear. For example, if pause() was called
            // and the app then returns to the foreground, suspended becomes false but paused stays
            // true, so the sound stays paused.
            if (!suspended && !paused)
                player.start();
        }
        catch (IllegalStateException e) {
            ZLog.warning("Sound", "Couldn't resume playback.", e);
        }
    }

    /**
     * Native notification that non-looping playback ended; SoundCompletionListener calls it before
     * releasing the player.
     */
    final native void onFinished(long handle);

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }

        boolean result = false;

        try {
            // isPlaying() can throw IllegalStateException in some player states; this method then
            // reports false.
            result = player.isPlaying();
        }
        catch (IllegalStateException e) {
            ZLog.warning("Sound", "Couldn't retrieve isPlaying status.", e);
        }

        return result;
    }

    @Subscribe
    public void onApplicationDidResume(GameActivityOnResumeCalled event) {
        suspended = false;
        resumePlayback();
    }

    @Subscribe
    public void onApplicationWillSuspend(GameActivityOnPauseCalled event) {
        suspended = true;
        pausePlayback();
    }

    @Subscribe
    public void onApplicationWillTerminate(GameActivityOnDestroyCalled event) {
        // Only unregisters from the bus; the player itself is not released here.
        EventBus.getDefault().unregister(this);
    }

    public void pause() {
        paused = true;
        pausePlayback();
    }

    public void release() {
        EventBus.getDefault().unregister(this);

        if (player == null)
            return;

        player.release();
        player = null;
    }

    public void resume() {
        paused = false;
        resumePlayback();
    }

    public void setVolume(float volume) {
        if (player == null)
            return;

        player.setVolume(volume, volume);
    }

    public void stop() {
        if (player == null)
            return;

        try {
            // A stopped MediaPlayer can't start again without being prepared, so the channel
            // releases it; if stop() throws, the release is skipped and the player is kept.
            player.stop();

            // Release the mp.
            release();
        }
        catch (IllegalStateException e) {
            ZLog.warning("Sound", "Couldn't stop playback.", e);
        }
    }
}
