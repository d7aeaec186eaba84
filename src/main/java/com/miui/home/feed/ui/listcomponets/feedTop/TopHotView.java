/*
 * Renders one hot-search entry as a rank badge beside a title, with the entry's read state shown
 * by the title color. setData fills both from the model. It also installs a click handler that
 * records the url as read, recolors the title, reports the click through TopHotTrack and opens the
 * entry.
 */
package com.miui.home.feed.ui.listcomponets.feedTop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.view.TitleText;
import com.qxr.feed.R;

public class TopHotView extends FrameLayout {

    private TextView mHotTag;
    private TitleText mTopTitle;
    /**
     * Read and unread title colors, resolved from the theme once at construction.
     */
    protected int mReadColor;
    protected int mUnReadColor;

    public TopHotView(Context context) {
        this(context, null);
    }

    public TopHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TopHotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflated with this view as the root, so the layout's children attach directly to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.top_hot_view, this);
        mHotTag = view.findViewById(R.id.tv_hot_tag);
        mTopTitle = view.findViewById(R.id.tv_top_hot_title);
        mReadColor = getContext().getResources().getColor(R.color.feed_item_title_read, getContext().getTheme());
        mUnReadColor = getContext().getResources().getColor(R.color.feed_item_title, getContext().getTheme());
    }

    private void setHotTag(final int rank) {
        // Zero or negative ranks hide the badge. Ranks 1, 2 and 3 each get their own fixed color,
        // and every higher rank shares a fourth.
        if (rank <= 0) {
            mHotTag.setVisibility(GONE);
        } else {
            mHotTag.setVisibility(VISIBLE);
            if (rank == 1) {
                mHotTag.setTextColor(Color.parseColor("#CCF01616"));
            } else if (rank == 2) {
                mHotTag.setTextColor(Color.parseColor("#CCFE6208"));
            } else  if (rank == 3){
                mHotTag.setTextColor(Color.parseColor("#CCFA7D00"));
            } else {
                mHotTag.setTextColor(Color.parseColor("#CCFFAA00"));
            }
            mHotTag.setText(rank + "");
        }
    }

    public void setData(final HotTabSearchModel model, final int position) {
        // An empty title leaves the text and its color as they were, but the badge and the click
        // handler are still set.
        if (!TextUtils.isEmpty(model.text)) {
            mTopTitle.setText(model.text);
            // Read state is looked up by the entry's url, the same key the click handler records.
            mTopTitle.setTextColor(NewsStatusUtil.isRead(model.url) ? mReadColor : mUnReadColor);
        }
        setHotTag(position);

        setOnClickListener(v -> {
            NewsStatusUtil.recordRead(model.url);
            mTopTitle.setTextColor(mReadColor);
            TopHotTrack.oneTrackReport("content_item_click", model);
            AppUtil.openHotItemStrategy(getContext(), model);
        });
    }
}
