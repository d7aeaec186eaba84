/*
 * Shows a mediation ad in the recommend-mediation layout. It uses the base mediation holder and
 * binding unchanged and provides only the layout id.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class RightPicMediationAdViewObject extends BaseMediationAdViewObject<BaseMediationAdViewObject.ViewHolder> {

    public RightPicMediationAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * The layout must hold every view the base mediation holder looks up, because this class binds
     * nothing itself.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_recomment_mediation;
    }

}
