/*
 * Captures soft-keyboard text through a hidden EditText and passes it to native code identified by
 * nativePointer. Every view operation is wrapped in a small runnable and posted to the UI thread.
 * The constructor posts the creation step, so editText stays null until that runnable has run.
 * Edits pass through ShouldChangeTextFilter, which asks native code whether to accept them and
 * reports a newline as completed input, while selection changes report the cursor position.
 */
package com.zf3.input;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zf3.core.ActivityContextHolder;

public class AndroidKeyboardInputSession
{
    /**
     * Set on the UI thread by createEditText and read by the other runnables.
     */
    KeyboardEditText editText;
    /**
     * Zeroed by cleanup(); native calls made afterwards receive 0.
     */
    long nativePointer;

    AndroidKeyboardInputSession(long nativePointer)
    {
        this.nativePointer = nativePointer;

        // Initializing the edit text has to be in UI thread.
        Runnable runnable = new CreateInputViewRunnable(this);

        runOnUiThread(runnable);
    }

    final void createEditText()
    {
        // Keep the soft keyboard hidden when the window gains focus.
        Window w = ActivityContextHolder.getInstance().getActivity().getWindow();

        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        editText = new KeyboardEditText(ActivityContextHolder.getInstance().getActivity());

        // Multi-line lets the Enter key insert a newline, which the filter turns into
        // inputCompleted instead of text; suggestions are turned off.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Prevents the full-screen extract editor, which would show the otherwise hidden text.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        ShouldChangeTextFilter inputFilter = new ShouldChangeTextFilter(this);

        editText.setFilters(new InputFilter[] { inputFilter });
        editText.addTextChangedListener(new TextChangeWatcher(this));

        // A 1x1 view pushed 1000 pixels past the top-left edge stays attached and focusable while
        // off screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);

        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.setMargins(-1000, -1000, 0, 0);

        ViewGroup content = (ViewGroup) ActivityContextHolder.getInstance().getActivity().findViewById(android.R.id.content);
        // Assumes the content view's first child is a RelativeLayout; any other layout fails the
        // cast.
        RelativeLayout rootView = (RelativeLayout) content.getChildAt(0);

        rootView.addView(editText, lp);

        // We make this invisible.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
    }

    private void runOnUiThread(Runnable runnable)
    {
        ActivityContextHolder.getInstance().getActivity().runOnUiThread(runnable);
    }

    public void cleanup()
    {
        // Hiding is posted before removal, so it runs while the view is still attached.
        hideKeyboard();

        final Runnable removeEditTextRunnable = new RemoveInputViewRunnable(this);

        runOnUiThread(removeEditTextRunnable);

        // Cleared at once, while the posted runnables may still run later.
        this.nativePointer = 0;
    }

    native void cursorPositionChanged(long nativePointer, int position);

    public void hideKeyboard()
    {
        runOnUiThread(new HideKeyboardRunnable(this));
    }

    native void inputCompleted(long nativePointer);

    public void setCursorPosition(int position)
    {
        runOnUiThread(new SetCursorPositionRunnable(this, position));
    }

    public void setText(String text)
    {
        runOnUiThread(new SetTextRunnable(this, text));
    }

    native boolean shouldChangeText(long nativePointer, String text);

    public void showKeyboard()
    {
        runOnUiThread(new ShowKeyboardRunnable(this));
    }

    native void textChanged(long nativePointer, String text);

    class KeyboardEditText extends EditText
    {
        public KeyboardEditText(Context context)
        {
            super(context);
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd)
        {
            // Reports selEnd as the cursor position, using whatever nativePointer holds at that
            // moment.
            cursorPositionChanged(nativePointer, selEnd);
        }
    }
}
