/*
 * Extends scroll-based exposure tracking so that an item reported as exposed also starts its own
 * prefetch when it implements Prefetchable, after the usual exposure handling.
 */
package com.galterex.pro.feedview;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.statistics.ExposureScrollListener;
import com.galterex.pro.feed5.Prefetchable;

public class PrefetchExposureTracker extends ExposureScrollListener {

    public PrefetchExposureTracker(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void exposeItem(ExposeAble exposeAble) {
        super.exposeItem(exposeAble);
        if (exposeAble instanceof Prefetchable) {
            ((Prefetchable) exposeAble).prefetch();
        }
    }
}
