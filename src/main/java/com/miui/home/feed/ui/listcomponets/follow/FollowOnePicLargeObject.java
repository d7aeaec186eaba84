/*
 * Binds a followed-feed item that shows one large picture under its title. The constructor casts
 * the item data to its model once, works out a target picture size from the screen width and a
 * fixed height, and hands the image list and that size to ImageUtil.changeImageUrl before any
 * binding happens. Each bind first shows a gray placeholder, resizes the picture box to the first
 * image's aspect ratio, then loads that image's url into the inner ImageView.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.follow.FollowOnePicLargeModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.RoundLayoutWrapImage;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class FollowOnePicLargeObject extends BaseFollowViewObject<FollowOnePicLargeObject.ViewHolder> implements ViewObject.LifeCycleNotify {
    private FollowOnePicLargeModel mData;
    private final Drawable mDefaultDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public FollowOnePicLargeObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        // The target width is the screen width less two dp_18 side margins; for example a 1080 px
        // screen with dp_18 at 54 px gives 972 px.
        defaultWidth = DisplayUtil.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_18) * 2;
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);

        mData = (FollowOnePicLargeModel) getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_one_pic_large;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mData == null) {
            return;
        }
        // The placeholder is set before any branch so a recycled holder never keeps the previous
        // item's picture, and the null or empty list cases fall through with it still showing.
        holder.ivPic.setImageDrawable(mDefaultDrawable);
        if (mData.getImages() != null) {
            if (mData.getImages().size() > 0) {
                Image image = mData.getImages().get(0);
                // The box is resized only when both stored dimensions are positive; otherwise the
                // wrapper keeps whatever layout height it already had.
                if (image.height > 0 && image.width > 0) {
                    // Height over width, e.g. an 800 by 600 image gives 0.75, so with a 972 px
                    // width the box becomes 729 px tall.
                    float ratio = 1f * image.height / (image.width * 1f);
                    if (ratio > 0) {
                        holder.wrapImage.getLayoutParams().height = (int) (defaultWidth * ratio);
                        // Changing the LayoutParams field alone does not relayout the view, so the
                        // new height only takes effect after this request.
                        holder.wrapImage.requestLayout();
                    }
                }
                // Only the first image is shown. A null or empty url shows the gray placeholder
                // without a load, as does a null or empty list.
                if (!TextUtils.isEmpty(image.url)) {
                    ImageLoader.loadImage(getContext(), image.url, mDefaultDrawable, holder.ivPic);
                } else {
                    holder.ivPic.setImageDrawable(mDefaultDrawable);
                }
            }
        }

        holder.title.setText(mData.getTitle());
        registerLifeCycleNotify(this);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
    }

    /**
     * wrapImage is the rounded container that gets resized, while ivPic is the ImageView inside it
     * that receives the placeholder and the loaded bitmap.
     */
    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        private RoundLayoutWrapImage wrapImage;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            wrapImage = itemView.findViewById(R.id.iv_one_pic_large_pic);
            ivPic = wrapImage.getImageView();
        }
    }

}
