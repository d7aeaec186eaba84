/*
 * Touch listener that maps a touch point on a TextView to a character offset and fires the first
 * ClickableSpan covering it when the finger lifts. One lazily made shared instance serves every
 * view.
 */
package com.miui.home.feed.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 扩展{@link android.text.Spannable}的点击区域.
 */
public class ClickMovementMethod implements View.OnTouchListener {

    private static ClickMovementMethod sInstance = null;

    public static ClickMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        // A new Spannable lets spans be queried even when getText returns plain text; spans
        // already on the text are copied over.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        int action = event.getAction();
        // Returning true on DOWN over a span keeps the rest of the gesture coming to this view so
        // the UP arrives, and only UP runs onClick.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates: for example, y=50 with top padding
            // 10 and scrollY 20 gives layout y 60.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range at off finds the spans covering that offset; if several overlap,
            // only the first is clicked.
            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(textView);
                }
                ret = true;
            }
        }
        // False leaves moves, cancels and touches off any span to the TextView's own handling.
        return ret;
    }
}
