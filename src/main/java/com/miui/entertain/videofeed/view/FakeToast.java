/*
 * Shows a message on a caller-supplied TextView and hides it after a delay. Calls made while a
 * message is showing, or before setTextView, are ignored.
 */
package com.miui.entertain.videofeed.view;

import android.view.View;
import android.widget.TextView;

import com.miui.newhome.util.ThreadDispatcher;

public class FakeToast {

    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_SHORT = 0;

    private boolean isShowing = false;
    private TextView mTextView;

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void show(String text) {
        show(text, LENGTH_SHORT);
    }

    public void show(String text, int duration) {
        if (mTextView != null && !isShowing) {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
            isShowing = true;
            // LENGTH_LONG gives 3000 ms; any other duration, including LENGTH_SHORT, gives 2000
            // ms.
            long delay = LENGTH_LONG == duration ? 3000 : 2000;
            ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag lets the next show call through.
                    isShowing = false;
                    mTextView.setVisibility(View.INVISIBLE);
                }
            }, delay);
        }
    }

}
