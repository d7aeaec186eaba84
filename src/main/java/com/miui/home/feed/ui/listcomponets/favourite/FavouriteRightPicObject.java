/*
 * Binds one favourited article to a row with a single right-hand thumbnail, a title and a
 * favourite footer. The constructor resolves the placeholder drawable and the small thumbnail size
 * from resources, casts the item data to HomeOnePicRightModel, and hands its images with that size
 * to ImageUtil.changeImageUrl once. Each onBindViewHolder then reuses those stored values to fill
 * the holder's three views.
 */
package com.miui.home.feed.ui.listcomponets.favourite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.recommend.HomeOnePicRightModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.footer.FooterLayout;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * Implements LifeCycleNotify with an empty handler, so any lifecycle notice it receives has no
 * effect.
 */
public class FavouriteRightPicObject extends FeedItemBaseViewObject<FavouriteRightPicObject.ViewHolder> implements ViewObject.LifeCycleNotify {

    private final int defaultWidth;
    private final int defaultHeight;
    private HomeOnePicRightModel mData;
    /**
     * Used both as the loader's placeholder and as the fallback when the item has no usable image.
     */
    private final Drawable mDefaultDrawable;

    public FavouriteRightPicObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                                   ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray_right_rounded, context.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_width);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_height);
        // The cast assumes the constructor's data is a HomeOnePicRightModel; other data fails here
        // with ClassCastException, before any bind.
        mData = (HomeOnePicRightModel)getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_favour_right_pic;
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType type) {}

    @Override
    public void onBindViewHolder(FavouriteRightPicObject.ViewHolder vh) {
        super.onBindViewHolder(vh);
        List<Image> images = mData.getImages();
        // Only the first image is shown. A null or empty list, or a first image with an empty url,
        // sets the placeholder directly, so a recycled view never keeps a previous item's picture.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).url)) {
            ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, mDefaultDrawable,
                    vh.ivPic);
        } else {
            vh.ivPic.setImageDrawable(mDefaultDrawable);
        }
        vh.title.setText(mData.getTitle());
        // The footer receives this object, a fresh FooterBean wrapping the model, the favourite
        // footer type and this item's nh_path extra.
        vh.vFooter.setData(this, new FooterBean(mData), FooterModel.FooterType.FAVOURITE_FOOTER, getStringExtraValue("nh_path"));
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView ivPic;
        private TextView title;
        private FooterLayout vFooter;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_fav_right_pic);
            title = itemView.findViewById(R.id.tv_title);
            vFooter = itemView.findViewById(R.id.fl_fav_right_pic_footer);
        }
    }
}
