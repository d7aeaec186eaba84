/*
 * Abstract source of a navigator's titles and indicator. Subclasses supply the count and the
 * views, and notifyDataSetChanged calls onChanged on every registered observer; CommonNavigator
 * registers one to rebuild itself. onChildClick does nothing unless it is overridden.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 为CommonNavigator提供标题和指示器
 */
public abstract class CommonNavigatorAdapter {
    /**
     * Keeps the registered observers. These methods are final, so subclasses cannot bypass it.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * 点击第index个标题
     */
    public void onChildClick(int index, String title) {
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
