/*
 * A header behavior that lets the app bar take only downward leftover scroll from the nested
 * child, and stops the list's scroll when the header can absorb none of it. The list is either the
 * target itself or is found through the target's view pager, in the current fragment's page. When
 * a touch nested scroll starts, any non-touch nested scroll still open on that list is ended
 * first. Subclasses reuse the two stop helpers.
 */
package com.miui.newhome.view.appbarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.miui.newhome.view.adapter.AppFragmentPagerAdapter;
import com.qxr.feed.R;

public class SingleNestScrollChildNHBehavior extends AppBarLayout.NHBehavior {
    private static final String TAG = SingleNestScrollChildNHBehavior.class.getName();

    public SingleNestScrollChildNHBehavior() {
    }

    public SingleNestScrollChildNHBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each step must match the expected id and type: a view pager under the given view, an
     * AppFragmentPagerAdapter, a current fragment with a view, and a RecyclerView by id. Any miss
     * returns null, and the caller then does nothing.
     */
    private RecyclerView findRecyclerView(View view) {
        View viewPager = view.findViewById(R.id.viewpager);
        if (viewPager != null && viewPager instanceof CoordinatorViewPager) {
            PagerAdapter pagerAdapter = ((CoordinatorViewPager) viewPager).getAdapter();
            if (pagerAdapter != null && pagerAdapter instanceof AppFragmentPagerAdapter) {
                Fragment fragment = ((AppFragmentPagerAdapter) pagerAdapter).getCurrentFragment();
                if (fragment != null && fragment.getView() != null) {
                    View recyclerView = fragment.getView().findViewById(R.id.recycler_view);
                    if (recyclerView != null && recyclerView instanceof RecyclerView) {
                        return (RecyclerView) recyclerView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ends only the nested scroll session of the given type and leaves any running scroll in
     * motion.
     */
    protected void stopRecyclerViewNestedScroll(View target, int type) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).stopNestedScroll(type);
        } else {
            RecyclerView recyclerView = findRecyclerView(target);
            if (recyclerView != null) {
                recyclerView.stopNestedScroll(type);
            }
        }
    }


    /**
     * Halts the list's own scrolling, then ends both its touch nested scroll (the no-argument
     * form) and its non-touch nested scroll.
     */
    protected void stopRecyclerViewScroll(View target) {
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            recyclerView.stopScroll();
            recyclerView.stopNestedScroll();
            recyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        } else {
            RecyclerView recyclerView = findRecyclerView(target);
            if (recyclerView != null) {
                recyclerView.stopScroll();
                recyclerView.stopNestedScroll();
                recyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public int onNestedScroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed,
                              int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The header is offered negative leftover only, bounded between minus the down nested
        // scroll range and zero. When it absorbs none, the list is stopped whatever the scroll
        // type.
        if (dyUnconsumed < 0) {
            int consumedY = scroll(coordinatorLayout, appBarLayout, dyUnconsumed, -appBarLayout.getDownNestedScrollRange(), 0);
            if (consumedY == 0 && target instanceof NestedScrollingChild2) {
                stopRecyclerViewScroll(target);
            }
        }
        // Always reports zero remaining, even when the header absorbed only part: leftover -30
        // with -10 absorbed still returns 0.
        return 0;
    }

    @Override
    public boolean onStartNestedScroll(NHCoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
                                       int nestedScrollAxes, int type) {
        // A new finger gesture first ends any fling-type nested scroll still open on the list,
        // before the start is decided by the base class.
        if (type == ViewCompat.TYPE_TOUCH && target instanceof NestedScrollingChild2) {
            stopRecyclerViewNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
