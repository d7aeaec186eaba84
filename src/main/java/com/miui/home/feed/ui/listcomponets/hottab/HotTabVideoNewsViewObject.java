/*
 * Binds one ranked hot-search video entry and reports its clicks and exposure, in the same way as
 * the news entry but with video fields. onBindViewHolder runs the AbsNewsViewObject bind, loads
 * the image, and fills title, author, label, publish time and duration from a HotTabSearchModel.
 * The rank badge is built by setRankTopTv from an uppercased resource prefix and the model's
 * localIndex. Taps mark the item read, raise the item action, record the read under getDataId and
 * send a click event. The holder's reportShow forwards exposure here, and the expose event is sent
 * once per instance.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.RoundLayoutWrapImage;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class HotTabVideoNewsViewObject extends AbsNewsViewObject<HotTabVideoNewsViewObject.ViewHolder> {

    /**
     * Set after the first expose event and never cleared, so later reportShow calls send nothing.
     */
    private boolean mIsReportO2OShow;
    /**
     * Loaded from resources once in the constructor and uppercased at each bind.
     */
    private final String mTopStr;

    /**
     * Every tap repeats all four steps; only the expose event is deduplicated, not the click
     * event.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setRead(true);
            raiseAction(R.id.ll_hot_news_root, data);
            NewsStatusUtil.recordRead(getDataId());
            OneTrackEvents.reportHotTabSearchClick("content_item_click", data);
        }
    };

    public HotTabVideoNewsViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mTopStr = context.getResources().getString(R.string.hottab_search_top_no_translate);

    }

    /**
     * Uses the model's text as the id, so recordRead in the click handler keys on it; with no
     * model the id is empty.
     */
    @Override
    public String getDataId() {
        HotTabSearchModel subItemModel = (HotTabSearchModel) getData();
        if (subItemModel != null) {
            return String.valueOf(subItemModel.text);
        }

        return "";
    }

    @Override
    protected void reportShow() {
        if (!mIsReportO2OShow) {
            OneTrackEvents.reportHotTabSearchClick("content_item_expose", data);
            mIsReportO2OShow = true;
        }
    }

    /**
     * Zero or below hides the badge; 1, 2 and 3 get their own video backgrounds and any higher
     * rank uses shape_video_rank_4. For example, localIndex 4 shows the prefix followed by "4" on
     * the fourth background.
     */
    public void setRankTopTv(TextView tv_top_n, String title, int localIndex) {
        if (localIndex <= 0) {
            tv_top_n.setVisibility(View.GONE);
        } else {
            tv_top_n.setVisibility(View.VISIBLE);
            if (localIndex == 1) {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_rank_1);
            } else if (localIndex == 2) {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_rank_2);
            } else if (localIndex == 3) {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_rank_3);
            } else {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_rank_4);
            }
            tv_top_n.setText(title + localIndex);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        HotTabSearchModel subItemModel = (HotTabSearchModel) getData();

        // A null model returns after the base bind, leaving these views with whatever a previous
        // bind set.
        if (subItemModel == null) return;

        holder.hotTabNewsViewObject = this;

        ImageLoader.loadImage(getContext(), subItemModel.imgUrl, R.drawable.shape_image_gray, holder.iv_icon);

        holder.itemView.setOnClickListener(mClickListener);
        setRankTopTv(holder.tv_n, mTopStr.toUpperCase(), subItemModel.localIndex);

        holder.title.setText(subItemModel.text);
        holder.tv_source.setText(subItemModel.authorName);
        holder.tv_view.setText(subItemModel.rightLabel);
        holder.tv_publish_time.setText(subItemModel.publishTime);
        holder.tv_duration.setText(subItemModel.duration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_hottab_video_news;
    }

    /**
     * The image view is the inner view of a RoundLayoutWrapImage, and exposure visibility is
     * delegated to ViewUtil.isViewShowOneThird.
     */
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder implements ExposureReportable {

        protected ImageView iv_icon;
        protected TextView tv_n;
        protected TextView tv_source;
        protected TextView tv_view;
        protected TextView tv_publish_time;
        protected TextView tv_duration;

        protected HotTabVideoNewsViewObject hotTabNewsViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_icon = ((RoundLayoutWrapImage) itemView.findViewById(R.id.iv_icon)).getImageView();
            this.tv_n = (TextView) itemView.findViewById(R.id.tv_n);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);

            this.tv_source = (TextView) itemView.findViewById(R.id.tv_source);
            this.tv_view = (TextView) itemView.findViewById(R.id.tv_view);
            this.tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
            this.tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
        }

        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        /**
         * Skips exposure when no view object is bound yet or the item has zero height.
         */
        @Override
        public void reportShow() {
            if (hotTabNewsViewObject != null) {

                if (itemView.getHeight() > 0) {
                    hotTabNewsViewObject.reportShow();
                }
            }
        }
    }
}
