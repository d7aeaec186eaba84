/*
 * A vertical list of hot-search items. init inflates five copies of item_view_weibo_tv, and each
 * copy is read as a row LinearLayout whose RelativeLayout children are item slots, numbered i * 2
 * + j as if every row holds two items. setData stores the group model and binds slot k to entry k
 * of searchHotTopItemVOS, hiding slots the list does not reach. reportShow walks the same grid
 * against the stored model to send exposure events, and does nothing until setData has run.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.qxr.feed.R;

import java.util.List;

public class WeiBoSearchGroupView extends LinearLayout {

    /**
     * Title colors chosen per item from NewsStatusUtil.isRead; the click handler switches a title
     * to mReadColor.
     */
    protected int mUnReadColor;
    protected int mReadColor;
    /**
     * Rank colors: m1Color for indexes 0 to 2, which show ranks 1 to 3, and m2Color for every
     * later index.
     */
    private int m2Color;
    private int m1Color;
    private int mConerRadius;
    /**
     * Set by setData and read by reportShow; null before the first setData call.
     */
    private HotTabSearchGroupModel mGroupModel;

    public WeiBoSearchGroupView(Context context) {
        super(context);
        init();
    }

    public WeiBoSearchGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeiBoSearchGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private GradientDrawable getGradientDrawable(HotTabSearchModel searchModel) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(searchModel.tag.bgColor));
        drawable.setCornerRadius(mConerRadius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    private void init() {
        setOrientation(VERTICAL);
        Resources.Theme theme = getContext().getTheme();
        m1Color = getResources().getColor(R.color.hot_weibo_1_color, theme);
        m2Color = getResources().getColor(R.color.hot_weibo_2_color, theme);
        mReadColor = getResources().getColor(R.color.feed_item_title_read, theme);
        mUnReadColor = getResources().getColor(R.color.feed_item_title, theme);
        // Five rows of two slots give room for ten entries; setData and reportShow cast every
        // child of this view to a row, so these rows must stay its only children.
        for (int i = 0; i < 5; i++) {
            View.inflate(getContext(), R.layout.item_view_weibo_tv, this);
        }
        mConerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2_67);
    }

    public void reportShow() {
        if (mGroupModel != null) {
            List<HotTabSearchModel> searchItems = mGroupModel.searchHotTopItemVOS;
            if (searchItems != null && !searchItems.isEmpty()) {
                List<HotTabSearchModel> searchModels = mGroupModel.searchHotTopItemVOS;
                // Uses the same index mapping as setData, so each event goes to the entry shown in
                // that slot; slots past the end of the list are skipped.
                for (int i = 0; i < getChildCount(); i++) {
                    LinearLayout line = (LinearLayout) getChildAt(i);
                    for (int j = 0; j < line.getChildCount(); j++) {
                        int index = i * 2 + j;
                        RelativeLayout itemView = (RelativeLayout) line.getChildAt(j);
                        if (searchModels.size() > index) {
                            HotTabSearchModel item = searchModels.get(index);
                            // isReportShow is stored on the model item, so an item is reported
                            // once per model object across repeated calls, and only after at least
                            // a third of its slot is on screen.
                            if(item != null && !item.isReportShow){
                                if(itemView != null && ViewUtil.isViewShowOneThird(itemView)){
                                    item.isReportShow = true;
                                    OneTrackEvents.reportHotTabSearchClick("content_item_expose",item);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setData(HotTabSearchGroupModel data) {
        mGroupModel = data;
        // data and its list are read without null checks here, so both must be non-null.
        List<HotTabSearchModel> searchModels = data.searchHotTopItemVOS;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout line = (LinearLayout) getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                int index = i * 2 + j;
                TextView rankView = null;
                ImageView tagView = null;
                TextView titleView = null;
                RelativeLayout itemView = (RelativeLayout) line.getChildAt(j);
                if (itemView != null) {
                    // Even children use the first set of view ids and odd children the second,
                    // because the two slots of a row carry different ids.
                    if (j % 2 == 0) {
                        rankView = itemView.findViewById(R.id.tv_n);
                        tagView = itemView.findViewById(R.id.tv_tag);
                        titleView = itemView.findViewById(R.id.tv_title);
                    } else {
                        rankView = itemView.findViewById(R.id.tv_n_second);
                        tagView = itemView.findViewById(R.id.tv_tag_second);
                        titleView = itemView.findViewById(R.id.tv_title_second);
                    }
                }
                if (searchModels.size() > index) {
                    itemView.setVisibility(VISIBLE);
                    final HotTabSearchModel item = searchModels.get(index);
                    if (item != null && rankView != null) {
                        // Example: row 1, child 0 gives index 2, shown as rank 3 in m1Color; row
                        // 1, child 1 gives index 3, shown as rank 4 in m2Color.
                        if (index <= 2) {
                            rankView.setTextColor(m1Color);
                        } else {
                            rankView.setTextColor(m2Color);
                        }
                        rankView.setText(index + 1 + "");
                        titleView.setText(item.text);
                        titleView.setTextColor(NewsStatusUtil.isRead(item.text) ? mReadColor : mUnReadColor);
                    }
                    // With no tag the image is set to GONE, so a slot rebound by a later setData
                    // call does not keep the previous item's flag.
                    if (item != null && item.tag != null) {
                        tagView.setVisibility(VISIBLE);
                        GlideApp.with(getContext()).load(item.tag.flagLink).into(tagView);
                    } else {
                        tagView.setVisibility(GONE);
                    }
                    // The listener captures this item and slot but not which id set the slot uses,
                    // so it tries tv_title first and then tv_title_second to mark the title read.
                    itemView.setOnClickListener(v -> {
                        AppUtil.openHotItemStrategy(v.getContext(),item);
                        OneTrackEvents.reportHotTabSearchClick("content_item_click",item);
                        NewsStatusUtil.recordRead(item.text);
                        TextView titleView1 = itemView.findViewById(R.id.tv_title);
                        if(titleView1 == null){
                            titleView1 = itemView.findViewById(R.id.tv_title_second);
                        }
                        if(titleView1 != null){
                            titleView1.setTextColor(mReadColor);
                        }
                    });
                } else {
                    // Unfilled slots become INVISIBLE rather than GONE, so they still take up
                    // their space in the row.
                    if (itemView != null) {
                        itemView.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }
}
