/*
 * Binds one horizontally laid-out video entry of a hot-search list. onBindViewHolder reads a
 * HotTabSearchModel, loads its image with rounded corners, and fills the title, author, label,
 * publish time and duration texts. Taps on the item go through raiseAction. The rank badge comes
 * from setRankTopTv, which is fed the public localIndex field of this view object rather than a
 * field of the model, plus an uppercased prefix read from resources once in the constructor.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class HotTabHorVideoViewObject extends ViewObject<HotTabHorVideoViewObject.ViewHolder> {

    private boolean mIsReportO2OShow;
    private final String mTopStr;
    /**
     * Rank used for the badge and read at bind time; zero or below hides the badge.
     */
    public int localIndex;
    /**
     * Raises the ll_hot_news_root action id with the model as payload, for taps anywhere on the
     * item.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            raiseAction(R.id.ll_hot_news_root, data);
        }
    };


    public HotTabHorVideoViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        // Read once per instance, so every bind reuses the same string.
        mTopStr = context.getResources().getString(R.string.hottab_search_top_no_translate);
    }

    /**
     * Shows the badge only when localIndex is one or more. Ranks 1 to 3 get their own backgrounds
     * and every higher rank shares the fourth; for example, localIndex 7 gets
     * shape_video_hor_rank_4 and the text is the title followed by "7".
     */
    public void setRankTopTv(TextView tv_top_n, String title, int localIndex) {
        if (localIndex <= 0) {
            tv_top_n.setVisibility(View.GONE);
        } else {
            tv_top_n.setVisibility(View.VISIBLE);
            if (localIndex == 1) {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_hor_rank_1);
            } else if (localIndex == 2) {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_hor_rank_2);
            } else if (localIndex == 3) {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_hor_rank_3);
            } else {
                tv_top_n.setBackgroundResource(R.drawable.shape_video_hor_rank_4);
            }
            tv_top_n.setText(title + localIndex);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder) {

        HotTabSearchModel subItemModel = (HotTabSearchModel) getData();

        // A null model returns before any view is touched, so the recycled holder keeps its old
        // contents.
        if (subItemModel == null) return;

        holder.hotTabNewsViewObject = this;

        ImageLoader.loadRoundImage(getContext(), subItemModel.imgUrl, R.drawable.shape_image_gray, holder.iv_icon);

        holder.itemView.setOnClickListener(mClickListener);
        // The badge text is the uppercased prefix followed directly by localIndex, for example the
        // prefix then "2" for the second rank.
        setRankTopTv(holder.tv_n, mTopStr.toUpperCase(), localIndex);

        holder.title.setText(subItemModel.text);
        holder.tv_source.setText(subItemModel.authorName);
        holder.tv_view.setText(subItemModel.rightLabel);
        holder.tv_publish_time.setText(subItemModel.publishTime);
        holder.tv_duration.setText(subItemModel.duration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_hottab_hor_video;
    }

    /**
     * Exposure visibility is delegated to ViewUtil.isViewShowOneThird on the item view.
     */
    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {

        protected ImageView iv_icon;
        protected TextView tv_n, title;
        protected TextView tv_source;
        protected TextView tv_view;
        protected TextView tv_publish_time;
        protected TextView tv_duration;
        protected RelativeLayout rl_normal;

        protected HotTabHorVideoViewObject hotTabNewsViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.tv_n = (TextView) itemView.findViewById(R.id.tv_n);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);

            this.tv_source = (TextView) itemView.findViewById(R.id.tv_source);
            this.tv_view = (TextView) itemView.findViewById(R.id.tv_view);
            this.tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
            this.tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);

            this.rl_normal = (RelativeLayout) itemView.findViewById(R.id.rl_normal);
        }

        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {
        }
    }
}
