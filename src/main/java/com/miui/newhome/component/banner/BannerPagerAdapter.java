/*
 * Supplies one inflated page per model in a list, and subclasses give the layout and bind each
 * page. setData replaces the list and notifies the pager; getItem returns null outside the range,
 * so callers may ask for any position. instantiateItem inflates, binds and adds the view, and the
 * view is also the key that isViewFromObject compares by identity.
 */
package com.miui.newhome.component.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a banner, one per model. Subclasses give the page layout and bind a model to it;
 * positions here are the real ones, AutoScrollViewPager adds the loop copies around them.
 */
public abstract class BannerPagerAdapter<T extends IAutoScrollPagerModel> extends PagerAdapter {

    private final Context mContext;
    /**
     * Never null: it starts empty, and setData turns null into an empty list.
     */
    private List<T> mData = new ArrayList<>();

    public BannerPagerAdapter(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<? extends IAutoScrollPagerModel> data) {
        // A null list becomes empty, so getCount is 0 and the pager does not loop.
        mData = data == null ? new ArrayList<>() : (List<T>) data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    protected abstract int getLayoutId(int realPosition);

    protected abstract void onInstantiateItem(View view, T model, int realPosition);

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, so the view is bound first and then added exactly once on
        // the lines below.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(position), container, false);
        onInstantiateItem(view, mData.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
