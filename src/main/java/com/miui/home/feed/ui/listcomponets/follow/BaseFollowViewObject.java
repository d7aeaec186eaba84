/*
 * Base binding for follow-feed cards. It reads the followable author from the model, fills the
 * header with click actions for profile, follow and menu, chooses footer visibility and bottom
 * padding, and refreshes the follow state on demand. Follow changes go through updateFollowStatus,
 * which writes the author model and, when asked, sends sFollowStatusUpdatePayload. The payload
 * bind answers that payload by refreshing only the header follow view and the footer buttons.
 * BaseCircleViewObject calls both binds before doing its own work.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.base.HeaderBean;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.footer.FooterLayout;
import com.miui.home.feed.ui.listcomponets.header.BaseHeaderLayout;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public abstract class BaseFollowViewObject<T extends BaseFollowViewObject.ViewHolder> extends AbsNewsViewObject<T> {

    /**
     * Identity sentinel compared with == in the payload bind.
     */
    public static Object sFollowStatusUpdatePayload = new Object();

    /**
     * Null when the model has no followable role; the follow methods then skip the model update.
     */
    protected FollowAbleModel mAuthorModel;

    protected HeaderBean mHeaderBean;

    protected HomeBaseModel mData;

    public BaseFollowViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        // The data must be a HomeBaseModel or the cast throws; the author, header bean and follow
        // source are set only when the model has a followable role.
        mData = (HomeBaseModel) data;
        if (mData != null && mData.getFollowableRole() != null) {
            mAuthorModel = mData.getFollowableRole();
            mHeaderBean = new HeaderBean(mData);
            mAuthorModel.setFollowSource("main_follownew");
        }
    }

    /**
     * Shows the header if there is one and always returns true, so initHeaderLayout never returns
     * early.
     */
    final boolean checkHeaderVisiable(T holder) {
        if (holder.mHeader != null) {
            holder.mHeader.setVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        return null;
    }

    public void initHeaderLayout(T holder) {
        if (!checkHeaderVisiable(holder)) {
            return;
        }
        setHeaderLayout(holder, mHeaderBean);
    }

    public String getFollowAbleDataId() {
        return mAuthorModel == null ? "" : mAuthorModel.getId();
    }

    public void notifyFollowStatusChanged() {
        notifyChanged(sFollowStatusUpdatePayload);
    }

    protected final void setHeaderLayout(T holder, HeaderBean headerBean) {
        if (holder.mHeader == null) {
            return;
        }

        holder.mHeader.setVisibility(View.VISIBLE);
        holder.mHeader.setData(headerBean);

        holder.mHeader.setInfoOnClick((itemView) -> {

            // Clicks on a header without an author do nothing. Otherwise the basic-information
            // action is raised first, then a circle or author click action depending on the
            // author's kind.
            if (headerBean.getAuthor() == null) {
                return;
            }

            raiseAction(R.id.item_action_follow_basic_information, headerBean.getAuthor());

            if (headerBean.getAuthor().isCircle()) {
                raiseAction(R.id.item_action_dynamic_circle_click);
            } else if (headerBean.getAuthor().isUser() || headerBean.getAuthor().isAuthor()) {
                raiseAction(R.id.item_action_dynamic_author_click);
            }

            // When the model has both a subject id and a subject name, the local preference entry
            // is set to card.
            if (headerBean.getHomeBaseModel() != null && !TextUtils.isEmpty(headerBean.getHomeBaseModel().getSubjectId()) && !TextUtils.isEmpty(headerBean.getHomeBaseModel().getSubjectName())) {
                PreferenceUtil.getLocalInstance().setString("entry", "card");
            }

        });

        holder.mHeader.setFollowClick((itemView) -> {
            raiseAction(R.id.item_action_follow, headerBean.getAuthor());
        });

        holder.mHeader.setMenuClick((view) -> {
            // A hidden or selected follow button is treated as followed, so the menu raises
            // unfollow; otherwise it raises not-interesting with the whole model.
            if (holder.mHeader.getFollow().getVisibility() == View.GONE || holder.mHeader.getFollow().isSelected()) {
                raiseAction(R.id.item_action_unfollow, headerBean.getAuthor());
            } else {
                raiseAction(R.id.item_action_not_interesting, mData);
            }
        });
    }

    @Override
    public void onBindViewHolder(final T holder) {
        super.onBindViewHolder(holder);
        initHeaderLayout(holder);

        FooterModel footerModel = mData.getFooter();

        if (holder.mFooter != null) {
            // The footer shows only for recommend items, and a missing footer model hides it as
            // well; a NONE-type model is then created so setData still gets a type.
            if (TextUtils.equals(mData.getItemType(), "recommend")) {
                holder.mFooter.setVisibility(View.VISIBLE);
            } else {
                holder.mFooter.setVisibility(View.GONE);
            }

            if (footerModel == null) {
                holder.mFooter.setVisibility(View.GONE);
                footerModel = new FooterModel();
                footerModel.type = FooterModel.FooterType.NONE;
            }
            holder.mFooter.setData(this, new FooterBean(mData), footerModel.type, getStringExtraValue("nh_path"));
        }

        // These are the defaults (thin line shown, gray divider hidden); BaseCircleViewObject may
        // swap them after this bind.
        if (holder.mLine != null) {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        if (holder.grayDivider != null) {
            holder.grayDivider.setVisibility(View.GONE);
        }
        // Runs last because it reads the footer visibility set above.
        adjustPaddingBottom(holder);
    }

    /**
     * Bottom padding is 0 when the footer is visible or the view type is one of the two listed
     * values; otherwise it is 14 dp converted to pixels. The other paddings are kept.
     */
    public void adjustPaddingBottom(T holder) {
        if (holder.mContentView == null) {
            return;
        }
        int paddingLeft = holder.mContentView.getPaddingLeft();
        int paddingTop = holder.mContentView.getPaddingTop();
        int paddingRight = holder.mContentView.getPaddingRight();
        int dp14 = DisplayUtil.dip2px(14);
        int paddingBottom;
        if ((holder.mFooter != null && holder.mFooter.getVisibility() == View.VISIBLE) ||
                mData.viewType.equals("follow_news_one_pic_right") ||
                mData.viewType.equals("follow_video_right")) {
            paddingBottom = 0;
        } else {
            paddingBottom = dp14;
        }
        holder.mContentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Needs both an author and a header; the footer buttons are refreshed only if a footer exists.
     */
    protected void updateFollowViewStatus(T holder) {
        if (mAuthorModel == null || holder.mHeader == null) {
            return;
        }
        holder.mHeader.setIsAuthorFollowed(mHeaderBean);
        if (holder.mFooter != null) {
            holder.mFooter.setActionButtonVisibility(mData);
        }
    }

    @Override
    public void onBindViewHolder(final T holder, List<Object> payLoads) {
        super.onBindViewHolder(holder, payLoads);
        // Null or empty payloads leave all the work to the superclass.
        if (payLoads == null || payLoads.size() <= 0) {
            return;
        }

        for (Object payLoad : payLoads) {
            if (payLoad == sFollowStatusUpdatePayload) {
                updateFollowViewStatus(holder);
            }
        }
    }

    /**
     * Null models are ignored. The one-argument forms always notify, and every overload ends in
     * the two-argument boolean form.
     */
    public void updateFollowStatus(FollowAbleModel followAbleModel) {
        if (followAbleModel == null) {
            return;
        }
        updateFollowStatus(followAbleModel.isFollowed(), true);
    }

    public void updateFollowStatus(FollowAbleModel followAbleModel, boolean needUpdate) {
        if (followAbleModel == null) {
            return;
        }
        updateFollowStatus(followAbleModel.isFollowed(), needUpdate);
    }

    @Override
    public void updateFollowStatus(boolean isFollowed) {
        updateFollowStatus(isFollowed, true);
    }

    /**
     * Writes the follow flag to the author model if there is one, then sends the follow payload
     * only when needUpdate is true.
     */
    public void updateFollowStatus(boolean isFollowed, boolean needUpdate) {
        if (mAuthorModel != null) {
            mAuthorModel.setFollowed(isFollowed);
        }
        if (needUpdate) {
            notifyFollowStatusChanged();
        }
    }

    /**
     * Views are looked up by id and any may be null; the bind code here checks each one before
     * using it.
     */
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        public View mContentView;
        public View mLine;
        public BaseHeaderLayout mHeader;
        public FooterLayout mFooter;
        public View grayDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            mContentView = itemView.findViewById(R.id.ll_content);
            mHeader = itemView.findViewById(R.id.item_header);
            mFooter = itemView.findViewById(R.id.item_footer);
            grayDivider = itemView.findViewById(R.id.item_gray_divider);
            mLine = itemView.findViewById(R.id.item_line);
        }
    }
}
