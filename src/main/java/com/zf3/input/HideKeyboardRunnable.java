/*
 * Closes the soft keyboard for the session's edit text, on the UI thread.
 */
package com.zf3.input;

import android.view.inputmethod.InputMethodManager;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

class HideKeyboardRunnable implements Runnable
{
    final AndroidKeyboardInputSession session;

    HideKeyboardRunnable(AndroidKeyboardInputSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        try
        {
            // "input_method" is the input method service name. Any failure here, including a null
            // editText before creation, is caught and logged as a warning instead of being thrown
            // on the UI thread.
            InputMethodManager imm = (InputMethodManager) ActivityContextHolder.getInstance().getActivity().getSystemService("input_method");

            imm.hideSoftInputFromWindow(session.editText.getWindowToken(), 0);
        }
        catch (Throwable ex)
        {
            ZLog.warning("Input", "Unable to hide keyboard.", ex);
        }
    }
}
