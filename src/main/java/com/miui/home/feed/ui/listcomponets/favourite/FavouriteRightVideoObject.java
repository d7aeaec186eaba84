/*
 * Binds one favourited video to the same right-thumbnail row layout used for favourited articles,
 * and adds a duration label over the picture. The constructor resolves the placeholder drawable
 * and the small thumbnail size, casts the data to FavouriteRightVideoModel, and passes its images
 * with that size to ImageUtil.changeImageUrl once. onBindViewHolder later fills the picture,
 * duration, title and favourite footer from the stored model.
 */
package com.miui.home.feed.ui.listcomponets.favourite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.footer.FooterLayout;
import com.miui.newhome.business.model.bean.favourite.FavouriteRightVideoModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class FavouriteRightVideoObject
        extends FeedItemBaseViewObject<FavouriteRightVideoObject.ViewHolder>
        implements ViewObject.LifeCycleNotify {

    private final int defaultWidth;
    private final int defaultHeight;
    private FavouriteRightVideoModel mData;
    private final Drawable mRightDrawable;

    public FavouriteRightVideoObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                                     ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mRightDrawable = resources.getDrawable(R.drawable.shape_image_gray_right_rounded, context.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_width);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_height);
        // Data of any other type fails this cast with ClassCastException at construction.
        mData = (FavouriteRightVideoModel)getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        // Shares the picture row's layout; the duration views are looked up in the holder and made
        // visible at bind time.
        return R.layout.item_favour_right_pic;
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject,
                                  ViewObject.LifeCycleNotifyType type) {
    }

    @Override
    public void onBindViewHolder(FavouriteRightVideoObject.ViewHolder vh) {
        super.onBindViewHolder(vh);
        List<Image> images = mData.getImages();
        // Only the first image is loaded, with the placeholder shown while it loads. A null or
        // empty list, or an empty first url, sets the placeholder directly, so a recycled view
        // drops the prior item's picture.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).url)) {
            ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, mRightDrawable,
                    vh.ivPic);
        } else {
            vh.ivPic.setImageDrawable(mRightDrawable);
        }
        // Visibility is set on every bind, so the duration container shows on each video row
        // whatever the layout's initial state.
        vh.llDuration.setVisibility(View.VISIBLE);
        // TimeUtil.formatTime turns the model's duration into the label text.
        vh.tvDuration.setText(TimeUtil.formatTime(mData.getDuration()));
        vh.title.setText(mData.getTitle());
        vh.vFooter.setData(this, new FooterBean(mData), FooterModel.FooterType.FAVOURITE_FOOTER, getStringExtraValue("nh_path"));
    }

    /**
     * Holds the row's five views, each looked up once when the holder is created.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView ivPic;
        private TextView tvDuration;
        private LinearLayout llDuration;
        private TextView title;
        private FooterLayout vFooter;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_fav_right_pic);
            llDuration = itemView.findViewById(R.id.ll_fav_right_pic_duration);
            tvDuration = itemView.findViewById(R.id.tv_fav_right_pic_duration);
            title = itemView.findViewById(R.id.tv_title);
            vFooter = itemView.findViewById(R.id.fl_fav_right_pic_footer);
        }
    }
}
