/*
 * Shows a mediation banner ad in the native news-detail layout. It runs the mediation banner
 * binding, then puts the ad data's title in the title view and hides the action button.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NativeNewsDetailBannerMedAdViewObject extends BannerMediationAdViewObject{

    public NativeNewsDetailBannerMedAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * The base bind runs first, so the title from mAdData and the GONE visibility set here replace
     * what it set on those views.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.tvAdTitle.setText(mAdData.getTitle());
        holder.actionButon.setVisibility(View.GONE);
    }

    /**
     * The bind uses the title view and action button with no null checks, so this layout must
     * provide both.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_news_med_banner_native;
    }
}
