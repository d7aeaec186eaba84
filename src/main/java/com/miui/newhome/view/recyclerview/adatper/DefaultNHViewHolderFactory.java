/*
 * Builds a FeedFlowViewHolder from a view taken from the pool or inflated, creating the holder by
 * reflection on its single-View constructor. The layout and holder class given per call override
 * the ones given at construction.
 */
package com.miui.newhome.view.recyclerview.adatper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.util.LogUtil;
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder;
import com.xiaomi.feed.core.adapter.ViewHolderFactory;

import java.lang.reflect.Constructor;

/**
 * 创建ViewHolder时先取NewHomeViewPool中预先inflate好的view，没有时再inflate
 */
public class DefaultNHViewHolderFactory implements ViewHolderFactory {
    private static final String TAG = "DefaultNHViewHolderFactory";
    private final int mLayoutId;
    private final Class<FeedFlowViewHolder> mViewHolderClass;
    private final NewHomeViewPool mViewPool;

    public DefaultNHViewHolderFactory(int layoutId, Class<FeedFlowViewHolder> viewHolderClass, NewHomeViewPool viewPool) {
        mLayoutId = layoutId;
        mViewHolderClass = viewHolderClass;
        mViewPool = viewPool;
    }

    @Override
    public FeedFlowViewHolder createViewHolder(boolean isFullSpan, ViewGroup parent, int layoutResId, Class<FeedFlowViewHolder> clazz, boolean isSticky) {
        // 0 means no layout was passed for this call, so the default from construction is used.
        int layoutId = layoutResId != 0 ? layoutResId : mLayoutId;
        // The pool is optional; a null pool, or a miss, falls through to inflation.
        View view = mViewPool != null ? mViewPool.getView(layoutId) : null;
        if (view == null) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches holder views itself.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        Class<FeedFlowViewHolder> holderClass = clazz != null ? clazz : mViewHolderClass;
        try {
            // setAccessible lets a private or package-private constructor be used.
            Constructor<FeedFlowViewHolder> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (Throwable e) {
            LogUtil.e(TAG, "can not create view holder " + holderClass, e);
            return new BaseViewHolder(view);
        }
    }
}
