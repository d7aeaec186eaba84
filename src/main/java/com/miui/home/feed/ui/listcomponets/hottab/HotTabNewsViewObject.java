/*
 * Binds one ranked hot-search news entry and reports its clicks and exposure. onBindViewHolder
 * first lets AbsNewsViewObject bind, then fills the rank badge, image, abstract, one-line bold
 * title and right label from a HotTabSearchModel. A tap marks the item read, raises the item
 * action, records the read under getDataId and sends a click event. Exposure flows from the
 * ViewHolder's reportShow into this object's reportShow, which sends the expose event at most once
 * per instance.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.RoundLayoutWrapImage;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class HotTabNewsViewObject extends AbsNewsViewObject<HotTabNewsViewObject.ViewHolder> {

    /**
     * One-shot guard for the expose event; it is never reset, so an instance reports exposure once
     * however often it is rebound.
     */
    private boolean mIsReportO2OShow;


    /**
     * Read state is set both on this object through setRead and in NewsStatusUtil under the
     * getDataId key, which is the item's text.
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

    public HotTabNewsViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }



    /**
     * Zero or below hides the badge; 1 to 3 use their own backgrounds and higher ranks share
     * shape_news_rank_4. The text is the bare number, for example 12 shows "12".
     */
    private void setRankTopTv(TextView tv_top_n, int localIndex) {
        if (localIndex <= 0) {
            tv_top_n.setVisibility(View.GONE);
        } else {
            tv_top_n.setVisibility(View.VISIBLE);
            if (localIndex == 1) {
                tv_top_n.setBackgroundResource(R.drawable.shape_news_rank_1);
            } else if (localIndex == 2) {
                tv_top_n.setBackgroundResource(R.drawable.shape_news_rank_2);
            } else if (localIndex == 3) {
                tv_top_n.setBackgroundResource(R.drawable.shape_news_rank_3);
            } else {
                tv_top_n.setBackgroundResource(R.drawable.shape_news_rank_4);
            }
            tv_top_n.setText("" + localIndex);
        }
    }

    /**
     * The id is the model's text, not a numeric key; with no model the id is an empty string.
     */
    @Override
    public String getDataId() {
        HotTabSearchModel subItemModel = (HotTabSearchModel) getData();
        if (subItemModel != null) {
            return String.valueOf(subItemModel.text);
        }

        return "";
    }

    /**
     * Called from the holder once its item view has a positive height; after the first call, the
     * flag turns later calls into no-ops.
     */
    @Override
    protected void reportShow() {
        if (!mIsReportO2OShow) {
            OneTrackEvents.reportHotTabSearchClick("content_item_expose", data);
            mIsReportO2OShow = true;
        }
    }

    @Override
    public void onBindViewHolder(HotTabNewsViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        HotTabSearchModel subItemModel = (HotTabSearchModel) getData();

        // A null model stops after the base bind, so only the base class state is refreshed.
        if (subItemModel == null) return;

        holder.hotTabNewsViewObject = this;

        setRankTopTv(holder.tv_n, subItemModel.localIndex);

        ImageLoader.loadImage(getContext(), subItemModel.imgUrl, R.drawable.shape_image_gray, holder.iv_icon);

        holder.tv_info.setText(subItemModel.abstractInfo);

        holder.title.setMaxLines(1);
        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.title.setText(subItemModel.text);
        holder.tv_right_label.setText(subItemModel.rightLabel);

        holder.itemView.setOnClickListener(mClickListener);
    }

    /**
     * Any payload update still redoes the full bind after the base payload handling, which also
     * runs the base single-argument bind again.
     */
    @Override
    public void onBindViewHolder(HotTabNewsViewObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        onBindViewHolder(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_hottab_news;
    }

    /**
     * iv_icon is the inner image of a RoundLayoutWrapImage, so images load into that wrapped view.
     */
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {

        private TextView tv_n;
        private ImageView iv_icon;
        private TextView tv_info;
        private TextView tv_name;
        private TextView tv_right_label;
        private ImageView iv_hot;
        private HotTabNewsViewObject hotTabNewsViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_icon = ((RoundLayoutWrapImage) itemView.findViewById(R.id.iv_icon)).getImageView();
            this.tv_n = (TextView) itemView.findViewById(R.id.tv_n);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_info = itemView.findViewById(R.id.tv_info);
            this.tv_right_label = itemView.findViewById(R.id.tv_right_label);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.iv_hot = itemView.findViewById(R.id.iv_hot);


            // tv_name is hidden once at creation, and no bind here shows it again.
            tv_name.setVisibility(View.GONE);
        }

        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        /**
         * Forwards exposure only when a view object is bound and the item has a positive height,
         * so a zero-height row reports nothing.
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
