/*
 * Binds the section header of the novel feed: a title, a tap target for its deep link and an arrow
 * shown only when a link exists. The header object is kept as the layout's view tag, and a shared
 * click listener reads it back to open the link. On each bind the layout's top margin is reset to
 * its original value, then changed when the item just above is a HeaderMargin, so the gap below
 * that item matches what it asks for.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.fiction.NovelHeader;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

public class FictionHeaderViewObject extends AbstractFictionBaseViewObject<FictionHeaderViewObject.ViewHolder> {


    private static final String TAG = "FictionHeaderViewObject";

    private boolean mHasO2oClick;

    private NovelHeader.HeaderText headerText;

    public FictionHeaderViewObject(Context context, NovelHeader data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    protected void reportSenShow() {
        if (mHasReportedShow) {
            return;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FictionHeaderViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        NovelHeader dataO2O = (NovelHeader) getData();
        if (dataO2O != null) {
            if (dataO2O.titleVo != null && !TextUtils.isEmpty(dataO2O.titleVo.title)) {
                holder.titleText.setText(dataO2O.titleVo.title);
                holder.headerLayout.setTag(dataO2O.titleVo);
                holder.headerLayout.setOnClickListener(onClickListener);
                headerText = dataO2O.titleVo;
                // The arrow follows the link: hidden when the deepLink is empty, shown otherwise.
                if (TextUtils.isEmpty(headerText.deepLink)) {
                    holder.arrow.setVisibility(View.GONE);
                } else {
                    holder.arrow.setVisibility(View.VISIBLE);
                }
            }
        }
        // The first bind on a holder saves the top margin from the layout. Each later bind
        // restores it before any change below, so a margin set for one neighbour does not carry
        // over to a recycled holder.
        ViewGroup.LayoutParams headerParams = holder.headerLayout.getLayoutParams();
        if (headerParams instanceof ViewGroup.MarginLayoutParams) {
            if (holder.defaultTopMargin == null) {
                holder.defaultTopMargin = ((ViewGroup.MarginLayoutParams) headerParams).topMargin;
            }
            ((ViewGroup.MarginLayoutParams) headerParams).topMargin = holder.defaultTopMargin;
        }
        // Looks at the item one layout position above. At position 0 there is none, so the
        // restored default margin stays.
        int headerPosition = holder.getLayoutPosition() - 1;
        if (headerPosition >= 0) {
            BaseViewObject vo = getAdapter().getViewObjectByLayoutPosition(headerPosition);
            if (vo instanceof HeaderMargin) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.headerLayout.getLayoutParams();
                // The neighbour's remaining gap becomes this header's top margin. Example:
                // needMarginDp 16 and currentMarginDp 10 give 6 dp, converted to pixels. If the
                // neighbour already supplies more than it needs, the result is negative.
                int marginTop = DisplayUtil.dip2px(((HeaderMargin) vo).needMarginDp() - ((HeaderMargin) vo).currentMarginDp());
                layoutParams.topMargin = marginTop;
            }
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the tag set on bind, not the headerText field, so a tap acts on the data last
            // bound to this view.
            NovelHeader.HeaderText headerText = (NovelHeader.HeaderText) v.getTag();
            if (headerText != null && !TextUtils.isEmpty(headerText.deepLink)) {
                openBookDeepLink(headerText.deepLink);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fiction_header_layout;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private LinearLayout headerLayout;
        private TextView titleText;
        private ImageView arrow;
        private Integer defaultTopMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.hot_list_header);
            titleText = (TextView) itemView.findViewById(R.id.tv_header);
            arrow = itemView.findViewById(R.id.iv_fiction_header_arrow);
        }
    }
}
