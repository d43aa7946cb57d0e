/*
 * Checks that a keyboard input session puts an EditText into the game's RelativeLayout and reports
 * edits, cursor moves and completion to the engine under its handle. It also checks that the
 * session shows and hides the soft keyboard, and that cleanup removes the view. Work is posted to
 * the main looper, so the tests idle it before checking the view or the engine. The second test
 * overrides the engine's shouldChangeText answer to refuse edits and expects the text to stay
 * empty.
 */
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
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidKeyboardInputSessionTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void sessionEditsTextInTheGameLayoutAndReportsToTheEngine() throws Exception {
        InputMethodManager keyboard = (InputMethodManager) StartedGame.start().getSystemService(Context.INPUT_METHOD_SERVICE);
        AndroidKeyboardInputSession session = new AndroidKeyboardInputSession(8);
        // The EditText is expected to be attached only once the main looper runs the posted setup.
        idleMainLooper();
        assertSame(ActivityContextHolder.getInstance().get(RelativeLayout.class), session.editText.getParent());
        EngineCalls.clear();
        session.setText("abc");
        session.setCursorPosition(1);
        idleMainLooper();
        assertNotNull(EngineCalls.await("textChanged(8, \"abc\")", 0));
        assertNotNull(EngineCalls.await("cursorPositionChanged(8, 1)", 0));
        // Inserting "X" at index 1 of "abc" gives "aXbc". The engine is asked whether to accept
        // it, then told of the change, with no idling needed.
        session.editText.getText().insert(1, "X");
        assertNotNull(EngineCalls.await("shouldChangeText(8, \"aXbc\")", 0));
        assertNotNull(EngineCalls.await("textChanged(8, \"aXbc\")", 0));
        // A newline ends input, and it is expected not to stay in the text.
        session.editText.getText().append("\n");
        assertNotNull(EngineCalls.await("inputCompleted(8)", 0));
        assertEquals("aXbc", session.editText.getText().toString());

        session.showKeyboard();
        idleMainLooper();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        session.cleanup();
        idleMainLooper();
        // Cleanup hides the soft keyboard and detaches the view from its parent.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertNull(session.editText.getParent());
    }

    @Test
    public void refusedChangeKeepsTheOldText() {
        StartedGame.start();
        AndroidKeyboardInputSession session = new AndroidKeyboardInputSession(9) {
            @Override // An engine that refuses every edit.
            boolean shouldChangeText(long nativePointer, String text) {
                return false;
            }
        };
        idleMainLooper();
        session.editText.getText().append("typed");
        // Every edit is refused, so the appended "typed" never stays and the text remains empty.
        assertEquals("", session.editText.getText().toString());
    }
}
