/*
 * Shows an ad in the right-picture layout. It runs the base binding, then calls
 * updateTimeAndButtonStatus on the holder it just filled.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class RightPicAdViewObject extends BaseAdViewObject<RightPicAdViewObject.ViewHolder> {

    public RightPicAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * updateTimeAndButtonStatus is called after the base bind, so it works on views the base has
     * already filled rather than on stale content from a reused holder.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        updateTimeAndButtonStatus(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_1;
    }

    /**
     * This holder adds no views of its own. It exists so the generic parameter can name this
     * class's nested type, and the base holder finds every view.
     */
    public static class ViewHolder extends BaseAdViewObject.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
