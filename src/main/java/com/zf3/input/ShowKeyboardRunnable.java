/*
 * Focuses the session's edit text and opens the soft keyboard for it, on the UI thread.
 */
package com.zf3.input;

import android.view.inputmethod.InputMethodManager;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

class ShowKeyboardRunnable implements Runnable
{
    final AndroidKeyboardInputSession session;

    ShowKeyboardRunnable(AndroidKeyboardInputSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        // Any failure, such as editText still being null, is logged as a warning and the keyboard
        // stays closed.
        try
        {
            // Focus comes first because showSoftInput acts on the focused view.
            session.editText.requestFocus();

            InputMethodManager imm = (InputMethodManager) ActivityContextHolder.getInstance().getActivity().getSystemService("input_method");

            imm.showSoftInput(session.editText, 0);
        }
        catch (Throwable ex)
        {
            ZLog.warning("Input", "Unable to show keyboard.", ex);
        }
    }
}
