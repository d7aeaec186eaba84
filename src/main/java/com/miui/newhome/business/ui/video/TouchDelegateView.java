/*
 * A layout that takes every touch from its children, because onInterceptTouchEvent always returns
 * true, and routes each gesture itself. When the seek bar is enabled, moves are forwarded to the
 * progress bar's seek bar. A tap with no move in the bottom band, whose height equals the input
 * text's height, is replayed to the input text. When the seek bar is disabled, only touches in
 * that band reach the input text; all others are declined. Both children are looked up in a posted
 * task, so the fields stay null until it runs, and every use checks for that.
 */
package com.miui.newhome.business.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qxr.feed.R;

public class TouchDelegateView extends ConstraintLayout {

    private ShortVideoProgressBar progressBar;
    private TextView inputText;
    /**
     * Copy of the gesture's ACTION_DOWN. It is set to null once a move arrives, so ACTION_UP can
     * tell a tap (still set) from a drag (null with hasMoved true).
     */
    private MotionEvent downEvent;
    private boolean hasMoved;
    private boolean seekBarEnabled = true;

    public TouchDelegateView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Deferred with post so the inflater has added the children before the lookups run.
        post(() -> {
            progressBar = findViewById(R.id.progress_seek_bar);
            inputText = findViewById(R.id.tv_input);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekBarEnabled) {
            // The band is any y below height minus input height; with height 1000 and input 120,
            // only y > 880 counts.
            if (inputText != null && event.getY() > getHeight() - inputText.getHeight()) {
                inputText.onTouchEvent(event);
                // Stops ancestors such as a pager from intercepting the rest of this gesture.
                requestDisallowInterceptTouchEvent(true);
                return true;
            } else {
                return false;
            }
        }

        requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The event is copied because the framework recycles the original after dispatch, and
            // the saved down is replayed later on ACTION_UP.
            downEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (progressBar != null) {
                // Only moves and the final up reach the seek bar; the down itself is never
                // forwarded to it.
                progressBar.getSeekBar().dispatchTouchEvent(event);
            }
            hasMoved = true;
            downEvent = null;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A finished drag sends the up to the seek bar. A plain tap in the bottom band replays
            // the saved down and then the up, so the text view sees a complete click.
            if (downEvent == null && hasMoved && progressBar != null) {
                progressBar.getSeekBar().dispatchTouchEvent(event);
            } else if (inputText != null && downEvent.getY() > getHeight() - inputText.getHeight()) {
                inputText.onTouchEvent(downEvent);
                inputText.onTouchEvent(event);
            }
            downEvent = null;
            hasMoved = false;
        }
        // Every event is consumed while seeking is enabled, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    public void setSeekBarEnable(boolean enable) {
        seekBarEnabled = enable;
    }

    public TouchDelegateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TouchDelegateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TouchDelegateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
}
