/*
 * Checks that AndroidNativeSharing.show(text, title) starts a system chooser from the game
 * activity, titled with its second argument and wrapping a plain-text SEND intent that carries the
 * first.
 */
package com.zf3.nativesharing.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.zf3.StartedGame;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeSharingTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void showStartsAChooserOverATextSend() {
        Activity activity = StartedGame.start();
        new AndroidNativeSharing().show("My score: 42", "Share with");
        // show takes no Activity, yet the intent is recorded on the activity StartedGame.start
        // returned, so sharing goes through the running game activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("My score: 42", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
