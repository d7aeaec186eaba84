/*
 * Footer view for a paged list that switches between a loading indicator, a no-more-data message
 * and an empty state. setState() sets the visibility of both child views together, so only one of
 * them, or neither, is shown.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qxr.feed.R;

public class LoadMoreView extends RelativeLayout {

    private LinearLayout mLoading;
    private TextView mErrorTv;
    /**
     * Starts as NONE, but the child views keep their layout-defined visibility until setState is
     * first called.
     */
    private State mState = State.NONE;


    public enum State {
        LOADING, NO_MORE, NONE
    }

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_view_bottom_newhome, this);
        this.mLoading = this.findViewById(R.id.loading);
        this.mErrorTv = this.findViewById(R.id.tv_load_failed);
    }

    public State getState() {
        return this.mState;
    }

    /**
     * NO_MORE reuses the load-failed text view and replaces its text with the no-more-data string.
     * getState returns the value last passed here.
     */
    public void setState(State state) {
        switch (state) {
            case NO_MORE:
                this.mLoading.setVisibility(View.GONE);
                this.mErrorTv.setVisibility(View.VISIBLE);
                this.mErrorTv.setText(R.string.no_more_data);
                break;
            case NONE:
                this.mLoading.setVisibility(View.GONE);
                this.mErrorTv.setVisibility(View.GONE);
                break;
            case LOADING:
                this.mLoading.setVisibility(View.VISIBLE);
                this.mErrorTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        this.mState = state;
    }
}
