/*
 * Renders a card with one small picture on the right for a ZhihuRightPicModel, on top of the
 * shared ZhihuViewObject binding. The constructor passes the images, with the small-picture width
 * and height, to ImageUtil.changeImageUrl once. Each bind loads the first image with rounded
 * corners and a stroke, or shows a gray placeholder when there is no usable first URL.
 */
package com.miui.home.feed.ui.listcomponets.zhihu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.zhihu.ZhihuRightPicModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class ZhihuRightPicViewObject extends ZhihuViewObject<ZhihuRightPicViewObject.ViewHolder> {
    private ZhihuRightPicModel mData;
    private final Drawable mDefaultDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public static class ViewHolder extends ZhihuViewObject.ViewHolder {
        public ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_one_pic_right_pic);
        }
    }

    public ZhihuRightPicViewObject(Context c, Object data,
                                   ActionDelegateFactory actionDelegateFactory,
                                   ViewObjectFactory viewObjectFactory) {
        super(c, data, actionDelegateFactory, viewObjectFactory);
        final Resources resources = c.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, c.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_width);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_height);
        // Dereferences mData, so the data must be a non-null ZhihuRightPicModel.
        mData = (ZhihuRightPicModel) getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public void onBindViewHolder(ZhihuRightPicViewObject.ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        if (mData == null) {
            return;
        }
        List<Image> imgs = mData.getImages();
        // All three checks must pass for a load. A null list, an empty list or an empty first URL
        // each show the placeholder, which also replaces an image left in a recycled holder.
        if (imgs != null && imgs.size() > 0 && !TextUtils.isEmpty(imgs.get(0).url)) {
            ImageLoader.loadRoundImageWithStroke(getContext(), imgs.get(0).url,
                    mDefaultDrawable, viewHolder.ivPic);
        } else {
            viewHolder.ivPic.setImageDrawable(mDefaultDrawable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhihu_right_pic;
    }
}
