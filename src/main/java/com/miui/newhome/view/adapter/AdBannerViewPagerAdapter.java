/*
 * Banner pager adapter that gives every ad page the same layout and fills its image from the page
 * model's picture URL.
 */
package com.miui.newhome.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.ad.AdBannerPicModel;
import com.miui.newhome.component.banner.BannerPagerAdapter;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

/**
 * Adapter for Ad banner.
 */
public class AdBannerViewPagerAdapter extends BannerPagerAdapter<AdBannerPicModel> {

    public AdBannerViewPagerAdapter(Context context) {
        super(context);
    }

    /**
     * Loads the model's picture URL into the page's iv_active image; pos is not used.
     */
    @Override
    protected void onInstantiateItem(View view, AdBannerPicModel adBannerPicModel, int pos) {
        ImageView imageView = view.findViewById(R.id.iv_active);
        ImageLoader.loadImage(view.getContext(), adBannerPicModel.getPicUrl(), imageView);
    }

    @Override
    protected int getLayoutId(int pos) {
        return R.layout.post_active_pager;
    }
}
