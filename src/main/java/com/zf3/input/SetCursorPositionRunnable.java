/*
 * Moves the edit text's cursor, on the UI thread.
 */
package com.zf3.input;

import com.zf3.core.ZLog;

class SetCursorPositionRunnable implements Runnable
{
    final AndroidKeyboardInputSession session;
    final int position;

    SetCursorPositionRunnable(AndroidKeyboardInputSession session,
                              int position)
    {
        this.session = session;
        this.position = position;
    }

    @Override
    public void run()
    {
        try
        {
            // Positions outside 0 to the text length throw IndexOutOfBoundsException, which is
            // logged; for example, position 5 on "abc" leaves the cursor where it was.
            session.editText.setSelection(position);
        }
        catch (IndexOutOfBoundsException ex)
        {
            ZLog.error("Input", "setCursorPosition failed: ", ex);
        }
    }
}
