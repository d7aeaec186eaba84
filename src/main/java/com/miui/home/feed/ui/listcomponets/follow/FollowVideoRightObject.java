/*
 * Binds a followed-feed video item shown as a small picture beside its text: one thumbnail, a
 * duration badge, the title and a header menu. The constructor sizes the model's image URLs for
 * the thumbnail's fixed dimensions; onBindViewHolder then loads the first image or falls back to a
 * gray placeholder, formats the duration, and wires the menu. The menu click chooses between
 * unfollowing and marking the item not interesting from the state of the header's follow control
 * at click time. Lifecycle notices are registered but ignored, and bottom padding adjustment is
 * turned off by an empty override.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.follow.FollowVideoRightModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.RightPicLayout;
import com.miui.newhome.view.RoundLayoutWrapImage;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class FollowVideoRightObject extends BaseFollowViewObject<FollowVideoRightObject.ViewHolder>
        implements ViewObject.LifeCycleNotify {

    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        private ImageView ivPic;
        private LinearLayout llDuration;
        private TextView tvDuration;
        private RightPicLayout rightPicLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            rightPicLayout = itemView.findViewById(R.id.rl_right_pic_layout);
            // The bottom margin of the left footer is set to dp_14 once per holder, read from the
            // content view's resources.
            rightPicLayout.leftFooterBottomMargin = mContentView.getResources().getDimensionPixelSize(R.dimen.dp_14);
            // The ImageView inside the rounded wrapper is the one that later receives the loaded
            // picture.
            ivPic = ((RoundLayoutWrapImage) itemView.findViewById(R.id.iv_one_pic_right_pic)).getImageView();
            llDuration = (LinearLayout) itemView.findViewById(R.id.ll_duration);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    private FollowVideoRightModel mData;
    private final Drawable mDefaultDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public FollowVideoRightObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);

        Resources resources = context.getResources();
        // This gray shape is used both for an empty image list and as the placeholder passed to
        // the image loader.
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_93_33);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_63_33);

        // Casting to FollowVideoRightModel throws ClassCastException when the data is of another
        // type.
        mData = (FollowVideoRightModel)this.getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);

    }

    @Override
    public void onBindViewHolder(FollowVideoRightObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        if(mData == null){
            return;
        }
        holder.mHeader.setMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow control is read when the click happens, not at bind: hidden or
                // selected leads to unfollowing the author role, any other state to the
                // not-interesting action on the whole model.
                if(holder.mHeader.getFollow().getVisibility() == View.GONE || holder.mHeader.getFollow().isSelected()){
                    raiseAction(R.id.item_action_unfollow, mData.getFollowableRole());
                }else{
                    raiseAction(R.id.item_action_not_interesting, mData);
                }
            }
        });
        List<Image> images = mData.getImages();
        // A null or empty list shows the placeholder; otherwise only the first image is loaded,
        // with the placeholder passed along.
        if(images == null || images.isEmpty()){
            holder.ivPic.setImageDrawable(mDefaultDrawable);
        }else{
            ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, mDefaultDrawable, holder.ivPic);
        }
        // The badge is made visible on every bind, whatever the duration value.
        holder.llDuration.setVisibility(View.VISIBLE);
        holder.tvDuration.setText(TimeUtil.formatTime(mData.getDuration()));

        holder.title.setText(mData.getTitle());
        registerLifeCycleNotify(this);
    }

    @Override
    public void adjustPaddingBottom(ViewHolder holder) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_follow_one_pic_right;
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType notifyType) {
    }
}
