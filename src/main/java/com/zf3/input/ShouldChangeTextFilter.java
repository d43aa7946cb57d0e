package com.zf3.input;

import android.text.InputFilter;
import android.text.Spanned;

class ShouldChangeTextFilter implements InputFilter
{
    final AndroidKeyboardInputSession session;

    ShouldChangeTextFilter(AndroidKeyboardInputSession session)
    {
        this.session = session;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Notice that the start is inclusive and
        // the end is exclusive.

        String sourceStr = source.toString();

        // Any inserted text that contains a newline ends input, and none of that insertion is
        // kept.
        if (sourceStr.contains("\n"))
        {
            session.inputCompleted(session.nativePointer);

            // If we return null, the new text is allowed and that
            // includes the newline. We use the dstart/dend to prevent
            // appending the new-line.
            return dest.subSequence(dstart, dend);
        }

        // The text as it would be after this edit. Example: dest "abc", dstart 1, dend 2, source
        // "X" gives "aXc".
        StringBuilder sb = new StringBuilder(dest.subSequence(0, dstart))
                .append(source.subSequence(start, end))
                .append(dest.subSequence(dend, dest.length()));

        boolean allowChange = session.shouldChangeText(session.nativePointer, sb.toString());

        if (allowChange)
        {
            // Allow the change.
            return null;
        }

        // Returning the replaced range keeps the old text unchanged.
        return dest.subSequence(dstart, dend);
    }
}
