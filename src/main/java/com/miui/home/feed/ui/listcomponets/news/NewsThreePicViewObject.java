/*
 * Binds a feed card that shows three small pictures side by side, choosing both the layout and the
 * picture size by the feeds-list style setting. The constructor picks the small-picture width and
 * height dimens for that style and passes the image list and size to ImageUtil.changeImageUrl.
 * Each bind sets footer visibility from the card-info position, runs the base bind, and then loads
 * exactly three slots. Each slot gets a placeholder matching its position in the row.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeThreePicModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class NewsThreePicViewObject extends BaseRecommendViewObject<NewsThreePicViewObject.ViewHolder> {

    private HomeThreePicModel mData;

    public NewsThreePicViewObject(Context context, Object dataBean, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, dataBean, actionFactory, viewObjectFactory);
        Resources resources = context.getResources();
        // Cast once and reused by binds; the model must be a HomeThreePicModel.
        mData = (HomeThreePicModel)getData();
        int feedsListStyleOptimize = Settings.getFeedsListStyleOptimize();
        // Both names hold dimen resource ids rather than dp values; they are converted to pixels
        // just below.
        int picWidthDp = feedsListStyleOptimize==1 ? R.dimen.feed_item_pic_small_width_new : R.dimen.feed_item_pic_small_width;
        int picHeightDp = feedsListStyleOptimize==1 ? R.dimen.feed_item_pic_small_height_new : R.dimen.feed_item_pic_small_height;
        int defaultWidth = resources.getDimensionPixelSize(picWidthDp);
        int defaultHeight = resources.getDimensionPixelSize(picHeightDp);
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }

    @Override
    public int getLayoutId() {
        // This reads the same setting as the constructor, so a value of 1 pairs the new layout
        // with the new picture size.
        return Settings.getFeedsListStyleOptimize()==1 ? R.layout.item_view_news_three_pic_new : R.layout.item_view_news_three_pic;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        final HomeBaseModel model = mData;
        if (model == null) {
            return;
        }

        // Footer visibility is set before the base bind, so the base bind can still change the
        // footer afterwards. "top" and "neither" hide it, while "bottom" and "top_bottom" show it.
        if (TextUtils.equals("top", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.GONE);
        } else if (TextUtils.equals("bottom", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("top_bottom", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("neither", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.GONE);
        }

        super.onBindViewHolder(viewHolder);

        List<Image> images = mData.getImages();
        // A null list counts as size 0, so every slot gets a null URL and only its placeholder
        // drawable.
        int size = images != null ? images.size() : 0;
        // All three slots are bound even when there are fewer images. For example, with two
        // images, slot 2 receives a null URL and the right-radius placeholder.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // The left slot uses the left-rounded placeholder, the middle slot the square one
                // and the right slot the right-rounded one, so the row reads as one rounded strip.
                ImageLoader.loadImage(getContext(), i < size ? images.get(i).url : null, viewHolder.leftRadiusDrawable, viewHolder.images[i]);
            } else if (i == 1) {
                ImageLoader.loadImage(getContext(), i < size ? images.get(i).url : null, viewHolder.noRadiusDrawable, viewHolder.images[i]);
            } else if (i == 2) {
                ImageLoader.loadImage(getContext(), i < size ? images.get(i).url : null, viewHolder.rightRadiusDrawable, viewHolder.images[i]);
            }
        }
    }

    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {

        /**
         * The array has a fixed length of 3 because the bind loop indexes slots 0 to 2 directly.
         */
        private ImageView[] images = new ImageView[3];
        private Drawable leftRadiusDrawable;
        private Drawable noRadiusDrawable;
        private Drawable rightRadiusDrawable;

        public ViewHolder(View view) {
            super(view);
            images[0] = view.findViewById(R.id.pic1);
            images[1] = view.findViewById(R.id.pic2);
            images[2] = view.findViewById(R.id.pic3);
            // Placeholders are loaded once per holder from the view's context and reused on every
            // bind.
            leftRadiusDrawable = view.getContext().getDrawable(R.drawable.image_place_left_radius);
            rightRadiusDrawable = view.getContext().getDrawable(R.drawable.image_place_right_radius);
            noRadiusDrawable = view.getContext().getDrawable(R.drawable.image_place_no_radius);
        }
    }
}
