/*
 * Lists followable authors or circles for one tab and pages them through a LoadMoreScrollListener
 * that the constructor attaches to the given RecyclerView. When the listener fires callLoadMore,
 * paging is switched off before the load request goes out and stays off until setData switches it
 * back on; setNoMoreData also switches it off. Each row shows name, slogan, avatar, auth badge,
 * follower count and a follow button. Select mode swaps the row layout and routes the button to
 * onItemChildClick instead of a follow toggle. notifyItemChanged(FollowAbleModel) sends the model
 * as a payload so only the button and count are rebound.
 */
package com.miui.newhome.view.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.recyclerview.action.LoadMoreScrollListener;
import com.qxr.feed.R;

import java.util.List;

public class FollowManageTabAuthorAdapter extends RecyclerView.Adapter<FollowManageTabAuthorAdapter.MyViewHolder>
        implements LoadMoreScrollListener.ICallLoadMore {
    private List<FollowAbleModel> mData;
    private Context mContext;
    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * Loaded once in the constructor and used as the placeholder for every avatar load.
     */
    private final Drawable mDefaultDrawable;
    private LoadMoreScrollListener mLoadMoreListener;
    private ILoadMoreInterface mLoadMoreInterface;
    private RecyclerView mRecyclerView;
    private final static String TAG = "FollowManageTabAuthorAdapter";
    /**
     * Read both when inflating a row and when binding it, so it should be set before the adapter
     * creates rows.
     */
    private boolean mSelectMode;

    public FollowManageTabAuthorAdapter(Context context, RecyclerView recyclerView, ILoadMoreInterface loadMoreInterface, OnItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreInterface = loadMoreInterface;
        // Paging starts enabled so the first scroll to the end can request more rows.
        mLoadMoreListener = new LoadMoreScrollListener(this);
        mLoadMoreListener.setPermitLoadMore(true);
        mRecyclerView.addOnScrollListener(mLoadMoreListener);
        mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_avatar, context.getTheme());
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mSelectMode ? R.layout.layout_follow_manage_circle_selected : R.layout.layout_follow_manage_author, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final FollowAbleModel model = getItem(position);
        if (model == null) return;
        ViewUtil.displayTextview(holder.mTvTitle, model.getName());
        ViewUtil.displayTextview(holder.mTvSubTitle, model.getSlogan());
        updateFollowBtnUI(holder, model);

        // When isFollowAble is false the button is hidden, and the row click below also does
        // nothing.
        if (!getItem(position).isFollowAble) {
            holder.mLlFollow.setVisibility(View.GONE);
        } else {
            holder.mLlFollow.setVisibility(View.VISIBLE);
            holder.mLlFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectMode) {
                        mListener.onItemChildClick(FollowManageTabAuthorAdapter.this, v, position);
                    } else {
                        // The requested state is the opposite of what the button shows;
                        // updateFollowBtnUI set it from AuthorModel.isAuthorFollowed, so a row
                        // shown as followed sends false, meaning unfollow.
                        boolean isSelect = !holder.mTvFollow.isSelected();
                        if (mListener != null)
                            mListener.onAuthorFollowClicked(FollowManageTabAuthorAdapter.this, position, model,
                                    isSelect);
                    }
                }
            });
        }
        ImageLoader.loadCircleImageWithStroke(mContext, model.getAvatar(), mDefaultDrawable,
                holder.mIvIcon.getAvatar());
        // Rows without auth info get an empty string as the badge source.
        ImageLoader.loadImage(mContext, mData.get(position).getAuthInfo() != null ?
                mData.get(position).getAuthInfo().getAuthIcon() : "",
                holder.mIvIcon.getTag());

        // The item is read again at click time, and the followability check matches the one that
        // hides the button.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                FollowAbleModel model1 = getItem(position);
                if (model1 != null && model1.isFollowAble) {
                    mListener.onItemChildClick(this, v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is inspected: a FollowAbleModel refreshes just the button and
        // count, another payload type changes nothing, and no payload means a full bind through
        // super.
        if (payloads != null && !payloads.isEmpty()) {
            Object object = payloads.get(0);
            if (object instanceof FollowAbleModel) {
                updateFollowBtnUI(holder, (FollowAbleModel) object);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private void updateFollowBtnUI(MyViewHolder holder, FollowAbleModel model) {
        if (holder == null || model == null) {
            return;
        }
        // Outside select mode, circles use join and joined labels and everything else uses follow
        // and followed labels; in select mode the label is always the select text.
        if (!mSelectMode) {
            // 已关注
            boolean isFollowed = AuthorModel.isAuthorFollowed(model);
            holder.mTvFollow.setSelected(isFollowed);
            if (TextUtils.equals(FollowAbleModel.TYPE.circle.toString(), model.getType())) {
                holder.mTvFollow.setText(isFollowed ? R.string.circle_joined_text : R.string.circle_join_text);
            } else {
                holder.mTvFollow.setText(isFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
            }
        } else {
            holder.mTvFollow.setText(R.string.select_circle);
        }
        // Asks for a new measure because the label text may have just changed length.
        holder.mTvFollow.requestLayout();
        updateFollowCountUI(holder.mTvFollowCount, model);
    }

    /**
     * Select mode or circle type gives a pluralised member count formatted by NumUtils.format2;
     * other types use NumUtils.formatFollowCount.
     */
    private void updateFollowCountUI(TextView tvFollowCount, FollowAbleModel model) {
        // 关注数量
        ViewUtil.displayTextview(tvFollowCount,
                mSelectMode || TextUtils.equals(FollowAbleModel.TYPE.circle.toString(), model.getType())
                ? mContext.getResources().getQuantityString(R.plurals.circle_member_count, model.getFollowerCount(), NumUtils.format2(mContext, model.getFollowerCount()))
                :
                NumUtils.formatFollowCount(mContext, model.getFollowerCount()));
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<FollowAbleModel> data) {
        mData = data;
        notifyDataSetChanged();
        // Re-enables paging that callLoadMore or setNoMoreData switched off.
        mLoadMoreListener.setPermitLoadMore(true);
    }

    public FollowAbleModel getItem(int position) {
        if (getItemCount() == 0 || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public List<FollowAbleModel> getData() {
        return mData;
    }

    public boolean contains(FollowAbleModel data) {
        return data != null && mData != null && mData.contains(data);
    }

    /**
     * Returns the sequence id of the last row, or an empty string when there are no rows.
     */
    public String getMaxSequenceId() {
        if (mData == null || mData.isEmpty()) {
            return "";
        }
        return mData.get(mData.size() - 1).getSequenceId();
    }

    public void notifyItemChanged(FollowAbleModel data) {
        if (data == null || mData == null) {
            return;
        }
        // Found through the list's indexOf, so the model's equals decides which row matches; the
        // first match is updated.
        int index = mData.indexOf(data);
        if (index == -1) {
            return;
        }
        mData.set(index, data);
        // Passing the model as payload routes the rebind to the payload overload, which only
        // refreshes the follow button and count.
        notifyItemChanged(index, data);
    }

    public void setNoMoreData() {
        mLoadMoreListener.setPermitLoadMore(false);
    }

    public interface OnItemClickListener {
        void onItemChildClick(FollowManageTabAuthorAdapter adapter, View v, int position);

        void onAuthorFollowClicked(FollowManageTabAuthorAdapter adapter, int position, FollowAbleModel model, boolean isFollowed);
    }

    @Override
    public void callLoadMore() {
        // Switched off first so further scroll events cannot trigger duplicate loads while this
        // request is pending.
        mLoadMoreListener.setPermitLoadMore(false);
        mLoadMoreInterface.loadMore();
    }

    public interface ILoadMoreInterface {
        void loadMore();
    }

    class MyViewHolder extends BaseViewHolder {
        AvatarTagView mIvIcon;
        TextView mTvTitle;
        TextView mTvSubTitle;
        TextView mTvFollowCount;
        TextView mTvFollow;
        View mLlFollow;
        /**
         * This field hides the inherited itemView and points at the ll_item child, so the row
         * click listener is set on that child view.
         */
        View itemView;

        public MyViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_author);
            mTvTitle = view.findViewById(R.id.tv_author);
            mTvSubTitle = view.findViewById(R.id.tv_author_subtitle);
            mTvFollowCount = view.findViewById(R.id.tv_author_followed_num);
            mTvFollow = view.findViewById(R.id.tv_author_detail_follow);
            mLlFollow = view.findViewById(R.id.ll_author_detail_follow);
            itemView = view.findViewById(R.id.ll_item);
        }
    }
}
