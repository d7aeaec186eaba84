/*
 * Binds a followed-feed item showing a title over a row of three pictures. The constructor casts
 * the data to its model, loads one placeholder drawable shared by all three slots, and passes the
 * image list to ImageUtil.changeImageUrl with a fixed per-picture size. Each bind clips the
 * picture row to a rounded rectangle and loads the first three image urls into the three fixed
 * slots, with outer corners rounded on the first and last slots only.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.follow.FollowThreePicModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class FollowThreePicObject extends BaseFollowViewObject<FollowThreePicObject.ViewHolder> implements ViewObject.LifeCycleNotify {
    private FollowThreePicModel mData;
    private final Drawable mCenterDrawable;
    private final int defaultWidth;
    private final int defaultHeight;

    public FollowThreePicObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mCenterDrawable = resources.getDrawable(R.drawable.image_color_drawable, context.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_106_67);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_72);
        mData = (FollowThreePicModel) getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_three_pic;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        if (mData == null) {
            return;
        }
        viewHolder.title.setText(mData.getTitle());

        // A new outline provider is set on every bind; it reads the row's measured size each time
        // the outline is computed, so the rounding follows the row's current size instead of a
        // value captured at bind time.
        viewHolder.mPics.setOutlineProvider(new ViewOutlineProvider() {
            public void getOutline(View view, Outline outline) {
                int left = 0;
                int top = 0;
                int right = viewHolder.mPics.getMeasuredWidth();
                int bottom = viewHolder.mPics.getMeasuredHeight();

                // The corner radius is read from resources on each outline computation, and dp_4
                // is used for all four corners of the row.
                int corner = getContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
                outline.setRoundRect(left, top, right, bottom, corner);
            }
        });
        // Without this flag the outline would only affect shadows; turning it on makes the row
        // clip its child pictures to the rounded shape.
        viewHolder.mPics.setClipToOutline(true);

        List<Image> images = mData.getImages();
        // A null list is treated as zero images so the loop below never reads from it.
        int len = images != null ? images.size() : 0;
        // The loop always visits all three slots so a recycled holder is rebound in full; a slot
        // at or beyond the list length is passed a null url, e.g. with two images the third slot
        // gets null.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // The first slot rounds only its left corners and the last only its right, while
                // the middle one is square, so the three read as one rounded strip.
                ImageLoader.loadRoundImageWithStroke(getContext(), i < len ? images.get(i).url : null, mCenterDrawable,
                        viewHolder.images[i], GlideRoundCornersTransformation.CornerType.LEFT);
            } else if (i == 1) {
                ImageLoader.loadImageWithStroke(getContext(), i < len ? images.get(i).url : null, mCenterDrawable,
                        viewHolder.images[i]);
            } else if (i == 2) {
                ImageLoader.loadRoundImageWithStroke(getContext(), i < len ? images.get(i).url : null, mCenterDrawable,
                        viewHolder.images[i], GlideRoundCornersTransformation.CornerType.RIGHT);
            }
        }
        registerLifeCycleNotify(this);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
    }

    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        /**
         * The array size of three matches the fixed bound of the bind loop, and the constructor
         * fills each index from the layout.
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

}
