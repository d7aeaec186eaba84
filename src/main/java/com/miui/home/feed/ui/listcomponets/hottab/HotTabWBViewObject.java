/*
 * Shows a group of search items by passing the whole HotTabSearchGroupModel to the
 * WeiBoSearchGroupView that is the item's root view. The layout's root must be that view type,
 * because both binding and exposure cast itemView to it. Exposure reporting is passed on to the
 * view, and the holder always counts as shown enough.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.view.View;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.view.WeiBoSearchGroupView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class HotTabWBViewObject extends ViewObject<HotTabWBViewObject.ViewHolder> {


    public HotTabWBViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_weibo_group;
    }

    @Override
    public void onBindViewHolder(HotTabWBViewObject.ViewHolder holder) {
        // The data must be a HotTabSearchGroupModel, or this cast throws a ClassCastException
        // while binding.
        final HotTabSearchGroupModel model = (HotTabSearchGroupModel) getData();
        WeiBoSearchGroupView container = (WeiBoSearchGroupView) holder.itemView;
        container.setData(model);
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void reportShow() {
            // The view does its own exposure reporting for the items inside the group.
            if (itemView != null) {
                ((WeiBoSearchGroupView) itemView).reportShow();
            }
        }

        @Override
        public boolean isShowEnough() {
            // Always true, so exposure for this card does not depend on how much of it is visible.
            return true;
        }
    }
}
