/*
 * Binds one recommended circle card, showing an avatar, name, slogan and join button inside a
 * rounded layout with a thin stroke. The constructor casts the model to FollowAbleModel and
 * rewrites its avatar URL once for a square size, so each bind loads the resized image. Each bind
 * refreshes the followed flag from AuthorModel and sends taps through raiseAction to the delegates
 * supplied by the action factory. The holder counts the card as shown once a third of it is
 * visible.
 */
package com.miui.home.feed.ui.listcomponets.circle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.RCRelativeLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class CircleObject extends ViewObject<CircleObject.ViewHolder> {

    public FollowAbleModel mData;
    private final int defaultWidth;
    private final int defaultHeight;
    /**
     * Shown as the placeholder while the avatar URL loads.
     */
    public final Drawable mDefaultDrawable;

    public CircleObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory,viewObjectFactory);
        mData = (FollowAbleModel)data;
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.ic_circle_white, context.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_45_33);
        // Both sides come from the same dimension, so the requested avatar is square.
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_45_33);
        // This changes the model itself, so the sized URL replaces the original for everything
        // that later reads mData.
        mData.setAvatar(ImageUtil.changeImageUrl(mData.getAvatar(), defaultWidth, defaultHeight));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_circle_recommend;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder) {
        viewHolder.bindedViewObject = this;
        // Recomputed on every bind, so the flag shows AuthorModel's current answer each time the
        // card is bound again.
        mData.setFollowed(AuthorModel.isAuthorFollowed(mData));
        // An empty avatar falls back to the same white circle resource that serves as the
        // placeholder.
        if(!TextUtils.isEmpty(mData.getAvatar())){
            ImageLoader.loadImage(viewHolder.itemView.getContext(), mData.getAvatar(), mDefaultDrawable, viewHolder.mIvAuthorIcon);
        }else {
            ImageLoader.loadImage(viewHolder.itemView.getContext(),
                    R.drawable.ic_circle_white, viewHolder.mIvAuthorIcon);
        }
        ViewUtil.displayTextview(viewHolder.mTvAuthorTitle, mData.getName());
        ViewUtil.displayTextview(viewHolder.mTvAuthorSlogan, mData.getSlogan());

        viewHolder.mTvAuthorFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap raises two actions in this order, the follow action and then the
                // recommend-follow action, both carrying the same model.
                raiseAction(R.id.item_action_follow, mData);
                raiseAction(R.id.item_action_recommend_follow, mData);
            }
        });
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root view's own id is the action id, so handlers match on
                // ll_follow_recommend_root.
                raiseAction(viewHolder.mRoot.getId(), mData);
            }
        });
    }

    public FollowAbleModel getAuthor() {
        return mData;
    }

    public String getAuthorId() {
        return mData.getId();
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public CircleObject bindedViewObject;
        public ImageView mIvAuthorIcon;
        public TextView mTvAuthorTitle;
        public TextView mTvAuthorSlogan;
        public TextView mTvAuthorFollow;
        private RCRelativeLayout mRoot;

        public ViewHolder(View v) {
            super(v);
            mRoot = (RCRelativeLayout) v.findViewById(R.id.ll_follow_recommend_root);
            // The stroke is 2 pixels in the black_04 color and is set once, when the holder is
            // created.
            mRoot.setStrokeWidth(2);
            mRoot.setStrokeColor(v.getContext().getResources().getColor(R.color.black_04));
            // Child views are looked up under mRoot rather than the whole item view.
            mIvAuthorIcon = (ImageView) mRoot.findViewById(R.id.iv_avatar);
            mTvAuthorTitle = (TextView) mRoot.findViewById(R.id.tv_circle_title);
            mTvAuthorSlogan = (TextView) mRoot.findViewById(R.id.tv_circle_slogan);
            mTvAuthorFollow = (TextView) mRoot.findViewById(R.id.tv_circle_join);
        }

        @Override
        public boolean isShowEnough() {
            // The card counts as exposed once at least 33 percent of it is visible.
            return ViewUtil.isViewShowByPercent(itemView, 0.33f);
        }

        @Override
        public void reportShow() {

        }
    }
}
