/*
 * Replaces the edit text's content on the UI thread and places the cursor at the end.
 */
package com.zf3.input;

class SetTextRunnable implements Runnable
{
    final AndroidKeyboardInputSession session;
    final String text;

    SetTextRunnable(AndroidKeyboardInputSession session, String text)
    {
        this.session = session;
        this.text = text;
    }

    @Override
    public void run()
    {
        // Equal text is skipped, so filters, watchers and the cursor are left untouched.
        if (text.equals(session.editText.getText().toString()))
        {
            return;
        }

        session.editText.setText(text);

        // setText runs the input filters, so the stored text can be shorter than text, and
        // clamping keeps the selection in range. For example, if 5 characters are requested and 2
        // are stored, the cursor goes to 2.
        int selectionEnd = Math.min(text.length(), session.editText.getText().length());

        session.editText.setSelection(selectionEnd);
    }
}
