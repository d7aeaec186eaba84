/*
 * Renders one ranked row of a hot search list: a rank number whose colour depends on whether it is
 * in the top three, the title, an optional tag image loaded with Glide, and a right-side label.
 * Exposure arrives by two paths, onExpose and the holder's reportShow, and each has its own flag,
 * so each path sends the expose event at most once per object. A click marks the row read, raises
 * an action, records its id as read and sends a click event.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class HotTabWBRankViewObject extends AbsNewsViewObject<HotTabWBRankViewObject.ViewHolder> {
    /**
     * m1Color is used for ranks 1 to 3 and m2Color for every other rank; both are read once from
     * the theme at construction.
     */
    private final int m1Color;
    private final int m2Color;
    /**
     * Guards only the holder's reportShow path; onExpose uses the separate
     * mHasOneTrackReportedShow flag.
     */
    private boolean mIsReportO2OShow;

    public HotTabWBRankViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        m1Color = context.getResources().getColor(R.color.hot_weibo_1_color, context.getTheme());
        m2Color = context.getResources().getColor(R.color.hot_weibo_2_color, context.getTheme());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_hottab_wb_rank;
    }

    /**
     * Left empty, and updateTitleStatus below is empty too, so this row applies no title status of
     * its own.
     */
    @Override
    protected void onBindTitleStatus(ViewHolder viewHolder) {
    }

    @Override
    protected void updateTitleStatus(ViewHolder viewHolder) {

    }

    @Override
    public String getDataId() {
        // The id is the item's text: a null text becomes the string "null" through String.valueOf,
        // and a missing model gives an empty string.
        HotTabSearchModel data = (HotTabSearchModel) getData();
        return (data != null ? String.valueOf(data.text) : "");
    }

    @Override
    public void onExpose() {
        // The exposure start time is refreshed on every call, even after the expose event has
        // already been sent.
        mExposeTime = SystemClock.uptimeMillis();
        if (!mHasOneTrackReportedShow) {
            OneTrackEvents.reportHotTabSearchClick("content_item_expose", data);
            mHasOneTrackReportedShow = true;
        }
    }

    @Override
    protected void reportShow() {
        if (!mIsReportO2OShow) {
            OneTrackEvents.reportHotTabSearchClick("content_item_expose", data);
            mIsReportO2OShow = true;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        final HotTabSearchModel data = (HotTabSearchModel) getData();
        viewHolder.hotTabWBRankViewObject = this;
        viewHolder.itemView.setOnClickListener(mClickListener);
        // The rank comes from the model's localIndex: 2 is drawn in m1Color and 4 in m2Color, and
        // the text is the number itself.
        viewHolder.tv_n.setTextColor(data.localIndex <= 3 ? m1Color : m2Color);
        viewHolder.tv_n.setText(data.localIndex + "");
        viewHolder.title.setText(data.text);
        // The tag is shown only when present; otherwise it is set to GONE, so a recycled row does
        // not keep a previous row's tag.
        if (data.tag != null) {
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            GlideApp.with(getContext()).load(data.tag.flagLink).into(viewHolder.tv_tag);
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }
        viewHolder.tv_redu.setText(data.rightLabel);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row is marked read here, and its id, which is its text, is also recorded through
            // NewsStatusUtil.
            setRead(true);
            raiseAction(R.id.ll_hot_news_root, data);
            NewsStatusUtil.recordRead(getDataId());
            OneTrackEvents.reportHotTabSearchClick("content_item_click", data);
        }
    };

    public static class ViewHolder extends AbsNewsViewObject.ViewHolder implements ExposureReportable {
        private TextView tv_n;
        protected ImageView tv_tag;
        private TextView tv_redu;
        private HotTabWBRankViewObject hotTabWBRankViewObject;

        public ViewHolder(View view) {
            super(view);
            tv_n = view.findViewById(R.id.tv_n);
            // title belongs to the base holder and is assigned here to this layout's tv_title
            // view.
            title = view.findViewById(R.id.tv_title);
            tv_tag = view.findViewById(R.id.tv_tag);
            tv_redu = view.findViewById(R.id.tv_redu);
        }

        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {
            // Reports only once an object is bound and the row has been laid out with a non-zero
            // height.
            if (hotTabWBRankViewObject != null && itemView.getHeight() > 0) {
                hotTabWBRankViewObject.reportShow();
            }
        }
    }
}
