/*
 * Holds a feed card that lists recommended authors in a horizontal RecyclerView, with one
 * FeedAbleAuthorViewObject per author. The child list is built once from the FeedAuthorsModel on
 * the first bind and kept in mAuthors; later changes edit that same list and send it as the change
 * payload. onAuthorsLoaded appends authors the model does not already hold, and
 * removeFollowedAuthor drops one by id and removes the whole card once none remain. A TabPresenter
 * is created in the constructor and can be replaced through setPresenter, while the ViewHolder
 * wires up the adapter and reports exposure of the visible children whenever scrolling stops.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.follow.FeedAuthorsModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.circle.CircleListDivider;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.FollowPresenter;
import com.galterex.pro.feed.FollowViewPresenter;
import com.galterex.pro.feed.TabPresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 关注推荐主题用户的VO类
 */

public class FeedAuthorsRecommendObject extends FeedItemBaseViewObject<FeedAuthorsRecommendObject.ViewHolder> implements FollowPresenter {
    private static final String TAG = "FollowAuthorsRecommendObject";
    private FeedAuthorsModel mData;
    /**
     * Set by onAuthorsLoaded and cleared by the next full bind, so that bind keeps the list's
     * scroll position instead of jumping back to the first author.
     */
    private boolean isDataJustLoaded = false;
    private TabPresenter mPresenter;
    /**
     * Child view objects, created on the first bind. The list's identity also serves as the
     * payload that the payload bind looks for.
     */
    private List<BaseViewObject> mAuthors;

    public FeedAuthorsRecommendObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (FeedAuthorsModel) data;
        mPresenter = new TabPresenter(this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        if (mData == null) {
            return;
        }
        // Built only once, so rebinds reuse the same child objects and the same list reference
        // that payload updates are compared against.
        if (mAuthors == null) {
            mAuthors = convoToVo(getContext(), mData.getAuthors());
        }
        viewHolder.mAdapter.setList(mAuthors);
        // Exposure is reported right after the adapter gets the list; the scroll listener reports
        // again whenever scrolling stops.
        UserActionsManager.getInstance().reportShowItems(viewHolder.mAuthorList);
        // Ordinary rebinds reset the horizontal list to its start; the bind right after a load
        // keeps the position so the appended authors do not move the view.
        if (!isDataJustLoaded) {
            viewHolder.mAuthorList.scrollToPosition(0);
        }
        isDataJustLoaded = false;

        // The close icon is hidden when the model is marked closed and shown otherwise.
        if (mData.isClosed()) {
            viewHolder.mIvAuthorClose.setVisibility(View.GONE);
        } else {
            viewHolder.mIvAuthorClose.setVisibility(View.VISIBLE);
        }
        viewHolder.mIvAuthorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                raiseAction(viewHolder.mIvAuthorClose.getId(), this);
            }
        });
    }

    @Override
    public String getPath() {
        return getStringExtraValue("nh_path");
    }

    /**
     * Wraps each model in a FeedAbleAuthorViewObject that shares this card's action delegate
     * factory and nh_path extra; null input yields an empty list.
     */
    private List<BaseViewObject> convoToVo(Context context, List<FollowAbleModel> data) {
        List<BaseViewObject> authors = new ArrayList<>();
        if (data != null) {
            for (FollowAbleModel model : data) {
                FeedAbleAuthorViewObject vo = new FeedAbleAuthorViewObject(context, model, getActionDelegateFactory(), null);
                vo.addExtraValue("nh_path", getPath());
                authors.add(vo);
            }
        }
        return authors;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        if (payloads != null) {
            for (Object payload : payloads) {
                // Identity check: only the mAuthors list itself, as sent by removeFollowedAuthor,
                // triggers a list refresh here.
                if (payload == mAuthors) {
                    viewHolder.mAdapter.setList(mAuthors);
                }
            }
        }
    }

    @Override
    protected void reportShow() {
        super.reportShow();
    }

    @Override
    protected void reportSenShow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_feed_authors;
    }

    @Override
    public void setPresenter(FollowViewPresenter getListViewPresenter) {
        mPresenter = (TabPresenter) getListViewPresenter;
    }

    /**
     * Appends only authors that the model's own author list does not contain, compared through
     * contains and so through the model's equals. mAuthors must already exist, meaning the card
     * has been bound at least once.
     */
    public void onAuthorsLoaded(List<FollowAbleModel> authors) {
        if (authors != null && !authors.isEmpty()) {
            List<FollowAbleModel> loadMoreAuthors = new ArrayList<>();
            for (FollowAbleModel author : authors) {
                // If the model or its author list is null, no author passes this test; the empty
                // result is still appended and the notify still runs.
                if (mData != null && mData.getAuthors() != null && !mData.getAuthors().contains(author)) {
                    loadMoreAuthors.add(author);
                }
            }
            mAuthors.addAll(convoToVo(getContext(), loadMoreAuthors));
            isDataJustLoaded = true;
            notifyChanged();
        }
    }

    public void onAuthorsLoadStart() {
    }

    public void onAuthorsLoadFinish() {
    }

    public void onAuthorsLoadFail(String msg) {
    }

    /**
     * Removes at most the first child whose author id equals data's id, then sends mAuthors as the
     * payload. Every element is cast to FeedAbleAuthorViewObject, which holds while mAuthors is
     * filled only through convoToVo.
     */
    public void removeFollowedAuthor(FollowAbleModel data) {
        if (mAuthors == null || data == null || data.getId() == null) {
            return;
        }
        boolean changed = false;
        String id = data.getId();
        Iterator<BaseViewObject> iterator = mAuthors.iterator();
        while (iterator.hasNext()) {
            BaseViewObject vo = iterator.next();
            if (id.equals(((FeedAbleAuthorViewObject) vo).getAuthor().getId())) {
                iterator.remove();
                changed = true;
                break;
            }
        }
        if (changed) {
            notifyChanged(mAuthors);
        }
        // Runs even when no id matched, so an already empty list also removes the card.
        if (mAuthors != null && mAuthors.size() == 0) {
            remove();
        }
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView mIvAuthorClose;
        private RecyclerView mAuthorList;
        private CommonRecyclerViewAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            mAuthorList = itemView.findViewById(R.id.follow_top_authors_list);
            // Nested scrolling is turned off so the horizontal list does not take part in the
            // parent's nested scrolling.
            mAuthorList.setNestedScrollingEnabled(false);

            mIvAuthorClose = itemView.findViewById(R.id.iv_follow_recommend_close);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAuthorList.setLayoutManager(manager);
            mAuthorList.addItemDecoration(new CircleListDivider(context, 1,
                    context.getResources().getDimensionPixelSize(R.dimen.dp_6), context.getColor(R.color.white_mcc)));
            mAdapter = new CommonRecyclerViewAdapter(mAuthorList);
            mAuthorList.setItemAnimator(new miuix.recyclerview.widget.c());
            mAuthorList.setAdapter(mAdapter);
            mAuthorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Exposure is reported only once the list comes to rest, not on every scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        UserActionsManager.getInstance().reportShowItems(mAuthorList);
                    }
                }
            });
        }
    }
}
