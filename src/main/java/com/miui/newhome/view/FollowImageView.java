/*
 * Shows an avatar picture with an optional small badge over its bottom-end corner. The constructor
 * stacks two ImageViews in the frame: the full-size icon first, then the badge, so the badge draws
 * on top. Callers load the picture into getIvIcon() and turn the badge on or off with showMark.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qxr.feed.R;

/**
 * 作者头像，圈子作者在右下角带一个角标
 */
public class FollowImageView extends FrameLayout {
    private final ImageView mIvIcon;
    private final ImageView mIvMark;

    public FollowImageView(Context context) {
        this(context, null);
    }

    public FollowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIvIcon = new ImageView(context);
        // Added first and sized to match the frame, so it sits beneath the badge.
        addView(mIvIcon, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIvMark = new ImageView(context);
        mIvMark.setImageResource(R.drawable.ic_circle_white);
        int markSize = getResources().getDimensionPixelSize(R.dimen.dp_15);
        addView(mIvMark, new LayoutParams(markSize, markSize, Gravity.END | Gravity.BOTTOM));
        // Starts hidden; only showMark(true) makes it visible.
        mIvMark.setVisibility(GONE);
    }

    public ImageView getIvIcon() {
        return mIvIcon;
    }

    public void showMark(boolean show) {
        mIvMark.setVisibility(show ? VISIBLE : GONE);
    }
}
