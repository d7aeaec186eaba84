/*
 * Backs a list of followable authors from a search and adds one load-more footer after the author
 * rows. setData replaces the list and sets the paging permission. The constructor attaches a
 * scroll listener that has this adapter as its callback, and callLoadMore shows the footer as
 * loading and turns paging off until setData or setNoMoreData settles it. Each row shows the name
 * with the search key highlighted, plus a follow button and a follower count. Follow taps and row
 * taps go to OnItemClickListener, and follow changes come back through notifyItemChanged as a
 * payload that rebinds only the button.
 */
package com.miui.newhome.view.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.LoadMoreView;
import com.miui.newhome.view.recyclerview.action.LoadMoreScrollListener;
import com.qxr.feed.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜索关注的作者列表
 */
public class FollowSearchAdapter extends RecyclerView.Adapter<FollowSearchAdapter.MyViewHolder> implements LoadMoreScrollListener.ICallLoadMore {

    /**
     * View types: FOOT_VIEW marks the single extra last position, and NORMAL_VIEW marks every
     * author row.
     */
    private static final int FOOT_VIEW = 1;
    private static final int NORMAL_VIEW = 0;

    public Context mContext;
    private LayoutInflater mInflater;
    private List<FollowAbleModel> mData;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mListener;
    private ILoadMoreInterface mLoadMoreInterface;
    private LoadMoreScrollListener mLoadMoreListener;
    /**
     * Set only when onCreateViewHolder builds the footer, so until then callLoadMore, setData and
     * setNoMoreData leave the footer state alone.
     */
    private LoadMoreView mLoadMoreView;
    private String mHighLightKey;
    /**
     * Placeholder avatar loaded once and reused for every row's avatar load.
     */
    private final Drawable mDefaultDrawable;

    public FollowSearchAdapter(Context context, OnItemClickListener onItemClickListener, RecyclerView recyclerView, ILoadMoreInterface loadMoreInterface) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = onItemClickListener;
        mLoadMoreInterface = loadMoreInterface;
        mRecyclerView = recyclerView;

        mLoadMoreListener = new LoadMoreScrollListener(this);
        // 默认允许加载下一页
        mLoadMoreListener.setPermitLoadMore(true);
        // Paging starts out permitted, so the first page can be extended as soon as the listener
        // reports a scroll to the end.
        mRecyclerView.addOnScrollListener(mLoadMoreListener);

        mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_avatar, context.getTheme());
    }

    @Override
    public void callLoadMore() {
        // A page is requested only when the footer exists and is not NO_MORE. Permission is turned
        // off so repeated scroll callbacks don't start a second request before setData or
        // setNoMoreData runs.
        if (mLoadMoreView != null && mLoadMoreView.getState() != LoadMoreView.State.NO_MORE) {
            mLoadMoreView.setState(LoadMoreView.State.LOADING);
            mLoadMoreListener.setPermitLoadMore(false);
            mLoadMoreInterface.loadMore();
        }
    }

    public List<FollowAbleModel> getData() {
        return mData;
    }

    public FollowAbleModel getItem(int position) {
        // Returns null for the footer position (position == mData.size()) and for out-of-range
        // positions, and onBindViewHolder relies on that to skip the footer.
        if (getItemCount() == 0 || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, and a null list shows nothing, not even the footer.
        // Example: 5 authors give a count of 6, with the footer at position 5.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        }
        return NORMAL_VIEW;
    }

    public void notifyItemChanged(FollowAbleModel followAbleModel) {
        if (followAbleModel == null || mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            FollowAbleModel item = mData.get(i);
            // An entry matches when the incoming cpAuthorId is non-empty and equals the entry's,
            // or when the entry's id is non-empty and equals the incoming id; every other entry is
            // skipped.
            if ((TextUtils.isEmpty(followAbleModel.getCpAuthorId()) || !TextUtils.equals(followAbleModel.getCpAuthorId(), item.getCpAuthorId())) && (TextUtils.isEmpty(item.getId()) || !TextUtils.equals(item.getId(), followAbleModel.getId()))) {
                continue;
            }
            // Only the first match is replaced. The model is sent as a payload, so the payload
            // bind refreshes just the follow button and count instead of the whole row.
            mData.set(i, followAbleModel);
            notifyItemChanged(i, followAbleModel);
            break;
        }
    }

    public void setData(List<FollowAbleModel> data, boolean permitLoadMore) {
        // Resetting the footer to NONE keeps an earlier LOADING or NO_MORE state out of the new
        // list.
        if (mLoadMoreView != null && mLoadMoreView.getState() != LoadMoreView.State.NONE) {
            mLoadMoreView.setState(LoadMoreView.State.NONE);
        }
        mData = data;
        notifyDataSetChanged();
        // Permission is applied after the refresh, so pass false when this list is the last page.
        mLoadMoreListener.setPermitLoadMore(permitLoadMore);
    }

    public void setHighLightKey(String highLightKey) {
        mHighLightKey = highLightKey;
    }

    public void setNoMoreData() {
        if (mLoadMoreView != null) {
            mLoadMoreView.setState(LoadMoreView.State.NO_MORE);
            mLoadMoreListener.setPermitLoadMore(false);
        }
    }

    public void updateFollowBtnUI(final MyViewHolder holder, final FollowAbleModel item) {
        if (holder == null || item == null) {
            return;
        }
        boolean isFollowed = AuthorModel.isAuthorFollowed(item);
        holder.mTvFollow.setSelected(isFollowed);

        holder.mTvFollow.setText(isFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        updateFollowCountUI(holder.mTvFollowCount, item.getFollowerCount());
    }

    public void updateFollowCountUI(TextView textView, int count) {
        Resources resources = mContext.getResources();
        String followedStr;
        // Counts of 10000 and up are shortened. If the language code ends with "zh", the count is
        // divided by 10000 and a localized suffix is added; otherwise it is divided by 1000 with
        // "K followers". Example: 12345 gives "1.2" plus the suffix, or "12.3K followers". Smaller
        // counts use the plural resource.
        if (count >= 10000) {
            boolean isCHS = resources.getConfiguration().locale.getLanguage().endsWith("zh");
            followedStr = isCHS ? new DecimalFormat("###.0").format((float) count / 10000) + resources.getString(R.string.detail_followed_num_big) : new DecimalFormat("###.0").format((float) count / 1000) + "K followers";
        } else {
            followedStr = resources.getQuantityString(R.plurals.detail_followed_num, count, count);
        }
        ViewUtil.displayTextview(textView, followedStr);
    }

    public interface ILoadMoreInterface {
        void loadMore();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == NORMAL_VIEW) {
            v = mInflater.inflate(R.layout.layout_follow_search_author, parent, false);
        } else {
            // The footer is kept so its state can change later. There is only one footer position,
            // so the most recently created footer is the one tracked.
            mLoadMoreView = new LoadMoreView(mContext);
            v = mLoadMoreView;
        }
        return new MyViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FollowAbleModel item = getItem(position);
        // A null item means the footer position, which needs no binding.
        if (item == null) {
            return;
        }

        String author = item.getName();
        if (!TextUtils.isEmpty(mHighLightKey) && !TextUtils.isEmpty(author)) {
            // hight light the searched content
            String[] parts = author.split(Pattern.quote(mHighLightKey), -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = TextUtils.htmlEncode(parts[i]);
            }
            author = TextUtils.join("<font color='#4D81B4'>" + TextUtils.htmlEncode(mHighLightKey) + "</font>", parts);
            holder.mTvTitle.setText(Html.fromHtml(author));
        } else {
            ViewUtil.displayTextview(holder.mTvTitle, author);
        }
        ViewUtil.displayTextview(holder.mTvSubTitle, item.getSlogan());
        updateFollowBtnUI(holder, item);
        // Visibility is set in both branches because holders are recycled across rows.
        if (!getItem(position).isFollowAble) {
            holder.mLlFollow.setVisibility(View.GONE);
        } else {
            holder.mLlFollow.setVisibility(View.VISIBLE);
            holder.mLlFollow.setOnClickListener(v -> {
                // The requested action is the opposite of the button's selected state, which
                // updateFollowBtnUI keeps in step with the model.
                boolean isFollow = !holder.mTvFollow.isSelected();
                // When isQuick500 reports true, the tap shows the failure toast for the intended
                // action and the listener is not called.
                if (QuickClickUtils.isQuick500()) {
                    ToastUtil.show(mContext, mContext.getString(isFollow ? R.string.follow_fail : R.string.cancel_follow_fail));
                    return;
                }
                if (mListener != null) {
                    // position is the value captured when the row was bound.
                    mListener.onAuthorFollowClicked(position, item, isFollow);
                }
            });
        }
        ImageLoader.loadCircleImageWithStroke(mContext, item.getAvatar(), mDefaultDrawable, holder.mIvIcon.getAvatar());
        // Without auth info, an empty URL is passed for the tag image.
        ImageLoader.loadImage(mContext, item.getAuthInfo() != null ? item.getAuthInfo().getAuthIcon() : "", holder.mIvIcon.getTag());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemChildClick(v, position);
            }
        });

        updateRedTip(holder, item);
    }

    /**
     * 更新小红点
     */
    public void updateRedTip(MyViewHolder holder, FollowAbleModel item) {
        return;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the full two-argument bind runs. With a payload only the first entry is
        // read, and only a FollowAbleModel updates the button and count; any other payload leaves
        // the row as it is.
        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object payload = payloads.get(0);
            if (payload instanceof FollowAbleModel) {
                updateFollowBtnUI(holder, (FollowAbleModel) payload);
            }
        }
    }

    public interface OnItemClickListener {
        void onAuthorFollowClicked(int position, FollowAbleModel item, boolean isFollow);

        void onItemChildClick(View view, int position);
    }

    /**
     * For the footer type every field stays null, and the null-item check in onBindViewHolder
     * keeps the footer from being bound.
     */
    class MyViewHolder extends BaseViewHolder {

        TextView mTvTitle;
        TextView mTvSubTitle;
        TextView mTvFollowCount;
        TextView mTvFollow;
        View mLlFollow;
        View itemView;
        ImageView mIvRedTip;
        AvatarTagView mIvIcon;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == NORMAL_VIEW) {
                mIvIcon = (AvatarTagView) itemView.findViewById(R.id.iv_author);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_author);
                mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_author_subtitle);
                mTvFollowCount = (TextView) itemView.findViewById(R.id.tv_author_followed_num);
                mTvFollow = (TextView) itemView.findViewById(R.id.tv_author_detail_follow);
                mLlFollow = itemView.findViewById(R.id.ll_author_detail_follow);
                // This field hides the inherited itemView and holds the ll_item child, so
                // holder.itemView read through MyViewHolder, as in the row click listener, is that
                // child.
                this.itemView = itemView.findViewById(R.id.ll_item);
                mIvRedTip = itemView.findViewById(R.id.iv_circle_red_tip);
            }
        }
    }
}
