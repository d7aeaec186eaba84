/*
 * Base class for news-style feed items. It keeps the read state and title colours, and drives the
 * footer from the model's counts. Updates such as setRead, updateForwardCnt and
 * updateLikeAndCommentCnt change state and then call notifyChanged with a view id. The payload
 * form of onBindViewHolder matches those ids, so only the footer or the title colour is refreshed
 * instead of the whole item.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.footer.BaseFooterLayout;
import com.miui.newhome.business.ui.settings.MyRecordsActivity;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public abstract class AbsNewsViewObject<T extends AbsNewsViewObject.ViewHolder> extends FeedItemBaseViewObject<T> {
    private static final String TAG = "AbsNewsViewObject";

    /**
     * When false, both full binds and title payloads skip read colouring, and setRead stops
     * posting a refresh.
     */
    protected boolean mIsMarkReadEnable = true;
    protected boolean mIsHideFoot = false;

    private boolean mHasRead;
    protected int mReadColor;
    protected int mUnReadColor;

    /**
     * A null context falls back to the application context for colours. If that is also null, both
     * colours stay 0. Inside MyRecordsActivity the stored read state is not loaded, so items there
     * start as unread.
     */
    public AbsNewsViewObject(Context context, Object data, ActionDelegateFactory actionFactory, ViewObjectFactory factory) {
        super(context, data, actionFactory, factory);
        if (context == null) {
            context = ApplicationUtil.getApplication();
        }
        if (context != null) {
            mReadColor = context.getResources().getColor(R.color.feed_item_title_read, context.getTheme());
            mUnReadColor = context.getResources().getColor(R.color.feed_item_title, context.getTheme());
        }
        if (!(context instanceof MyRecordsActivity)) {
            mHasRead = NewsStatusUtil.isRead(getDataId());
        }
    }

    @Override
    public void onBindViewHolder(T viewHolder) {
        super.onBindViewHolder(viewHolder);
        // The footer and title are bound before read colouring, so the title colour set last is
        // the one that shows.
        updateNewsStatus(viewHolder);
        bindTitleData(viewHolder);
        if (mIsMarkReadEnable) {
            updateReadStatus(viewHolder);
        }
        if (mIsHideFoot && viewHolder.foot != null) {
            viewHolder.foot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Only the first payload is examined, and the list must not be empty. R.id.item_footer
        // comes from notifyNewsStatusChanged and R.id.tv_feed_title from setRead.
        if (payloads.get(0) instanceof Integer) {
            int id = (int) payloads.get(0);
            if (id == R.id.item_footer) {
                updateNewsStatus(holder);
            }
            if (mIsMarkReadEnable && id == R.id.tv_feed_title) {
                updateReadStatus(holder);
            }
        }
    }

    @Deprecated
    protected void bindTitleData(T viewHolder) {
        if (viewHolder.title != null && mData != null) {
            displayTextview(viewHolder.title, mData.getTitle());
        }
    }

    public FooterModel.FooterType getFooterType() {
        return FooterModel.FooterType.NONE;
    }

    public void updateNewsStatus(T viewHolder) {
        if (viewHolder.foot != null && mData != null) {
            // A new FooterBean is built from the current model on every call, so counts changed
            // through the update methods below show up on refresh.
            viewHolder.foot.setData(this, new FooterBean(mData), getFooterType(), getStringExtraValue("nh_path"));
        }
    }

    /**
     * 如果不需要bind数据，请重写这个方法
     */
    public void updateReadStatus(T viewHolder) {
        updateTextColor(viewHolder.title);
    }

    public boolean isRead() {
        return mHasRead;
    }

    public boolean hasExposed() {
        return mHasOneTrackReportedShow;
    }

    /**
     * Posts a title-only payload so the colour changes without a full rebind.
     */
    public void setRead(boolean mHasRead) {
        this.mHasRead = mHasRead;
        if (mIsMarkReadEnable) {
            notifyChanged(R.id.tv_feed_title);
        }
    }

    public boolean isFirstRefreshVO() {
        return mData == null ? false : mData.isFirstRefresh();
    }

    public void updateTextColor(TextView title) {
        if (title == null) {
            return;
        }
        title.setTextColor(isRead() ? mReadColor : mUnReadColor);
    }

    public String getCpAuhorId() {
        // Returns an empty string when the model, its followable role, or the author id is null.
        return mData == null || mData.getFollowableRole() == null ? "" : mData.getFollowableRole().getCpAuthorId() == null ? "" : mData.getFollowableRole().getCpAuthorId();
    }

    /**
     * Each of these count updates writes to the shared model first, then refreshes only the
     * footer.
     */
    public void updateForwardCnt(int count) {
        if (mData != null) {
            mData.setForwardCnt(count);
            notifyNewsStatusChanged();
        }
    }

    public void updateLikeAndCommentCnt(boolean isLike, int likeCount, int commentCount) {
        if (mData != null) {
            mData.setLike(isLike);
            mData.setCommentCnt(commentCount);
            mData.setLikeCnt(likeCount);
            notifyNewsStatusChanged();
        }
    }

    public void updateFollowStatus(boolean isFollow) {
        if (mData != null && mData.getFollowableRole() != null) {
            // Only the model's flag changes; no refresh is posted here.
            mData.getFollowableRole().setFollowed(isFollow);
        }
    }

    public int getItemPosition() {
        // Returns -1 when there is no model.
        return mData == null ? -1 : mData.getItemPosition();
    }

    public void setItemReturnType(String itemReturnType) {
        if (mData != null) {
            mData.setItemReturnType(itemReturnType);
        }
    }

    public void setExposePosition(int position) {
        if (mData != null) {
            mData.setExposePosition(position);
        }
    }

    public void setMarkReadEnable(boolean markReadEnable) {
        mIsMarkReadEnable = markReadEnable;
    }

    public void notifyNewsStatusChanged() {
        notifyChanged(R.id.item_footer);
    }

    public void setIsHideFoot(boolean isHideFoot) {
        mIsHideFoot = isHideFoot;
    }

    /**
     * @return the model of this vo
     */
    public HomeBaseModel getHomeBaseData() {
        return mData;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        public BaseFooterLayout foot;

        public ViewHolder(View view) {
            super(view);
            foot = (BaseFooterLayout) view.findViewById(R.id.item_footer);
        }
    }
}
