/*
 * Binds one followable author into a card layout with an avatar, a name, a slogan, a follow button
 * and a tappable body. The constructor rewrites the shared model's avatar URL for a dp_40 square.
 * Binding records this object on the holder, refreshes the followed flag and forwards taps as
 * actions through raiseAction. The nested ViewHolder finds the views, rounds and clips the card's
 * corners, sets up touch styles on the follow button and on the item, and reports the item as
 * shown once a third of it is visible.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.FollowImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import miuix.animation.ITouchStyle;

public class FollowAbleAuthorViewObject extends ViewObject<FollowAbleAuthorViewObject.ViewHolder> {
    /**
     * Model passed in and changed in place: the avatar URL in the constructor, the followed flag
     * on bind and the follow source on tap.
     */
    private FollowAbleModel mData;
    private final int defaultWidth;
    private final int defaultHeight;

    public FollowAbleAuthorViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (FollowAbleModel) data;
        Resources resources = context.getResources();
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_40);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_40);
        // Written back to the model, so later binds and any other users of the model read the
        // rewritten URL.
        mData.setAvatar(ImageUtil.changeImageUrl(mData.getAvatar(), defaultWidth, defaultHeight));
    }

    public FollowAbleModel getAuthor() {
        return mData;
    }

    public String getAuthorId() {
        return mData.getId();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // Links the holder back to this object, so code that has only the holder can reach the
        // bound author.
        viewHolder.bindedViewObject = this;
        // Re-read from AuthorModel on every bind, so a follow made elsewhere shows once the item
        // is rebound.
        mData.setFollowed(AuthorModel.isAuthorFollowed(mData));
        if (!TextUtils.isEmpty(mData.getAvatar())) {
            ImageLoader.loadCircleImageWithStroke(viewHolder.itemView.getContext(), mData.getAvatar(), R.drawable.default_avatar, viewHolder.mIvAuthorIcon.getIvIcon());
        } else {
            ImageLoader.loadCircleImageWithStroke(viewHolder.itemView.getContext(), R.drawable.default_avatar, viewHolder.mIvAuthorIcon.getIvIcon());
        }
        viewHolder.mIvAuthorIcon.showMark(mData.isCircle());
        ViewUtil.displayTextview(viewHolder.mTvAuthorTitle, mData.getName());
        // The slogan fills the place where FeedAbleAuthorViewObject shows a follower count.
        ViewUtil.displayTextview(viewHolder.mTvAuthorSlogan, mData.getSlogan());
        viewHolder.mTvAuthorFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is tagged with follow_card before both actions fire, so the handlers
                // of either action read this source.
                mData.setFollowSource("follow_card");
                raiseAction(R.id.item_action_follow, mData);
                raiseAction(R.id.item_action_recommend_follow, mData);
            }
        });
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised with the root view's id, so the handler is keyed by that view id rather
                // than by an item_action id.
                raiseAction(viewHolder.mRoot.getId(), mData);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_top_author;
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public FollowAbleAuthorViewObject bindedViewObject;
        private View mRoot;
        public FollowImageView mIvAuthorIcon;
        public TextView mTvAuthorTitle;
        public TextView mTvAuthorSlogan;
        public TextView mTvAuthorFollow;

        public ViewHolder(View itemView) {
            super(itemView);

            mRoot = itemView.findViewById(R.id.ll_follow_recommend_root);
            // The corner radius is dp_4 and the rectangle follows the measured size when the
            // outline is requested; setClipToOutline makes the children keep to it.
            mRoot.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0,0, mRoot.getMeasuredWidth(),mRoot.getMeasuredHeight(),
                            view.getContext().getResources().getDimensionPixelSize(R.dimen.dp_4));
                }
            });
            mRoot.setClipToOutline(true);
            mIvAuthorIcon = mRoot.findViewById(R.id.iv_follow_authors_avatar_circle);
            mTvAuthorTitle = mRoot.findViewById(R.id.tv_follow_authors_title);
            mTvAuthorSlogan = mRoot.findViewById(R.id.tv_follow_authors_slogan);
            mTvAuthorFollow = mRoot.findViewById(R.id.tv_follow_authors_action);

            ITouchStyle style = miuix.animation.a.a(new View[]{}).a();
            style.b(1f, new ITouchStyle.TouchType[0]);
            style.b(mTvAuthorFollow, new com.galterex.pro.anim.AnimConfig[0]);
            miuix.animation.a.a(new View[]{}).a().b(itemView, new com.galterex.pro.anim.AnimConfig[0]);
        }

        @Override
        public void reportShow() {
        }

        @Override
        public boolean isShowEnough() {
            // Counts as shown once 33 percent of the item view is visible.
            return ViewUtil.isViewShowByPercent(itemView, 0.33f);
        }
    }
}
