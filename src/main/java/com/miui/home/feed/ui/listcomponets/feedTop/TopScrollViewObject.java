/*
 * Shows a horizontally paged strip of feed items and reports which page the user settles on. The
 * bound object casts its data to a list of view objects and hands it to the row's adapter on each
 * bind. The view holder builds the horizontal, snapping list once and tracks the last fully
 * visible page. When scrolling stops on a new page it sends a slide event, and on page 1 it asks a
 * TopHotListObject there to record its exposure. Scroll and spring-back callbacks from the list go
 * to the first TopHotListObject in the data.
 */
package com.miui.home.feed.ui.listcomponets.feedTop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.view.SelectTopRecyclerView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class TopScrollViewObject extends FeedItemBaseViewObject<TopScrollViewObject.ViewHolder> {

    /**
     * Built by an unchecked cast of the constructor data, so the data must be a list of
     * BaseViewObject or the loop in onBindViewHolder fails on its elements.
     */
    List<BaseViewObject> mTopList;
    public TopScrollViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mTopList = (List<BaseViewObject>) data;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        super.onBindViewHolder(holder);
        // The adapter gets the mTopList reference held by this object on each bind, so a recycled
        // holder always shows the current object's pages.
        holder.mAdapter.setList(mTopList);
        // Only the first TopHotListObject gets the spring-back callbacks; the break skips any
        // later ones. Each bind clears or replaces the listener, so a reused holder forwards only
        // to a hot-list object of the current binding.
        holder.mRecyclerView.setSpringBackListener(null);
        for (BaseViewObject object : mTopList) {
            if(object instanceof TopHotListObject){
                TopHotListObject hotListObject = ((TopHotListObject) object);
                holder.mRecyclerView.setSpringBackListener(new SelectTopRecyclerView.onScrollSpringBackListener() {
                    @Override
                    public void onScroll(float d) {
                        hotListObject.onScroll(d);
                    }

                    @Override
                    public void onSpringBack(float d) {
                        hotListObject.onSpringBack(d);
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_item_top_scroll_view;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        SelectTopRecyclerView mRecyclerView;
        CommonRecyclerViewAdapter mAdapter;
        ExposureScrollListener mExposeHelper;
        /**
         * Starts at 0, the first page, so settling on page 0 before any swipe sends no event; it
         * changes only when a slide event is sent.
         */
        private int mLastPosition;
        View line;
        /**
         * Event value sent when the settled page is position 1; any other new position sends
         * SLIDE_RIGHT.
         */
        private static final String SLIDE_LEFT1 = "left_1";
        private static final String SLIDE_RIGHT = "right";

        public ViewHolder(View itemView) {
            super(itemView);
            Context mContext = itemView.getContext();
            mRecyclerView = itemView.findViewById(R.id.top_recycler_view);
            // Nested scrolling and overscroll glow are turned off, and the PagerSnapHelper below
            // makes each fling stop with a single item aligned, one page per gesture.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mAdapter = new CommonRecyclerViewAdapter(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
            mSnapHelper.attachToRecyclerView(mRecyclerView);

            mExposeHelper = new PrefetchExposureTracker(mRecyclerView);
            line = itemView.findViewById(R.id.item_line);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reads the last fully visible item at each state change, but it is used only
                    // once scrolling is idle. Example: swipe from page 0 to page 1, so the
                    // position is 1 and mLastPosition is 0, which sends "left_1", exposes the hot
                    // view and stores 1. Swiping back to 0 then sends "right". A value of -1
                    // (nothing fully visible) is ignored.
                    int lastCompletePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lastCompletePosition != -1 && mLastPosition != lastCompletePosition))) {
                        OneTrackEvents.reportAppTopSlide(lastCompletePosition == 1 ? SLIDE_LEFT1: SLIDE_RIGHT);
                        // The exposure call is made only for page 1, and only when the adapter's
                        // item there is a TopHotListObject.
                        if(lastCompletePosition == 1 && mAdapter.getViewObject(lastCompletePosition) instanceof TopHotListObject){
                            ((TopHotListObject)mAdapter.getViewObject(lastCompletePosition)).exposeHotView();
                        }
                        mLastPosition = lastCompletePosition;
                    }
                }
            });
        }
    }
}
