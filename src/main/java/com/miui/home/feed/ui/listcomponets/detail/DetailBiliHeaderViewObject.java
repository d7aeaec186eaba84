/*
 * Shows a bilibili document's title and formatted play count in a detail header. A payload bind
 * replaces the data and reruns the full bind. The holder's reportShow only marks this object as
 * exposed once and sends no event.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class DetailBiliHeaderViewObject extends ViewObject<DetailBiliHeaderViewObject.ViewHolder> {

    /**
     * Turns true at the first reportShow that finds non-null data, and then stays true.
     */
    private boolean hasSensorRelatedSearchExposed = false;

    public DetailBiliHeaderViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory fragmentViewObjectFactory) {
        super(context, data, actionDelegateFactory, fragmentViewObjectFactory);
    }

    private void reportShow() {
        if (!hasSensorRelatedSearchExposed && data != null) {
            hasSensorRelatedSearchExposed = true;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.bindedViewObject = this;
        // Data that is not a DocInfo leaves the views as they were.
        if (getData() instanceof DocInfo) {
            DocInfo document = (DocInfo) this.getData();
            holder.biliTitle.setText(document.title);
            // NumUtils turns the raw play count into display text, which is then placed into the
            // bili_hot_num string resource.
            final String playCount = NumUtils.format(getContext(), document.videoPlayCnt);
            holder.biliHotNum.setText(getContext().getResources().getString(R.string.bili_hot_num, playCount));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        // Null or empty payloads are ignored. Otherwise the first element becomes the data and the
        // full bind runs, without calling the superclass payload bind.
        if (payloads == null || payloads.isEmpty()) {
            return;
        }
        this.setData(payloads.get(0));
        onBindViewHolder(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bili_center_info;
    }


    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {

        private TextView biliTitle;
        private TextView biliHotNum;
        private DetailBiliHeaderViewObject bindedViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            biliTitle = (TextView) itemView.findViewById(R.id.tv_bili_title);
            biliHotNum = (TextView) itemView.findViewById(R.id.tv_bili_hot_num);

        }

        @Override
        public boolean isShowEnough() {
            // Uses the same one-third visibility check as the other detail items.
            return ViewUtil.isViewShowOneThird(this.itemView);
        }


        @Override
        public void reportShow() {
            if (bindedViewObject != null) {
                bindedViewObject.reportShow();
            }
        }
    }
}
