/*
 * Catches the back key before the input method sees it and passes it to one registered listener.
 * Without a listener the key follows normal dispatch.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class CommentDialogLinerLayout extends LinearLayout implements Backable {

    public CommentDialogLinerLayout(Context context) {
        super(context);
    }

    BackPressListener mBackPressListener;

    public CommentDialogLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDialogLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Both the down and up events of a back press are consumed, but only the down event calls
        // the listener, so one press fires it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mBackPressListener != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                mBackPressListener.onBackPressed();
            return true;
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    @Override
    public void registerBackPressListener(BackPressListener listener) {
        mBackPressListener = listener;
    }

    @Override
    public void unRegisterBackPressListener(BackPressListener listener) {
        // Clears only when the same listener is passed, so removing an old listener leaves a newer
        // one in place.
        if (mBackPressListener == listener) {
            mBackPressListener = null;
        }
    }


}
