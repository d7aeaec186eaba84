/*
 * Builds a feed card that shows a horizontal strip of followed authors, each wrapped in a nested
 * AuthorViewObject held by one CommonRecyclerViewAdapter that the constructor creates and fills
 * from the model. When the model reports more authors, a trailing "more" tile with the id
 * "newhome_follow_more" is added. Binding attaches that adapter to the holder's RecyclerView and
 * restores a scroll position, which the scroll listener records whenever scrolling stops, so a
 * rebound card reopens where the user left it. updateFollowStatus adds or removes tiles as follow
 * state changes, recounts the authors without the "more" tile, and removes the whole card once no
 * real author is left.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsUpdateModel;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class FollowUpdateObject extends ViewObject<FollowUpdateObject.ViewHolder> {

    private static final String TAG = "FollowUpdateObject";
    /**
     * Null when the constructor received null data; the bind and update methods then return early.
     */
    private FollowAuthorsUpdateModel mData;
    /**
     * Belongs to this view object rather than the holder, so the same tiles survive recycling and
     * are attached to whichever RecyclerView the current holder supplies.
     */
    private CommonRecyclerViewAdapter mAdapter;
    /**
     * Target avatar size handed to ImageUtil.changeFollowableAvatar; width and height both come
     * from dp_40.
     */
    private final int defaultWidth;
    private final int defaultHeight;
    /**
     * A single listener instance, so that the remove-then-add during binding never registers it
     * twice.
     */
    private OnScrollListener mOnScrollListener = new OnScrollListener();
    /**
     * Adapter position and left-edge pixel offset of the first visible tile; both start at 0, so
     * the first bind shows the strip from its start.
     */
    private int mSavedScrollPosition;
    private int mSavedScrollOffset;

    private class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Saving only when scrolling goes idle records one position per gesture instead of one
            // per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem != RecyclerView.NO_POSITION) {
                    View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                    int left = 0;
                    // findViewByPosition can return null when the item is not laid out; the offset
                    // then falls back to 0.
                    if (firstView != null) {
                        // Negative when the tile is partly scrolled off; for example, tile 3 with
                        // a left of -20 is later restored as tile 3 shifted 20 px left.
                        left = firstView.getLeft();
                    }
                    saveScrollPosition(firstVisibleItem, left);
                }

            }
        }
    }

    public FollowUpdateObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_40);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_40);
        mData = (FollowAuthorsUpdateModel) data;
        mAdapter = new CommonRecyclerViewAdapter();
        if (mData != null) {
            List<FollowAbleModel> dataList = mData.getModelList();
            if (dataList != null) {
                // Appending the "more" tile to a copy leaves the model's own list unchanged.
                List<FollowAbleModel> followAbleModels = new ArrayList<>(dataList);
                // The size check keeps an empty author list from showing only the "more" tile.
                if (mData.isFollowHasMore() && followAbleModels.size() > 0) {
                    // Trailing entry that opens the full list of followed authors
                    FollowAbleModel moreModel = new FollowAbleModel();
                    moreModel.setName("newhome_follow_more");
                    moreModel.setId("newhome_follow_more");
                    followAbleModels.add(moreModel);
                }
                ImageUtil.changeFollowableAvatar(followAbleModels,defaultWidth,defaultHeight);
                List<BaseViewObject> list = new ArrayList<>();
                for (FollowAbleModel followAbleModel : followAbleModels) {
                    list.add(new AuthorViewObject(context, followAbleModel, actionDelegateFactory, null));
                }
                mAdapter.setList(list);
            }

        }
    }

    /**
     * Linear scan that returns the first tile whose id equals the argument; a null id finds
     * nothing.
     */
    private BaseViewObject findAuthorViewById(String followAble) {
        if (followAble == null) {
            return null;
        }
        List<BaseViewObject> list = mAdapter.getList();
        for (BaseViewObject item : list) {
            if (item instanceof AuthorViewObject && followAble.equals(((AuthorViewObject) item).getDataId())) {
                return item;
            }
        }
        return null;
    }

    private boolean isContainsAuthor(FollowAbleModel followAbleModel) {
        if (followAbleModel == null) {
            return false;
        }
        return findAuthorViewById(followAbleModel.getId()) != null;
    }

    public boolean isEmpty() {
        // Empty means that no tile, or only the "more" tile, remains; for example, one item with
        // the "more" tile present gives 1 <= 1, which is empty.
        return mAdapter == null || mAdapter.getItemCount() <= (findAuthorViewById("newhome_follow_more") != null ? 1 : 0);
    }


    public static class AuthorViewObject extends ViewObject<AuthorViewHolder> {
        private FollowAbleModel mData;

        public AuthorViewObject(Context context, FollowAbleModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
            super(context, data, actionDelegateFactory, viewObjectFactory);
            this.mData = data;
        }

        public String getDataId() {
            if (mData == null || mData.getId() == null) {
                return "";
            }
            return mData.getId();
        }

        public void setHasNews(boolean hasNews) {
            // No null check on mData here; the caller reaches this only through a tile found by
            // id.
            mData.setHasNew(hasNews);
            notifyChanged();
        }


        @Override
        public void onBindViewHolder(final AuthorViewHolder holder) {
            if (mData == null) {
                return;
            }
            // The "more" tile uses a fixed icon and label instead of the author's avatar and name.
            if (mData.isMore()) {
                ImageLoader.loadCircleImage(holder.mIvAuthorIcon.getContext(), R.drawable.ic_more_follow, true, holder.mIvAuthorIcon.getAvatar());
                holder.mTvAuthorTitle.setText(R.string.follow_more);
            } else {
                if (!TextUtils.isEmpty(mData.getAvatar())) {
                    ImageLoader.loadCircleImageWithStroke(getContext(), mData.getAvatar(), R.drawable.default_avatar, holder.mIvAuthorIcon.getAvatar());
                } else {
                    ImageLoader.loadCircleImageWithStroke(getContext(), R.drawable.default_avatar, holder.mIvAuthorIcon.getAvatar());
                }
                ViewUtil.displayTextview(holder.mTvAuthorTitle, mData.getName());
            }
            // The auth tag and the cleared compound drawables apply to both kinds of tile.
            holder.mIvAuthorIcon.updateTag(mData.getAuthInfo());
            holder.mTvAuthorTitle.setCompoundDrawables(null, null, null, null);
            // The listener is set again on every bind, so it always acts on the holder that is
            // currently bound.
            holder.mRoot.setOnClickListener((v) -> {
                if (mData.isMore()) {
                    raiseAction(R.id.tv_follow_authors_update_more, mData);
                } else {
                    raiseAction(holder.mRoot.getId(), mData);
                    // A tapped author loses its "new" badge right after the action is raised, and
                    // the tile rebinds.
                    mData.setHasNew(false);
                    notifyChanged();
                }
            });
        }


        @Override
        public int getLayoutId() {
            return R.layout.layout_follow_top_author_update;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        if (mData == null) {
            return;
        }
        // Tapping the header raises the card-level action with the whole model.
        holder.mAuthors.setOnClickListener((v) -> raiseAction(R.id.tv_follow_authors_update, mData));
        RecyclerView recyclerView = holder.mAuthorList;
        recyclerView.getAdapter();
        // Attaches the long-lived adapter to this holder's list before the scroll position is
        // restored.
        mAdapter.setRecyclerView(holder.mAuthorList);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Restores the position saved by the idle listener, or (0, 0) before any scroll.
        layoutManager.scrollToPositionWithOffset(mSavedScrollPosition, mSavedScrollOffset);
        // Removing first keeps a holder that is bound again from calling the listener twice.
        holder.mAuthorList.removeOnScrollListener(mOnScrollListener);
        holder.mAuthorList.addOnScrollListener(mOnScrollListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // After the base handling, only the author count from the first FollowAuthorsUpdateModel
        // payload is copied; the tiles themselves are not rebuilt here.
        if (payloads != null && payloads.size() > 0 && mData != null) {
            for (Object payload : payloads) {
                if (payload instanceof FollowAuthorsUpdateModel) {
                    FollowAuthorsUpdateModel payloadFollowAuthorsUpdateModel = (FollowAuthorsUpdateModel) payload;
                    mData.setAuthorCount(payloadFollowAuthorsUpdateModel.getAuthorCount());
                    break;
                }
            }
        }
    }

    public void updateFollowStatus(FollowAbleModel followAbleModel, boolean isFollowed) {
        if (mAdapter == null || mData == null || followAbleModel == null || followAbleModel.getId() == null) {
            return;
        }
        // Circle-type entries never appear in this strip, so their follow changes are ignored.
        if (FollowAbleModel.TYPE.circle.toString().equals(followAbleModel.getType())){
            return;
        }
        if (isFollowed) {
            followAbleModel.setFollowed(true);
            // The containment check keeps repeated follow events for the same id from adding
            // duplicate tiles.
            if (!isContainsAuthor(followAbleModel)) {
                AuthorViewObject newAuthor = new AuthorViewObject(getContext(), followAbleModel, getActionDelegateFactory(), null);
                mAdapter.add(newAuthor);
            }
        } else {
            BaseViewObject viewObject = findAuthorViewById(followAbleModel.getId());
            mAdapter.remove(viewObject);
        }

        // Only the follow branch can leave a tile with this id; its "new" badge is cleared.
        BaseViewObject viewObject = findAuthorViewById(followAbleModel.getId());
        if (viewObject != null) {
            AuthorViewObject authorViewObject = (AuthorViewObject) viewObject;
            authorViewObject.setHasNews(false);
        }
        // The count leaves out the "more" tile; for example, 5 adapter items including "more" give
        // an author count of 4.
        mData.setAuthorCount(mAdapter.getItemCount() - (findAuthorViewById("newhome_follow_more") != null ? 1 : 0));
        // Unfollowing the last real author drops the whole card through remove().
        if (isEmpty()) {
            remove();
        }
    }

    private void saveScrollPosition(int savedScrollPosition, int savedScrollOffset) {
        mSavedScrollPosition = savedScrollPosition;
        mSavedScrollOffset = savedScrollOffset;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_authors_update;
    }

    public static class AuthorViewHolder extends BaseViewHolder {

        public View mRoot;
        public AvatarTagView mIvAuthorIcon;
        public TextView mTvAuthorTitle;

        public AuthorViewHolder(@NonNull View view) {
            super(view);
            mRoot = view.findViewById(R.id.ll_follow_update_more);
            // The icon and title are looked up inside mRoot rather than from the item view itself.
            mIvAuthorIcon = mRoot.findViewById(R.id.iv_follow_icon);
            mTvAuthorTitle = mRoot.findViewById(R.id.tv_follow_authors_title);
            miuix.animation.a.a(new View[]{}).a().b(view, new com.galterex.pro.anim.AnimConfig[0]);
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        private RelativeLayout mAuthors;
        private RecyclerView mAuthorList;

        public ViewHolder(View view) {
            super(view);
            mAuthors = view.findViewById(R.id.rl_follow_authors);
            mAuthorList = view.findViewById(R.id.follow_top_authors_list);
            // Turning off nested scrolling keeps the horizontal strip from passing its scrolls on
            // to the enclosing feed.
            mAuthorList.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
            // The horizontal LinearLayoutManager is the type that onBindViewHolder and the scroll
            // listener cast to.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mAuthorList.setLayoutManager(linearLayoutManager);
            mAuthorList.setItemAnimator(new miuix.recyclerview.widget.c());
        }
    }
}
