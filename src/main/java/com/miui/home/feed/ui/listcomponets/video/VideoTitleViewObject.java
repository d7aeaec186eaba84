/*
 * Shows a video's title with a localized play-count line in the news title layout. The count text
 * is chosen and formatted once in the constructor, and binding only sets the two text views.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class VideoTitleViewObject extends ViewObject<VideoTitleViewObject.ViewHolder> {
    private final String strPlayCount;
    private int mPlayCount = 0;
    private String mVideoTitle;


    public VideoTitleViewObject(Context context, String videoTitle, int play_count, ActionDelegateFactory actionDelegateFactory) {
        super(context, videoTitle, actionDelegateFactory, null);
        mVideoTitle = videoTitle;
        mPlayCount = play_count;
        Resources resources = context.getResources();
        // getQuantityString picks the plural form from mPlayCount and puts the same number in as
        // text, so a count of 1 and a count of 5 can use different wording.
        strPlayCount = resources.getQuantityString(R.plurals.video_play_count,
                mPlayCount, String.valueOf(mPlayCount));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_news_title;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.tv_feed_count.setText(strPlayCount);
        holder.title.setText(mVideoTitle);
        ViewUtil.displayTextview(holder.title, mVideoTitle);
    }

    /**
     * Extends the news title holder, which supplies the title view; only the count view is looked
     * up here.
     */
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        private TextView tv_feed_count;

        public ViewHolder(View view) {
            super(view);
            tv_feed_count = view.findViewById(R.id.tv_feed_count);
        }
    }
}
