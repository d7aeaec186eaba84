/*
 * Binds a followed-feed item with its title and a small thumbnail beside it. The constructor casts
 * the data to its model and passes the image list to ImageUtil.changeImageUrl together with a
 * fixed thumbnail size from dimension resources, so the url work is done once per item rather than
 * on every bind. Binding loads only the first image, falling back to a gray placeholder drawable.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.follow.FollowOnePicRightModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.RightPicLayout;
import com.miui.newhome.view.RoundLayoutWrapImage;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * 带图的关注列表item，图片位置在右侧
 */

public class FollowOnePicRightObject extends BaseFollowViewObject<FollowOnePicRightObject.ViewHolder> implements ViewObject.LifeCycleNotify {
    private FollowOnePicRightModel mData;
    private final Drawable mDefaultDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public FollowOnePicRightObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        // Both thumbnail sides come from fixed dimension resources, unlike the large-picture item,
        // so the size does not depend on the screen width.
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_93_33);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_63_33);
        mData = (FollowOnePicRightModel) getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_follow_one_pic_right;
    }

    @Override
    public void adjustPaddingBottom(ViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mData == null) {
            return;
        }

        List<Image> images = mData.getImages();
        // All three checks are needed before indexing: a null list, an empty list or a null or
        // empty first url each leave the placeholder instead of starting a load.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).url)) {
            ImageLoader.loadImage(getContext(), images.get(0).url, mDefaultDrawable, holder.ivPic);
        } else {
            // Setting the placeholder here also clears a picture left by a previous item on a
            // recycled holder.
            holder.ivPic.setImageDrawable(mDefaultDrawable);
        }
        holder.title.setText(mData.getTitle());
        registerLifeCycleNotify(this);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
    }

    /**
     * The footer margin is applied once when the holder is created, so every item bound into this
     * holder shares the same dp_14 value.
     */
    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        private RightPicLayout rightPicLayout;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            rightPicLayout = itemView.findViewById(R.id.rl_right_pic_layout);
            rightPicLayout.leftFooterBottomMargin = mContentView.getResources().getDimensionPixelSize(R.dimen.dp_14);
            ivPic = ((RoundLayoutWrapImage) itemView.findViewById(R.id.iv_one_pic_right_pic)).getImageView();
        }
    }
}
