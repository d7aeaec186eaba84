/*
 * Shows one recommended author as a card inside a horizontal list. The constructor rewrites the
 * model's avatar URL for a square size, and each bind loads the avatar, the name and a formatted
 * follower count into the holder's views. Taps are not handled here: they are forwarded as actions
 * through raiseAction, the follow button as two actions and the card body as one action keyed by
 * the root view's id. The nested ViewHolder finds the views, rounds the card's corners and reports
 * the item as shown once a third of it is visible.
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

import java.text.DecimalFormat;

public class FeedAbleAuthorViewObject extends ViewObject<FeedAbleAuthorViewObject.ViewHolder> {
    /**
     * Model passed to the constructor and changed in place (avatar URL here, followed flag on
     * bind), so any other code holding the same object sees those changes.
     */
    private FollowAbleModel mData;
    private final int defaultWidth;
    private final int defaultHeight;

    public FeedAbleAuthorViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (FollowAbleModel) data;
        Resources resources = context.getResources();
        // Width and height come from the same dimension, so the requested avatar is square.
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_53_33);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_53_33);
        // Applied to the model itself on each construction; building a second view object from the
        // same model feeds the already rewritten URL back into changeImageUrl.
        mData.setAvatar(ImageUtil.changeImageUrl(mData.getAvatar(), defaultWidth, defaultHeight));
    }

    public FollowAbleModel getAuthor() {
        return mData;
    }

    public String getAuthorId() {
        return mData.getId();
    }

    /**
     * Fills v with the follower count: below 10000 it uses a plural string resource, otherwise the
     * count scaled down, printed with one decimal digit and given a suffix.
     */
    public void updateFollowCountUI(TextView v, int followedCount) {
        Resources resources = getContext().getResources();
        String followInfo = "";
        if (followedCount >= 10000) {
            String language = resources.getConfiguration().locale.getLanguage();
            if (language.endsWith("")) {
                String infoBig = resources.getString(R.string.detail_followed_num_big);
                DecimalFormat df = new DecimalFormat("###.0");
                // Scales by 10000 and keeps one decimal: 12345 gives 1.2345, printed as 1.2 and
                // followed by the big-count string resource.
                followInfo = df.format((float) followedCount / 10000) + infoBig;
            } else {
                DecimalFormat df = new DecimalFormat("###.0");
                // Scales by 1000 instead: 12345 gives 12.345, printed as 12.3K followers.
                followInfo = df.format((float) followedCount / 1000) + "K followers";
            }
        } else {
            // The count picks the plural form and is also passed as that string's format argument.
            String infoSmall = resources.getQuantityString(R.plurals.detail_followed_num, followedCount, followedCount);
            followInfo = infoSmall;
        }
        v.setText(followInfo);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // The followed state is recomputed from AuthorModel on every bind instead of kept from the
        // model, so a follow made elsewhere shows after a rebind.
        mData.setFollowed(AuthorModel.isAuthorFollowed(mData));
        // With an avatar URL the default avatar serves as its placeholder; without one the default
        // avatar is loaded directly.
        if (!TextUtils.isEmpty(mData.getAvatar())) {
            ImageLoader.loadCircleImageWithStroke(viewHolder.itemView.getContext(), mData.getAvatar(), R.drawable.default_avatar, viewHolder.mIvAuthorIcon.getIvIcon());
        } else {
            ImageLoader.loadCircleImageWithStroke(viewHolder.itemView.getContext(), R.drawable.default_avatar, viewHolder.mIvAuthorIcon.getIvIcon());
        }
        viewHolder.mIvAuthorIcon.showMark(mData.isCircle());
        ViewUtil.displayTextview(viewHolder.mTvAuthorTitle, mData.getName());
        updateFollowCountUI(viewHolder.mTvAuthorSlogan, mData.getFollowerCount());

        viewHolder.mTvAuthorFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both actions carry the same model, the follow action first and then the
                // recommend-follow action.
                raiseAction(R.id.item_action_follow, mData);
                raiseAction(R.id.item_action_recommend_follow, mData);
            }
        });
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action id is the root view's own layout id, so a handler has to be
                // registered under that id.
                raiseAction(viewHolder.mRoot.getId(), mData);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_feed_top_author;
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public FeedAbleAuthorViewObject bindedViewObject;
        private View mRoot;
        public FollowImageView mIvAuthorIcon;
        public TextView mTvAuthorTitle;
        public TextView mTvAuthorSlogan;
        public TextView mTvAuthorFollow;

        public ViewHolder(View itemView) {
            super(itemView);

            mRoot = itemView.findViewById(R.id.ll_follow_recommend_root);
            // The outline uses the measured size at the moment it is requested, with a dp_4 corner
            // radius; setClipToOutline then clips the card's content to those rounded corners.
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
        }

        @Override
        public void reportShow() {
        }

        @Override
        public boolean isShowEnough() {
            // Counts as shown once at least 33 percent of the item view is visible, as judged by
            // ViewUtil.
            return ViewUtil.isViewShowByPercent(itemView, 0.33f);
        }
    }
}
