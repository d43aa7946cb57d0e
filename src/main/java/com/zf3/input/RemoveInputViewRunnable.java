/*
 * Detaches the session's edit text from its parent, on the UI thread.
 */
package com.zf3.input;

import android.view.ViewGroup;

class RemoveInputViewRunnable implements Runnable
{
    final AndroidKeyboardInputSession session;

    RemoveInputViewRunnable(AndroidKeyboardInputSession session)
    {
      this.session = session;
    }

    @Override
    public void run()
    {
        // The view must still be attached: a detached view has a null parent, and the next line
        // would throw.
        ViewGroup parent = (ViewGroup) session.editText.getParent();

        parent.removeView(session.editText);
    }
}
