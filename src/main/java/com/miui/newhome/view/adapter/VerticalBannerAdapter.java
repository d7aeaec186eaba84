/*
 * Feeds banner pages to a ViewPager and makes them loop. With more than one banner it reports MAX
 * copies of the list and maps each page back to a banner by its position modulo the list size.
 * Each page is a freshly inflated view that also serves as the page key. updateBanners swaps in
 * the new list, and because getItemPosition returns POSITION_NONE, every existing page is rebuilt.
 */
package com.miui.newhome.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.miui.home.feed.model.bean.vertical.TabOperationVo;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

import java.util.List;

public class VerticalBannerAdapter extends PagerAdapter {

    public static final int MAX = 100;
    private List<TabOperationVo> bannerModels;
    private LayoutInflater layoutInflater;

    public VerticalBannerAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public List<TabOperationVo> getBannerModels() {
        return bannerModels;
    }

    @Override
    public int getCount() {
        if (bannerModels != null) {
            if (bannerModels.size() > 1) {
                // For 3 banners this gives 300 pages. A single banner is not repeated, so it
                // cannot be swiped past.
                return bannerModels.size() * MAX;
            } else {
                return bannerModels.size();
            }
        }
        return 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager drop and recreate all current pages on notifyDataSetChanged, so that new
        // banners show right away.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder();
        // Inflated without a parent and then added by hand. The view itself is returned, so
        // isViewFromObject can compare by identity.
        View view = layoutInflater.inflate(R.layout.vertical_banner_item, null);
        holder.bannerImage = view.findViewById(R.id.iv_active);
        holder.title = view.findViewById(R.id.tv_title);
        holder.rcRelativeLayout = view.findViewById(R.id.rl_relative);
        view.setTag(holder);

        // Maps the virtual page to a real banner: with 3 banners, page 245 gives 245 % 3 = 2.
        TabOperationVo tabOperationVo = bannerModels.get(position % bannerModels.size());
        ImageLoader.loadImage(container.getContext(), tabOperationVo.getImageUrl(), holder.bannerImage);
        holder.title.setText(tabOperationVo.getTitle());

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void updateBanners(List<TabOperationVo> models) {
        // Stores the caller's list as-is, without a copy.
        bannerModels = models;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView bannerImage;
        TextView title;
        RelativeLayout rcRelativeLayout;
    }

}
