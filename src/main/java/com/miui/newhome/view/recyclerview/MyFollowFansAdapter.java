/*
 * Reuses the author-list adapter for followed, fans and circle lists, and changes only how the
 * follow button and red dot are drawn. The mode flags set through the setters are read at each
 * bind, so they apply to rows bound afterwards. Circle mode uses join labels, and the current
 * user's fans list adds an icon and a mutual-follow label. Any other mode keeps the default
 * labels.
 */
package com.miui.newhome.view.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.qxr.feed.R;

/**
 * 我关注的和粉丝列表
 */
public class MyFollowFansAdapter extends FollowSearchAdapter {
    private boolean isFansAdapter;
    private boolean isMySelf;
    private boolean isCricleAdapter;

    public MyFollowFansAdapter(Context context, FollowSearchAdapter.OnItemClickListener onItemClickListener, RecyclerView recyclerView, FollowSearchAdapter.ILoadMoreInterface loadMoreInterface) {
        super(context, onItemClickListener, recyclerView, loadMoreInterface);
    }

    public void setCricleAdapter(boolean cricleAdapter) {
        isCricleAdapter = cricleAdapter;
    }

    public void setFansAdapter(boolean isFansAdapter, boolean isMySelf) {
        this.isFansAdapter = isFansAdapter;
        this.isMySelf = isMySelf;
    }

    @Override
    public void updateFollowBtnUI(FollowSearchAdapter.MyViewHolder holder, FollowAbleModel item) {
        if (holder == null || item == null) {
            return;
        }
        boolean isFollowed = AuthorModel.isAuthorFollowed(item);
        holder.mTvFollow.setSelected(isFollowed);
        if (isCricleAdapter) {
            holder.mTvFollow.setText(isFollowed ? R.string.circle_joined_text : R.string.circle_join_text);
        } else if (isFansAdapter && isMySelf) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.selector_follow_fans, null);
            holder.mTvFollow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.mTvFollow.setText(isFollowed ? R.string.follow_exchange : R.string.follow_btn_str);
        } else {
            holder.mTvFollow.setText(isFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        }
        updateFollowCountUI(holder.mTvFollowCount, item.getFollowerCount());
        //如果条目是自己，不展示关注按钮
        if (item.isMyself()) {
            holder.mTvFollow.setVisibility(View.GONE);
        } else {
            holder.mTvFollow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateRedTip(MyViewHolder holder, FollowAbleModel item) {
        if (holder == null || item == null) {
            return;
        }
        // The dot shows only for circle rows with new content. INVISIBLE keeps its layout space,
        // so rows don't shift.
        if (isCricleAdapter && item.isHasNew()) {
            holder.mIvRedTip.setVisibility(View.VISIBLE);
        } else {
            holder.mIvRedTip.setVisibility(View.INVISIBLE);
        }
    }

}
