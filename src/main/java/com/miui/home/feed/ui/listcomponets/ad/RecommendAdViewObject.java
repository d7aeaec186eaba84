/*
 * Shows an ad in the recommend-style layout. All binding is left to BaseAdViewObject, and this
 * class supplies only the layout id and a holder type.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class RecommendAdViewObject extends BaseAdViewObject<RecommendAdViewObject.ViewHolder> {

    public RecommendAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_recomment;
    }


    /**
     * This holder adds no views. It exists so the generic parameter can name this class's own
     * nested type, and every lookup happens in the base holder.
     */
    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
