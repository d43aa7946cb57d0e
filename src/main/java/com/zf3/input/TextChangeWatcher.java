/*
 * Forwards each edit of a text field to the native keyboard session, passing the session's
 * nativePointer so native code can find that session.
 */
package com.zf3.input;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the edit text's new text to the native session after each change.
 */
class TextChangeWatcher implements TextWatcher
{
    final AndroidKeyboardInputSession session;

    TextChangeWatcher(AndroidKeyboardInputSession session)
    {
        this.session = session;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Sends the whole current text rather than the changed range, which is why the two earlier
        // callbacks do nothing.
        session.textChanged(session.nativePointer, s.toString());
    }
}
