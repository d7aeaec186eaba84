/*
 * Placeholder row shown while the detail page's comment area is loading. It only inflates
 * layout_detail_center_comment_loading, binds no data, and its holder just wraps the inflated
 * view.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.view.View;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class DetailCenterCommentLoadingViewObject extends ViewObject<DetailCenterCommentLoadingViewObject.ViewHolder> {
    public DetailCenterCommentLoadingViewObject(Context context, Object data, ActionDelegateFactory actionDelegatefactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegatefactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_center_comment_loading;
    }

    /**
     * Nothing to bind: the row is the same static layout whatever data it was created with.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
    }

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
