/*
 * Builds a feed card that shows recommended authors in a horizontal list. The constructor wraps
 * each author model from the card's FollowAuthorsModel in a FollowAbleAuthorViewObject, and that
 * list, mAuthors, is what the ViewHolder's adapter displays. onAuthorsLoaded appends newly loaded
 * authors that are not already present, and removeFollowedAuthor drops one by id; each then asks
 * for a rebind. The nh_path extra is copied from the card to its child view objects, both when
 * they are built and again in setPath. isDataJustLoaded carries over to one bind so that a rebind
 * after loading more authors keeps the list's scroll position instead of resetting it.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.circle.CircleListDivider;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.FollowViewPresenter;
import com.galterex.pro.feed.FollowPresenter;
import com.galterex.pro.feed.TabPresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowAuthorsRecommendObject extends FeedItemBaseViewObject<FollowAuthorsRecommendObject.ViewHolder> implements FollowPresenter {
    private static final String TAG = "FollowAuthorsRecommendObject";
    private TabPresenter mPresenter;
    private FollowAuthorsModel mData;
    /**
     * Stays null when the constructor gets null data; removeFollowedAuthor and setPath check for
     * that before touching it.
     */
    private List<BaseViewObject> mAuthors;
    /**
     * Set after a load appends authors and cleared by the next full bind, which then skips
     * scrolling the list back to position 0.
     */
    private boolean isDataJustLoaded = false;

    public FollowAuthorsRecommendObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (FollowAuthorsModel) data;
        // setPresenter can later replace this presenter, but only with a TabPresenter, because it
        // casts what it is given.
        mPresenter = new TabPresenter(this);
        // 将model转换为viewobect
        if (mData != null) {
            mAuthors = convoToVo(context, mData.getAuthors());
        }
    }

    /**
     * 将作者数据model 转为 viewobject
     * @param model
     */
    private List<BaseViewObject> convoToVo(Context context, List<FollowAbleModel> model) {
        List<BaseViewObject> authors = new ArrayList<>();
        BaseViewObject viewObject;
        if (model != null) {
            for (FollowAbleModel m : model) {
                // Each child gets this card's action factory and a null view object factory; the
                // path copied below is whatever nh_path the card holds at this moment, so children
                // built before setPath receive the path from setPath's loop instead.
                viewObject = new FollowAbleAuthorViewObject(context, m, getActionDelegateFactory(), null);
                // 设置path
                viewObject.addExtraValue("nh_path", getStringExtraValue("nh_path"));
                authors.add(viewObject);
            }
        }
        return authors;
    }

    @Override
    public String getPath() {
        return getStringExtraValue("nh_path");
    }

    public void onAuthorsLoadStart() {

    }

    /**
     * Called with a newly fetched batch of authors; a null or empty list changes nothing and
     * triggers no rebind.
     */
    public void onAuthorsLoaded(List<FollowAbleModel> data) {
        if (data != null && !data.isEmpty()) {
            // 去掉已经存在的，添加新的
            List<FollowAbleModel> tmp = new ArrayList<>();
            for (FollowAbleModel m : data) {
                // Duplicates are detected with contains, so FollowAbleModel equality decides them.
                // The check runs against the authors of the card's own model and those already shown.
                if (mData != null && mData.getAuthors() != null && !mData.getAuthors().contains(m)
                        && !containsAuthor(m)) {
                    tmp.add(m);
                }
            }
            // Survivors are appended after the existing authors, so earlier positions keep their
            // place: with B already on the card, loading [B, C] adds only C. If the card's model
            // or its author list is null, no author passes the filter, yet the flag and the rebind
            // below still run.
            mAuthors.addAll(convoToVo(getContext(), tmp));
            isDataJustLoaded = true;
            notifyChanged();
        }
    }

    /**
     * Linear scan of the displayed authors; each entry is cast to FollowAbleAuthorViewObject, the
     * type convoToVo creates.
     */
    private boolean containsAuthor(FollowAbleModel m) {
        for (BaseViewObject vo : mAuthors) {
            if (m.equals(((FollowAbleAuthorViewObject) vo).getAuthor())) {
                return true;
            }
        }
        return false;
    }

    public void onAuthorsLoadFail(String errorMsg) {

    }

    public void onAuthorsLoadFinish() {

    }

    /**
     * Removes at most one displayed author, the first whose id equals either the given model's id
     * or its cp author id, and needs a non-null id on the given model. Only when something was
     * removed is the list itself sent as the payload, which the payload bind below recognises by
     * identity.
     */
    public void removeFollowedAuthor(FollowAbleModel model) {
        if (mAuthors != null && model != null && model.getId() != null) {
            String model_id = model.getId();
            String model_cp_id = model.getCpAuthorId();
            Iterator<BaseViewObject> it = mAuthors.iterator();
            boolean isDataChanged = false;
            FollowAbleModel author;
            while (it.hasNext()) {
                author = ((FollowAbleAuthorViewObject)it.next()).getAuthor();
                if (TextUtils.equals(model_id, author.getId()) || TextUtils.equals(model_cp_id, author.getId())) {
                    it.remove();
                    isDataChanged = true;
                    break;
                }
            }
            if (isDataChanged) {
                notifyChanged(mAuthors);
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
        return R.layout.layout_follow_authors;
    }

    /**
     * Stores the path on the card and pushes it to every child already built, including those made
     * in the constructor before any path was set.
     */
    public void setPath(String path) {
        addExtraValue("nh_path", path);
        if (mAuthors != null && mAuthors.size() > 0) {
            for (BaseViewObject author : mAuthors) {
                author.addExtraValue("nh_path", path);
            }
        }
    }

    @Override
    public void setPresenter(FollowViewPresenter presenter) {
        mPresenter = (TabPresenter) presenter;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mData == null) {
            return;
        }

        holder.mAdapter.setList(mAuthors);
        UserActionsManager.getInstance().reportShowItems(holder.mAuthorList);
        if (!isDataJustLoaded) {
            holder.mAuthorList.scrollToPosition(0);
        }
        isDataJustLoaded = false;

        // The close icon is hidden when the model is marked closed and shown otherwise.
        if (mData.isClosed()) {
            holder.mIvAuthorClose.setVisibility(View.GONE);
        } else {
            holder.mIvAuthorClose.setVisibility(View.VISIBLE);
        }

        holder.mIvAuthorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is keyed by the icon's view id, and its data is the click listener
                // object itself, since this refers to the anonymous listener here, not the card.
                raiseAction(holder.mIvAuthorClose.getId(), this);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        holder.mBindedViewObject = this;
        if (payloads != null) {
            for (Object item : payloads) {
                if (item == mAuthors) {
                    holder.mAdapter.setList(mAuthors);
                }
            }
        }
    }

    /**
     * Holds a horizontal author list with nested scrolling turned off, a divider decoration and a
     * CommonRecyclerViewAdapter. Whenever scrolling comes to rest, the items then visible are
     * reported again.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private RecyclerView mAuthorList;
        private CommonRecyclerViewAdapter mAdapter;
        private FollowAuthorsRecommendObject mBindedViewObject;
        private ImageView mIvAuthorClose;

        public ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            mAuthorList = itemView.findViewById(R.id.follow_top_authors_list);
            mAuthorList.setNestedScrollingEnabled(false);
            mIvAuthorClose = (ImageView)itemView.findViewById(R.id.iv_follow_recommend_close);
            LinearLayoutManager ll = new LinearLayoutManager(itemView.getContext());
            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAuthorList.setLayoutManager(ll);
            mAuthorList.setItemAnimator(new miuix.recyclerview.widget.c());
            CircleListDivider decor = new CircleListDivider(
                    context,
                    1,
                    context.getResources().getDimensionPixelSize(R.dimen.dp_10),
                    context.getColor(R.color.white_mcc));
            mAuthorList.addItemDecoration(decor);
            mAdapter = new CommonRecyclerViewAdapter(mAuthorList);
            mAuthorList.setAdapter(mAdapter);
            mAuthorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        UserActionsManager.getInstance().reportShowItems(mAuthorList);
                    }
                }
            });
        }
    }
}
