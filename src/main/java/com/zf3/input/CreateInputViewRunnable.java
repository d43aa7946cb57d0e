/*
 * Runs createEditText on the UI thread, where the view must be built.
 */
package com.zf3.input;

class CreateInputViewRunnable implements Runnable
{
    final AndroidKeyboardInputSession session;

    CreateInputViewRunnable(AndroidKeyboardInputSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
      this.session.createEditText();
    }
}
