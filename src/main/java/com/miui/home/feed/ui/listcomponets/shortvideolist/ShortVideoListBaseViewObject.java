/*
 * Feed item that hosts a horizontal RecyclerView of short video card view objects. The holder
 * builds the list once: a horizontal layout with prefetch, a divider, an adapter, a listener that
 * reports shown items when scrolling stops, and an exposure tracker. Subclasses fill
 * mShortVideoList. Binding hands that list to the adapter, copies the one-track path to each card
 * and scrolls back to the start. A weak reference to the last bound holder lets onExpose and
 * onHide start and stop exposure tracking.
 */
package com.miui.home.feed.ui.listcomponets.shortvideolist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.circle.CircleListDivider;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.view.SelectTopRecyclerView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ShortVideoListBaseViewObject<T extends ShortVideoListBaseViewObject.ViewHolder> extends FeedItemBaseViewObject<T> {

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        SelectTopRecyclerView videoList;
        CommonRecyclerViewAdapter mAdapter;
        ExposureScrollListener mExposeHelper;
        View line;
        View grayDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            videoList = itemView.findViewById(R.id.video_list);
            // The inner list takes no part in nested scrolling with the outer feed.
            videoList.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // Asks the layout manager to prefetch three cards when this row is about to come on
            // screen.
            layoutManager.setInitialPrefetchItemCount(3);
            videoList.setLayoutManager(layoutManager);
            Context context = itemView.getContext();
            int space = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
            videoList.addItemDecoration(new CircleListDivider(context,
                    1, space, context.getColor(R.color.white_mcc)));
            mAdapter = new CommonRecyclerViewAdapter(videoList);
            videoList.setAdapter(mAdapter);
            videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Shown items are reported only when scrolling settles to idle, not on every
                    // scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        UserActionsManager.getInstance().reportShowItems(videoList);
                    }
                }
            });

            mExposeHelper = new PrefetchExposureTracker(videoList);
            line = itemView.findViewById(R.id.item_line);
            grayDivider = itemView.findViewById(R.id.item_gray_divider);
        }
    }

    /**
     * Child card view objects. The list is null until a subclass builds it, and a null list makes
     * setPath, updateLikestatus and the bind loop skip the children.
     */
    List<BaseViewObject> mShortVideoList;

    /**
     * Weak, so this item does not keep a recycled holder and its views reachable. A cleared
     * reference simply skips the exposure calls.
     */
    WeakReference<ViewHolder> viewHolderReference;

    public ShortVideoListBaseViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onExpose() {
        super.onExpose();
        if (viewHolderReference != null && viewHolderReference.get() != null) {
            viewHolderReference.get().mExposeHelper.startExposing();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (viewHolderReference != null && viewHolderReference.get() != null) {
            viewHolderReference.get().mExposeHelper.stopExposing();
        }
    }

    /**
     * Stores the path on this item and copies it to every child, so cards launched later pass it
     * on to the player.
     */
    public void setPath(String path) {
        addExtraValue("nh_path", path);
        if (mShortVideoList != null && mShortVideoList.size() > 0) {
            for (BaseViewObject baseViewObject : mShortVideoList) {
                baseViewObject.addExtraValue("nh_path", path);
            }
        }
    }

    /**
     * Updates the like state and counts of the first child whose data id equals followId, then
     * stops. Children that are not AbsNewsViewObject are skipped, and no match changes nothing.
     * followId must be non-null, because equals is called on it.
     */
    public void updateLikestatus(String followId, int likeCnt, int commentCnt, boolean isLike) {
        if (mShortVideoList == null) {
            return;
        }
        for (BaseViewObject followedBaseVO : mShortVideoList) {
            if (followedBaseVO instanceof AbsNewsViewObject) {
                AbsNewsViewObject ugcVO = (AbsNewsViewObject) followedBaseVO;
                if (followId.equals(ugcVO.getDataId())) {
                    ugcVO.updateLikeAndCommentCnt(isLike, likeCnt, commentCnt);
                    break;
                }
            }
        }
    }


    @Override
    public void onBindViewHolder(T holder) {
        // Refreshed on every bind, so exposure control follows whichever holder is currently
        // showing this item.
        viewHolderReference = new WeakReference<>(holder);
        super.onBindViewHolder(holder);
        if (mShortVideoList != null && mShortVideoList.size() > 0) {
            for (BaseViewObject baseViewObject : mShortVideoList) {
                baseViewObject.addExtraValue("nh_oneTrackPath", getStringExtraValue("nh_oneTrackPath"));
            }
        }
        holder.mAdapter.setList(mShortVideoList);
        // A reused holder may still be scrolled from an earlier item, so each bind starts again at
        // the first card.
        holder.videoList.scrollToPosition(0);
        // The cast requires data to be a HomeBaseModel. A bottom margin shows the gray divider and
        // hides the thin line; otherwise the thin line shows instead.
        boolean isShowMargin = ((HomeBaseModel) data).isShowMarginBottom();
        holder.grayDivider.setVisibility(isShowMargin ? View.VISIBLE : View.GONE);
        holder.line.setVisibility(isShowMargin ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shortvideo_list;
    }
}
