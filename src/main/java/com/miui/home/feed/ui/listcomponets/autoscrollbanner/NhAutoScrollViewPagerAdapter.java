/*
 * Pager adapter for the banner that fills each page with the model's background image and
 * remembers the page the pager currently treats as primary.
 */
package com.miui.home.feed.ui.listcomponets.autoscrollbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.miui.newhome.component.banner.BannerPagerAdapter;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

public class NhAutoScrollViewPagerAdapter extends BannerPagerAdapter<INhAutoScrollPagerModel> {

    public View getPrimaryItem() {
        return currentView;
    }

    /**
     * Null until the pager first calls setPrimaryItem; after that it holds the view of the primary
     * page, exposed through getPrimaryItem.
     */
    private View currentView;

    public NhAutoScrollViewPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }


    @Override
    protected void onInstantiateItem(View adView, INhAutoScrollPagerModel model, final int realPosition) {
        ImageView imageView = adView.findViewById(R.id.iv_active);
        // realPosition is not needed here because every page uses one layout and pages differ only
        // in the image address.
        ImageLoader.loadImage(adView.getContext(), model.getBackground(), imageView);
    }

    @Override
    protected int getLayoutId(int realPosition) {
        return R.layout.post_active_pager;
    }
}
