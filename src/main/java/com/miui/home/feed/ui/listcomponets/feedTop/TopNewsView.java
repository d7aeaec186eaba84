/*
 * Renders one headline of the top text row: a title colored by read state and an optional
 * operation tag with server-supplied text and colors. setData reports an exposure event every time
 * it runs. It also installs a click handler that, unless the click is a quick repeat, marks the
 * item read, recolors the title and opens the news with a fixed source bundle before reporting the
 * click.
 */
package com.miui.home.feed.ui.listcomponets.feedTop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.HomeTopTextModel;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.view.TitleText;
import com.qxr.feed.R;

public class TopNewsView extends FrameLayout {

    private TextView mNewsTag;
    private TitleText mTopTitle;
    protected int mReadColor;
    protected int mUnReadColor;

    public TopNewsView(Context context) {
        this(context, null);
    }

    public TopNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TopNewsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.top_news_view, this);
        mNewsTag = view.findViewById(R.id.tv_news_tag);
        mTopTitle = view.findViewById(R.id.tv_top_news_title);
        mReadColor = getContext().getResources().getColor(R.color.feed_item_title_read, getContext().getTheme());
        mUnReadColor = getContext().getResources().getColor(R.color.feed_item_title, getContext().getTheme());
    }

    public void setData(final HomeTopTextModel topTextModel) {
        // An empty title leaves the text and its color unchanged.
        if (!TextUtils.isEmpty(topTextModel.title)) {
            mTopTitle.setText(topTextModel.title);
            // Read state is checked by the model's id, while the click records the whole model.
            mTopTitle.setTextColor(NewsStatusUtil.isRead(topTextModel.getId()) ? mReadColor : mUnReadColor);
        }

        // A null tag hides the badge. Otherwise the badge is shown, and its text and each of its
        // colors are applied only when present.
        if (null != topTextModel.getOperationTag()) {
            mNewsTag.setVisibility(VISIBLE);
            mNewsTag.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline reads the tag's size when the framework asks for it, so the
                    // rounding follows the tag after layout; clipping to the outline rounds the
                    // tag's background.
                    outline.setRoundRect(0, 0, mNewsTag.getWidth(), mNewsTag.getHeight(), getContext().getResources().getDimensionPixelSize(R.dimen.dp_1_33));
                }
            });
            mNewsTag.setClipToOutline(true);
            if (!TextUtils.isEmpty(topTextModel.getOperationTag().getText())) {
                // An empty tag text keeps whatever the view already shows.
                mNewsTag.setText(topTextModel.getOperationTag().getText());
            }
            if (!TextUtils.isEmpty(topTextModel.getOperationTag().getTextColor())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // such a color keeps the current one.
                try {
                    mNewsTag.setTextColor(Color.parseColor(topTextModel.getOperationTag().getTextColor()));
                } catch (IllegalArgumentException e) {
                }
            }
            if (!TextUtils.isEmpty(topTextModel.getOperationTag().getBackgroundColor())) {
                try {
                    mNewsTag.setBackgroundColor(Color.parseColor(topTextModel.getOperationTag().getBackgroundColor()));
                } catch (IllegalArgumentException e) {
                }
            }
        } else {
            mNewsTag.setVisibility(GONE);
        }


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps judged too quick are dropped before any recording or navigation.
                if (QuickClickUtils.isQuick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Fixed source values passed along with the opened news.
                bundle.putString("param_from", "SelectedFragment");
                bundle.putString("path", "mccMain-recommend");
                bundle.putString("from_page", "main_recommend");
                bundle.putString("from_module", "feed_top");

                // Marked read and recolored before opening, so the title is already in the read
                // color when navigation starts.
                NewsStatusUtil.recordRead(topTextModel);
                mTopTitle.setTextColor(mReadColor);
                AppUtil.openNews(getContext(), topTextModel, bundle);
                OneTrackEvents.reportEvent("content_item_click", topTextModel, null);
            }
        });
        // Runs on every setData call, so each bind of the row reports an exposure again.
        OneTrackEvents.reportEvent("content_item_expose", topTextModel, null);
    }
}
