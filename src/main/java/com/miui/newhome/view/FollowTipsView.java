/*
 * Inflates a tips row into itself and shows one of two states. With a positive count it shows a
 * plural message, a visible progress view and an enabled row. Otherwise it shows a no-updates
 * message, hides the progress view and disables the row. Click listeners are attached to the inner
 * row instead of this view, so a disabled row performs no click.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.follow.TipsModel;
import com.qxr.feed.R;

public class FollowTipsView extends LinearLayout {
    private LinearLayout mLlFollowTips;
    private TextView mTvFollowTips;
    private View mProgressBar;

    public FollowTipsView(Context context) {
        this(context, null);
    }

    public FollowTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With attachToRoot true the returned view is this layout itself, and the lookups search
        // the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_follow_tips, this, true);
        mLlFollowTips = view.findViewById(R.id.ll_follow_tips);
        mTvFollowTips = view.findViewById(R.id.tv_follow_tips);
        mProgressBar = view.findViewById(R.id.pb_follow_tips);
    }

    public void setData(TipsModel data) {
        if (data == null) {
            // Null data leaves the current text and state unchanged.
            return;
        }
        if (data.getCount() > 0) {
            mProgressBar.setVisibility(VISIBLE);
            //更新的关注数目大于0
            String content = getContext().getResources().getQuantityString(R.plurals.follow_tips_some, data.getCount(), String.valueOf(data.getCount()));
            mTvFollowTips.setText(content);
            mLlFollowTips.setEnabled(true);
        } else {
            mProgressBar.setVisibility(GONE);
            mTvFollowTips.setText(getContext().getResources().getString(R.string.follow_tips_no));
            mLlFollowTips.setEnabled(false);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        mLlFollowTips.setOnClickListener(l);
    }
}
