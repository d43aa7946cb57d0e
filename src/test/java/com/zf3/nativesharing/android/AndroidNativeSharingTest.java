package com.zf3.nativesharing.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeSharingTest {
    @Test
    public void showStartsAChooserOverATextSend() {
        StartedGame.start();
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        new AndroidNativeSharing().show("My score: 42", "Share with");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("My score: 42", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
