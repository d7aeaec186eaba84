/*
 * Shows the rank number of a hot-list banner from DetailHotBannerInfo.topNum. A tap on the row
 * raises an action with ll_center_hot_view and the current data. A payload bind with a non-empty
 * list repeats the full bind. The holder's exposure callbacks forward to this object, which sets
 * its reported flag once.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.detail.DetailHotBannerInfo;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class DetailCenterHotViewObject extends ViewObject<DetailCenterHotViewObject.ViewHolder> {
    private boolean hasSensorRelatedSearchExposed = false;

    public DetailCenterHotViewObject(Context context, Object data, ActionDelegateFactory actionDelegatefactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegatefactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_center_hot_view;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        final DetailHotBannerInfo hotInfo = (DetailHotBannerInfo) getData();
        // Null data returns before anything is set, so the holder keeps the number and
        // bindedViewObject a previous bind left.
        if (hotInfo == null) {
            return;
        }
        holder.bindedViewObject = this;
        // Joining with the empty string turns topNum into text, so setText gets characters and not
        // a resource id.
        holder.tv_num.setText("" + hotInfo.topNum);
        holder.itemView.setOnClickListener(mClickListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, List<Object> payloads) {
        if (payloads != null && (!payloads.isEmpty())) {
            onBindViewHolder(holder);
        }
    }

    /**
     * A single listener per object reads data at click time, so it sends whatever data is current
     * when tapped.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            raiseAction(R.id.ll_center_hot_view, data);
        }
    };

    /**
     * Only the first call with non-null data sets the flag; later calls return at once.
     */
    private void reportShow() {
        if (hasSensorRelatedSearchExposed || data == null) {
            return;
        }
        hasSensorRelatedSearchExposed = true;
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public DetailCenterHotViewObject bindedViewObject;

        public final TextView tv_num;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }

        @Override
        public boolean isShowEnough() {
            // The row counts as shown once a third of it is visible, as
            // ViewUtil.isViewShowOneThird decides.
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {
            if (bindedViewObject != null) {
                bindedViewObject.reportShow();
            }
        }
    }

}
