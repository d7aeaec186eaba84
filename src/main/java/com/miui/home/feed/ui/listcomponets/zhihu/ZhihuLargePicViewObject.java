/*
 * Renders a card with one large picture for a ZhihuLargePicModel, on top of the shared
 * ZhihuViewObject binding. The constructor computes a target size once: screen width minus two
 * side margins, by a fixed large-picture height. It passes the images with that size to
 * ImageUtil.changeImageUrl. Each bind then loads the first image with rounded corners, and falls
 * back to a gray placeholder when there is no image or URL.
 */
package com.miui.home.feed.ui.listcomponets.zhihu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.bean.zhihu.ZhihuLargePicModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.OneLargePicImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class ZhihuLargePicViewObject extends ZhihuViewObject<ZhihuLargePicViewObject.ViewHolder> {
    private ZhihuLargePicModel mData;
    private final Drawable mDefaultDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public static class ViewHolder extends ZhihuViewObject.ViewHolder {
        private OneLargePicImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_one_pic_large_pic);
        }
    }

    public ZhihuLargePicViewObject(Context c, Object data,
                                   ActionDelegateFactory actionDelegateFactory,
                                   ViewObjectFactory viewObjectFactory) {
        super(c, data, actionDelegateFactory, viewObjectFactory);
        final Resources resources = c.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, c.getTheme());
        // If dp_18 resolves to 54 px on a 1080 px wide screen, the width is 1080 − 108 = 972 px.
        defaultWidth = DisplayUtil.getScreenWidth() -
            resources.getDimensionPixelSize(R.dimen.dp_18) * 2;
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);
        mData = (ZhihuLargePicModel) getData();
        // Dereferences mData, so the data must be a non-null ZhihuLargePicModel at construction.
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        if (mData == null) {
            return;
        }
        // An absent or empty list shows the placeholder and stops; otherwise only the first image
        // is used.
        if (mData.getImages() == null || mData.getImages().size() <= 0) {
            viewHolder.ivPic.setImageDrawable(mDefaultDrawable);
            return;
        }
        Image img = mData.getImages().get(0);
        // The height-to-width ratio is passed to setRadius only when both sides are positive; for
        // example, 600 high by 800 wide gives 0.75. Otherwise setRadius is not called for this
        // bind.
        if (img.height > 0 && img.width > 0) {
            float ratio = img.height * 1.0f / img.width * 1.0f;
            if (ratio > 0) {
                viewHolder.ivPic.setRadius(ratio);
            }
        }
        if (!TextUtils.isEmpty(img.url)) {
            ImageLoader.loadRoundImageWithStroke(getContext(), img.url,
                mDefaultDrawable, viewHolder.ivPic);
        } else {
            viewHolder.ivPic.setImageDrawable(mDefaultDrawable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhihu_large_pic;
    }
}
