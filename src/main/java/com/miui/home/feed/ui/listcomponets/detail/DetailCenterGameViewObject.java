/*
 * Shows a titled, horizontally scrolling list of games inside a detail page. Each DetailGameInfo
 * in the list data becomes a DetailItemGameViewObject, and the holder's CommonRecyclerViewAdapter
 * displays that child list. The list is built in the constructor and rebuilt by setData, and each
 * bind hands it to the adapter and registers for lifecycle notices. Resume notices are passed on
 * to the adapter, and booking events update matching children in place. Visible children are
 * reported through UserActionsManager from onExpose and whenever horizontal scrolling comes to
 * rest.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.business.ui.details.WebViewDetailActivity;
import com.miui.newhome.statistics.ExposureScrollListener.ExposeAble;
import com.miui.newhome.statistics.ExposureScrollListener.ExposeHolder;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.HorizontalRecyclerView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class DetailCenterGameViewObject extends ViewObject<DetailCenterGameViewObject.ViewHolder> implements ViewObject.LifeCycleNotify, ExposeAble {
    private List<BaseViewObject> mVOList = new ArrayList<>();
    private ViewHolder mViewHolder;
    private boolean hasSensorRelatedSearchExposed = false;
    private final String mVideoTitle;
    private final String mNewsTitle;

    public DetailCenterGameViewObject(Context context, Object data, ActionDelegateFactory actionDelegatefactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegatefactory, viewObjectFactory);
        // Field initializers run after super() returns, so mVOList already exists here; the title
        // strings are read only after the children are built.
        setVoList(context, data);
        mVideoTitle = context.getResources().getString(R.string.detail_center_game_title);
        mNewsTitle = context.getResources().getString(R.string.detail_center_game_title_news);
    }

    /**
     * Reports the recycler's visible items only on the first call with non-null data; the flag
     * blocks every later call.
     */
    private void reportShow(HorizontalRecyclerView recyclerView) {
        if (hasSensorRelatedSearchExposed || data == null) {
            return;
        }
        hasSensorRelatedSearchExposed = true;
        UserActionsManager.getInstance().reportShowItems(recyclerView);
    }

    private void setVoList(Context context, Object data) {
        if (data instanceof List) {
            List<?> list = (List<?>) data;
            // The index is the position in the raw list, other entries included: for [game, other,
            // game] the games get localPosition 0 and 2.
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof DetailGameInfo) {
                    ((DetailGameInfo) o).localPosition = i;
                    DetailItemGameViewObject viewObject = new DetailItemGameViewObject(context, o, getActionDelegateFactory(), null);
                    mVOList.add(viewObject);
                }
            }
            // A lone game is flagged through isOnlyOne so its item can lay itself out on its own.
            if (mVOList.size() == 1) {
                ((DetailItemGameViewObject) mVOList.get(0)).isOnlyOne = true;
            }
        }
    }

    /**
     * Every child whose DetailGameInfo equals the event gets the event's bookedGame copied in and
     * is notified to redraw; other fields are kept.
     */
    public void onBookingGame(DetailGameInfo eventInfo) {
        if (mVOList == null || mVOList.isEmpty()) {
            return;
        }
        for (BaseViewObject viewObject : mVOList) {
            DetailItemGameViewObject gameViewObject = (DetailItemGameViewObject) viewObject;
            DetailGameInfo info = (DetailGameInfo) gameViewObject.getData();
            if (info.equals(eventInfo)) {
                info.bookedGame = eventInfo.bookedGame;
                gameViewObject.setData(info);
                gameViewObject.notifyChanged(info);
            }
        }
    }

    @Override
    public void onExpose() {
        if (mViewHolder != null) {
            UserActionsManager.getInstance().reportShowItems(mViewHolder.rv_game);
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType notifyType) {
        // Only onContextResume is handled, and it reaches the adapter only after a bind and only
        // when the adapter's list is non-empty.
        switch (notifyType) {
            case onContextResume:
                if (mViewHolder != null && mViewHolder.mAdapter.getViewObjectList() != null && !mViewHolder.mAdapter.getViewObjectList().isEmpty()) {
                    mViewHolder.mAdapter.onContextResume();
                }
                break;
        }
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        mVOList = new ArrayList<>();
        Context context = getContext();
        if (context != null) {
            setVoList(context, data);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        mViewHolder = holder;
        holder.bindedViewObject = this;
        boolean isNewsTab;
        // The news title is used when the row sits in a WebViewDetailActivity, and the video title
        // everywhere else.
        if (holder.itemView.getContext() instanceof WebViewDetailActivity) {
            isNewsTab = true;
        } else {
            isNewsTab = false;
        }
        holder.tv_title.setText(isNewsTab ? mNewsTitle : mVideoTitle);
        holder.mAdapter.setList(mVOList);
        // Registration runs on every bind so this object receives the resume notices handled
        // above.
        registerLifeCycleNotify(this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        // A non-empty payload triggers a full bind; a null or empty one does nothing.
        if (payloads != null && (!payloads.isEmpty())) {
            onBindViewHolder(holder);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_center_game_view;
    }

    @Override
    public void onHide() {
    }

    public static class ViewHolder extends BaseViewHolder implements ExposeHolder {
        public DetailCenterGameViewObject bindedViewObject;

        public final TextView tv_title;
        public final HorizontalRecyclerView rv_game;
        public CommonRecyclerViewAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rv_game = itemView.findViewById(R.id.rv_game);
            // Nested scrolling is turned off so the horizontal list does not pass nested scroll
            // events up to the parent.
            rv_game.setNestedScrollingEnabled(false);
            LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_game.setLayoutManager(llm);
            mAdapter = new CommonRecyclerViewAdapter(rv_game);
            rv_game.setAdapter(mAdapter);
            // 滚动停止时上报当前可见的条目
            rv_game.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Visible items are reported only once scrolling has stopped, not during a
                    // fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        UserActionsManager.getInstance().reportShowItems(rv_game);
                    }
                }
            });
        }

        /**
         * Returns null until the first bind sets bindedViewObject.
         */
        @Override
        public ExposeAble getExposeAbleItem() {
            return bindedViewObject;
        }

        @Override
        public boolean inExposing() {
            return ViewUtil.isViewShowOneThird(itemView);
        }
    }
}
