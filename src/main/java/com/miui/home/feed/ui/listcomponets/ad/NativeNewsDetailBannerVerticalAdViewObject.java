/*
 * Shows a banner video ad in the native news-detail vertical layout. It runs the video banner
 * binding, then puts the brand in the source line and hides the action button.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NativeNewsDetailBannerVerticalAdViewObject extends BannerVideoAdViewObject<BannerVideoAdViewObject.ViewHolder> {

    public NativeNewsDetailBannerVerticalAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * ViewHolder here is the inherited BannerVideoAdViewObject.ViewHolder, which matches the type
     * argument. The base bind runs before the two overrides so that they take effect.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.tvAdSource.setText(mAdModel.brand);
        holder.actionButon.setVisibility(View.GONE);
    }

    /**
     * The bind uses the source text and action button unchecked, so this vertical layout must
     * supply both.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_news_detail_banner_vertical_native;
    }
}
