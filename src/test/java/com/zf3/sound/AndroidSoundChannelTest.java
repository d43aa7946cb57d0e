/*
 * Tests AndroidSoundChannel on Robolectric's MediaPlayer: a looping channel starts at once, pauses
 * and resumes with the game activity through EventBus events, and unregisters when stopped; a
 * one-shot channel reports onFinished to the engine; and channels may leave no more file
 * descriptors open than the asset manager itself keeps.
 */
package com.zf3.sound;

import static org.junit.Assert.*;

import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.events.*;
import engine.EngineCalls;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AndroidSoundChannelTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Before
    public void setUp() {
        StartedGame.start();
        // Robolectric's player decodes nothing: it is told the asset lasts 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        EngineCalls.clear();
    }

    @Test
    public void channelPlaysPausesAndFollowsTheActivity() {
        // The arguments are the channel handle, the asset name and whether it loops; construction
        // alone starts playback.
        AndroidSoundChannel channel = new AndroidSoundChannel(4, "beep.wav", true);
        assertTrue(channel.isPlaying());
        channel.pause();
        assertFalse(channel.isPlaying());
        EventBus.getDefault().post(new GameActivityOnPauseCalled());
        channel.resume(); // waits for the activity
        assertFalse(channel.isPlaying());
        EventBus.getDefault().post(new GameActivityOnResumeCalled());
        assertTrue(channel.isPlaying());
        channel.stop();
        assertFalse(channel.isPlaying());
        // Stopping unregisters the channel from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(channel));
    }

    @Test
    public void oneShotChannelReportsFinished() throws Exception {
        AndroidSoundChannel channel = new AndroidSoundChannel(5, "beep.wav", false);
        // Advancing 200 ms passes the 100 ms duration, so the one-shot completes, reports with its
        // handle 5 and unregisters.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNotNull(EngineCalls.await("AndroidSoundChannel.onFinished(5)", 0));
        assertFalse(EventBus.getDefault().isRegistered(channel));
    }

    @Test
    public void channelsLeaveNoAssetDescriptorOpen() throws Exception {
        // Robolectric's asset manager itself keeps descriptors for the assets opened: a channel may keep no more.
        int before = openDescriptors();
        for (int i = 0; i < 50; i++) {
            ActivityContextHolder.getInstance().getApplicationContext().getAssets().openFd("beep.wav").close();
        }
        // These are the descriptors the asset manager kept for 50 opens; the 50 channels below may
        // add no more than this.
        int keptByTheHost = openDescriptors() - before;
        before = openDescriptors();
        for (int i = 0; i < 50; i++) {
            new AndroidSoundChannel(7, "beep.wav", false).release();
        }
        assertTrue(openDescriptors() - before <= keptByTheHost);
    }

    private static int openDescriptors() {
        // Counts the entries of /proc/self/fd, so this needs a host with Linux's proc file system.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void missingAssetLeavesASilentChannel() throws Exception {
        // resume on a channel whose asset is missing plays nothing, and the missing asset is
        // logged through the engine as a warning.
        AndroidSoundChannel channel = new AndroidSoundChannel(6, "missing.wav", false);
        channel.resume();
        assertFalse(channel.isPlaying());
        assertNotNull(EngineCalls.await("WARNING Sound: Couldn't retrieve asset for filename \"missing.wav\"", 0));
    }
}
