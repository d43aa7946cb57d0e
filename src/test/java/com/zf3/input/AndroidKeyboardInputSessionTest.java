package com.zf3.input;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import engine.EngineCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidKeyboardInputSessionTest {
    @Test
    public void sessionEditsTextInTheGameLayoutAndReportsToTheEngine() throws Exception {
        StartedGame.start();
        RelativeLayout layout = ActivityContextHolder.getInstance().get(RelativeLayout.class);
        AndroidKeyboardInputSession session = new AndroidKeyboardInputSession(8);
        idleMainLooper();
        assertSame(layout, session.editText.getParent());

        EngineCalls.clear();
        session.setText("abc");
        session.setCursorPosition(1);
        idleMainLooper();
        assertNotNull(EngineCalls.await("AndroidKeyboardInputSession.textChanged(8, \"abc\")", 0));
        assertNotNull(EngineCalls.await("AndroidKeyboardInputSession.cursorPositionChanged(8, 1)", 0));

        session.editText.getText().insert(1, "X");
        assertNotNull(EngineCalls.await("AndroidKeyboardInputSession.shouldChangeText(8, \"aXbc\")", 0));
        assertNotNull(EngineCalls.await("AndroidKeyboardInputSession.textChanged(8, \"aXbc\")", 0));
        session.editText.getText().append("\n");
        assertNotNull(EngineCalls.await("AndroidKeyboardInputSession.inputCompleted(8)", 0));
        assertEquals("aXbc", session.editText.getText().toString());

        InputMethodManager keyboard = (InputMethodManager) ActivityContextHolder.getInstance().getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        session.showKeyboard();
        idleMainLooper();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        session.cleanup();
        idleMainLooper();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertNull(session.editText.getParent());
    }

    @Test
    public void refusedChangeKeepsTheOldText() {
        StartedGame.start();
        // An engine that refuses every edit.
        AndroidKeyboardInputSession session = new AndroidKeyboardInputSession(9) {
            @Override
            boolean shouldChangeText(long nativePointer, String text) {
                return false;
            }
        };
        idleMainLooper();
        session.editText.getText().append("typed");
        assertEquals("", session.editText.getText().toString());
        session.cleanup();
        idleMainLooper();
    }
}
