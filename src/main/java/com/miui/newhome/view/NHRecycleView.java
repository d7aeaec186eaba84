/*
 * Lets a big-image vertical-operation item at adapter position 0 take leftover nested pre-scroll,
 * and sends every touch to a full-page web card at that position. ACTION_DOWN in
 * onInterceptTouchEvent ends the old touch nested scroll and re-detects banner mode.
 * dispatchNestedPreScroll then feeds the item until it declines, and a touch-type stopNestedScroll
 * animates it back and clears the shared fields.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.ui.listcomponets.h5.WebCardBase;
import com.miui.home.feed.ui.listcomponets.h5.WebViewFullPageViewObject;
import com.miui.home.feed.ui.listcomponets.vertical.VerticalOperationViewObject;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.xiaomi.feed.core.vo.BaseViewObject;

public class NHRecycleView extends RecyclerView {
    /**
     * Position-0 item cached by findViewObject; cleared when a touch nested scroll stops in banner
     * mode.
     */
    private VerticalOperationViewObject mVerticalViewObject;
    private boolean mHasBigBanner;

    public NHRecycleView(Context context) { super(context); }
    public NHRecycleView(Context context, @Nullable AttributeSet attrs) { super(context, attrs); }
    public NHRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /**
     * Returns position 0's object only for a non-empty CommonRecyclerViewAdapter holding a
     * VerticalOperationViewObject there; otherwise returns null without clearing the cache.
     */
    private VerticalOperationViewObject findViewObject() {
        Adapter adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            if (adapter instanceof CommonRecyclerViewAdapter) {
                CommonRecyclerViewAdapter commonAdapter = (CommonRecyclerViewAdapter) adapter;
                BaseViewObject viewObject = commonAdapter.getViewObject(0);
                if (viewObject instanceof VerticalOperationViewObject) {
                    mVerticalViewObject = (VerticalOperationViewObject) viewObject;
                    return mVerticalViewObject;
                }
            }
        }
        return null;
    }

    private boolean hasBigBanner() {
        VerticalOperationViewObject vo = findViewObject();
        return vo != null && vo.isBigImageShowing();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Only scroll the parent left over reaches the item: dy 30 with consumed[1] 10 goes on to
        // update.
        boolean dispatch = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        if (dy != consumed[1] && mHasBigBanner && mVerticalViewObject != null) {
            if (mVerticalViewObject.update(dy, consumed)) {
                View view = getChildAt(0);
                // top stays 0 when there is no child, so setTop only runs on a real view.
                int top = view != null ? view.getTop() : 0;
                if (top != 0) {
                    view.setTop(0);
                }
            } else {
                // Once the item declines, it is skipped for the rest of the gesture.
                mHasBigBanner = false;
            }
        }
        return dispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && isNestedScrollingEnabled()) {
            // Stopping first settles the previous gesture's banner before banner mode is
            // recomputed for this one.
            stopNestedScroll(ViewCompat.TYPE_TOUCH);
            mHasBigBanner = hasBigBanner();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A full-page web card at position 0 takes every event, and returning true keeps
        // RecyclerView scrolling from running.
        if(getAdapter() instanceof CommonRecyclerViewAdapter){
            CommonRecyclerViewAdapter adapter = (CommonRecyclerViewAdapter) getAdapter();
            if(adapter.getItem(0) instanceof WebViewFullPageViewObject){
                WebCardBase.ViewHolder viewHolder =
                        ((WebViewFullPageViewObject) adapter.getItem(0)).getViewHolder();
                if(viewHolder != null) {
                    viewHolder.onTouchEvent(e);
                }
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void stopNestedScroll(int type) {
        super.stopNestedScroll(type);
        // Only touch-type stops settle the banner.
        if (type == ViewCompat.TYPE_TOUCH && mHasBigBanner && mVerticalViewObject != null){
            mVerticalViewObject.animateToBanner();
            mHasBigBanner = false;
            mVerticalViewObject = null;
        }
    }
}
