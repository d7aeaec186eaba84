/*
 * Asks a callback for more data when a RecyclerView is scrolled close to its end. Checks happen
 * only while loading is permitted through setPermitLoadMore, which is off until first set. On each
 * scroll the layout manager's item count is compared with the last visible position. The callback
 * fires on every qualifying scroll event, so the caller decides whether a load is already running.
 */
package com.miui.newhome.view.recyclerview.action;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Fires when fewer than this many items remain from the last visible position to the end.
     */
    private static final int LOAD_MORE_PRE_POSITION = 2;

    private boolean isPermitLoadMore;

    private ICallLoadMore mCallLoadMore;
    private LinearLayoutManager mLayoutManager;

    public LoadMoreScrollListener(LoadMoreScrollListener.ICallLoadMore callLoadMore) {
        mCallLoadMore = callLoadMore;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (isPermitLoadMore) {
            // Cached on the first permitted scroll, so a layout manager swapped in later is not
            // seen; the cast needs a LinearLayoutManager or subclass.
            if (mLayoutManager == null) {
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
            int totalCount = mLayoutManager.getItemCount();
            int lastPosition = mLayoutManager.findLastVisibleItemPosition();
            // With 20 items and last visible position 19, 20 - 19 = 1 triggers a call, while
            // position 18 gives 2 and does not; an empty list reports -1, giving 1 and a call.
            if (totalCount - lastPosition < LOAD_MORE_PRE_POSITION) {
                mCallLoadMore.callLoadMore();
            }
        }
    }

    public void setPermitLoadMore(boolean isPermitLoadMore) {
        this.isPermitLoadMore = isPermitLoadMore;
    }


    public interface ICallLoadMore {
        void callLoadMore();
    }

}
