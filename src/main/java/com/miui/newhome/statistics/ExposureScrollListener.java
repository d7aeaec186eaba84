/*
 * Tracks which items are on screen in a RecyclerView, calling onExpose when one appears and onHide
 * when it leaves. New exposures are found only while exposing is on: on startExposing, on
 * checkExpose, and whenever scrolling goes idle. During scrolling, onScrolled compares the visible
 * position range with the previous one and hides items that fell off either end. exposedItems is
 * the state both paths update. The layout manager must be a LinearLayoutManager and the adapter a
 * CommonRecyclerViewAdapter, since both are cast without checks.
 */
package com.miui.newhome.statistics;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.UIThreadChecker;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Expose any view as long as the specific view holder implements {@link ExposeHolder}.
 */
public class ExposureScrollListener extends RecyclerView.OnScrollListener {
    public RecyclerView recyclerView;
    /**
     * Items that got onExpose and have not yet got onHide; membership is decided by equals.
     */
    public List<ExposeAble> exposedItems;
    /**
     * Scratch list rebuilt on each checkExpose to record which items are visible right now.
     */
    private List<ExposeAble> currentItems;

    private boolean exposing = false;

    /**
     * Visible range from the previous onScrolled call; both ends are -1 before the first scroll.
     */
    private int lastFirstPosition = -1;
    private int lastLastPosition = -1;
    private int firstPosition = -1;
    private int lastPosition = -1;

    public ExposureScrollListener(RecyclerView recyclerView) {
        // Registers itself on the view, so creating one is enough to receive scroll events;
        // exposing still waits for startExposing.
        this.recyclerView = recyclerView;
        this.exposedItems = new ArrayList<>();
        this.currentItems = new ArrayList<>();
        recyclerView.addOnScrollListener(this);
    }

    /**
     * Hides the item at a layout position only if it is currently exposed, so non-ExposeAble or
     * already hidden positions are skipped.
     */
    public void hideItemAt(int position) {
        BaseViewObject object = ((CommonRecyclerViewAdapter) recyclerView.getAdapter()).getViewObjectByLayoutPosition(position);
        if (object instanceof ExposeAble) {
            ExposeAble item = (ExposeAble) object;
            if (exposedItems.contains(item)) {
                hideItem(item);
                exposedItems.remove(item);
            }
        }
    }

    public void stopExposing() {
        UIThreadChecker.checkUIThread();
        // Hides and forgets everything only when exposing was on. Afterwards, scroll-idle and
        // checkExpose do nothing until startExposing runs again.
        if (exposing) {
            for (ExposeAble item : exposedItems) {
                item.onHide();
            }
            exposedItems.clear();
        }
        exposing = false;
    }

    public void startExposing() {
        UIThreadChecker.checkUIThread();
        exposing = true;
        // Checks at once so items already on screen are exposed without waiting for a scroll.
        checkExpose();
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // New exposures happen only when scrolling stops, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkExpose();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取可视的第一个view
        firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        //获取可视的最后一个view
        lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        // Both -1 means nothing is visible, so the saved range is kept.
        if (firstPosition == -1 && lastPosition == -1) {
            return;
        }
        // Bottom edge moved up. Example: previous 3..8, now 2..6, hides positions 8 and 7.
        if (lastPosition < lastLastPosition) {
            for (int i = lastLastPosition; i > lastPosition; i--) {
                hideItemAt(i);
            }
        }
        // Top edge moved down. Example: previous 3..8, now 5..9, hides positions 3 and 4.
        if (firstPosition > lastFirstPosition) {
            for (int i = lastFirstPosition; i < firstPosition; i++) {
                hideItemAt(i);
            }
        }
        lastFirstPosition = firstPosition;
        lastLastPosition = lastPosition;
    }

    /**
     * Overridable hook for what hiding an item does; scroll and check paths call it.
     */
    protected void hideItem(ExposeAble item) {
        item.onHide();
    }

    protected void exposeItem(ExposeAble item) {
        item.onExpose();
    }

    public void checkExpose() {
        if (!exposing) return;

        // A child counts only if its holder implements ExposeHolder, reports inExposing, and
        // returns a non-null item.
        final int childCount = recyclerView != null ? recyclerView.getChildCount() : 0;
        currentItems.clear();
        for (int i = 0; i < childCount; i++) {
            try {
                View view = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof ExposeHolder) {
                    ExposeHolder ethHolder = (ExposeHolder) holder;
                    ExposeAble item = ethHolder.getExposeAbleItem();
                    if (ethHolder.inExposing() && item != null) {
                        currentItems.add(item);
                        if (!exposedItems.contains(item)) {
                            exposedItems.add(item);
                            exposeItem(item);
                        }
                    }
                }
            } catch (Exception e) {
                // A failing child is logged and skipped so the remaining children are still
                // checked.
                LogUtil.e("RecyclerView:Expose", "checkExpose: ", e);
            }
        }

        // Second pass: any exposed item not found among the visible children is removed through
        // the iterator and hidden.
        Iterator<ExposeAble> iterator = exposedItems.iterator();
        while (iterator.hasNext()) {
            ExposeAble item = iterator.next();
            if (!currentItems.contains(item)) {
                iterator.remove();
                hideItem(item);
            }
        }
    }

    /**
     * Implemented by view holders; inExposing decides whether the holder's item counts as shown.
     */
    public interface ExposeHolder {
        ExposeAble getExposeAbleItem();

        boolean inExposing();
    }

    public interface ExposeAble {
        void onExpose();

        void onHide();
    }
}
