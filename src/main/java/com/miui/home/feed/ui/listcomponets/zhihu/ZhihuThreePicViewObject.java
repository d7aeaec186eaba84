/*
 * Renders a card with a row of three pictures for a ZhihuThreePicModel, on top of the shared
 * ZhihuViewObject binding. The constructor sends the images, with a per-picture target size, to
 * ImageUtil.changeImageUrl once. Each bind clips the picture row to a rounded rectangle and fills
 * all three slots, rounding the left edge of the first slot and the right edge of the last. Slots
 * without a matching image get a null URL plus the placeholder drawable.
 */
package com.miui.home.feed.ui.listcomponets.zhihu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.zhihu.ZhihuThreePicModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class ZhihuThreePicViewObject extends ZhihuViewObject<ZhihuThreePicViewObject.ViewHolder> {
    private ZhihuThreePicModel mData;
    private final Drawable mCenterDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public static class ViewHolder extends ZhihuViewObject.ViewHolder {
        /**
         * Fixed at three slots, filled from pic1, pic2 and pic3 in order; the bind loop indexes
         * them 0 to 2.
         */
        private ImageView[] images = new ImageView[3];
        private View mPics;

        public ViewHolder(View itemView) {
            super(itemView);
            mPics = itemView.findViewById(R.id.ll_pics);
            images[0] = itemView.findViewById(R.id.pic1);
            images[1] = itemView.findViewById(R.id.pic2);
            images[2] = itemView.findViewById(R.id.pic3);
        }
    }

    public ZhihuThreePicViewObject(Context c, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(c, data, actionDelegateFactory, viewObjectFactory);
        final Resources resources = c.getResources();
        mCenterDrawable = resources.getDrawable(R.drawable.image_color_drawable, c.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_106_67);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_72);
        mData = (ZhihuThreePicModel) getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Unlike the other picture cards, the null check runs before the shared binding, so a null
        // mData skips that binding too.
        if (mData == null) {
            return;
        }
        super.onBindViewHolder(holder);
        // The outline uses the container's measured size at the time the outline is requested,
        // with a dp_4 corner radius; clipping to it rounds the row as a whole.
        holder.mPics.setOutlineProvider(new ViewOutlineProvider() {
                                            @Override
                                            public void getOutline(View view, Outline outline) {
                                                outline.setRoundRect(0, 0, holder.mPics.getMeasuredWidth(),
                                                    holder.mPics.getMeasuredHeight(), getContext().getResources().getDimensionPixelSize(R.dimen.dp_4));
                                            }
                                        }
        );
        holder.mPics.setClipToOutline(true);
        List<Image> imgs = mData.getImages();

        // A null list counts as zero, so every slot takes the null-URL path.
        int size = imgs == null ? 0 : imgs.size();

        // Slots past the list size get null; for example, with 2 images the third slot receives a
        // null URL and mCenterDrawable. Images beyond the third are ignored.
        for (int i = 0; i < 3; i++) {

            if (i == 0) {
                ImageLoader.loadRoundImageWithStroke(getContext(), i < size ? imgs.get(i).url : null,
                        mCenterDrawable, holder.images[i], GlideRoundCornersTransformation.CornerType.LEFT);
            } else if (i == 1) {
                // The middle slot is loaded without a corner type; only the two outer slots are
                // rounded.
                ImageLoader.loadImageWithStroke(getContext(), i < size ? imgs.get(i).url : null,
                        mCenterDrawable, holder.images[i]);
            } else if (i == 2) {
                ImageLoader.loadRoundImageWithStroke(getContext(), i < size ? imgs.get(i).url : null,
                        mCenterDrawable, holder.images[i], GlideRoundCornersTransformation.CornerType.RIGHT);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhihu_three_pic;
    }
}
