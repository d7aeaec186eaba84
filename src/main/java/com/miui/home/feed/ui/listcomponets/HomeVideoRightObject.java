/*
 * Binds a feed card that shows a title, a small right-side thumbnail with a duration label, and a
 * footer. The constructor formats the duration once and resizes the image URLs to the
 * small-picture dimensions. Each bind reuses those results. It loads the first image as a rounded,
 * stroked thumbnail, or shows the gray rounded default when there are no images.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.HomeVideoRightModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.FontUitl;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class HomeVideoRightObject extends BaseRecommendViewObject<HomeVideoRightObject.ViewHolder>  {

    private HomeVideoRightModel mData;
    private String mDuration;

    public HomeVideoRightObject(Context context, Object object, ActionDelegateFactory
            actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mData = (HomeVideoRightModel) getData();
        // Formatted once here and reused by every bind, so a later change to the model's duration
        // is not reflected.
        mDuration = TimeUtil.formatTime(mData.getDuration());
        ImageUtil.changeImageUrl(mData.getImages(),
                resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_width),
                resources.getDimensionPixelSize(R.dimen.feed_item_pic_small_height));
    }

    @Override
    public void onBindViewHolder(HomeVideoRightObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // With no model, binding stops before any view is touched.
        if (mData == null) {
            return;
        }
        List<Image> images = mData.getImages();
        // A null or empty list shows the default drawable directly. Otherwise the first image is
        // loaded, with the same drawable passed as its placeholder.
        if (images == null || images.isEmpty()) {
            holder.ivPic.setImageDrawable(holder.defaultDrawable);
        } else {
            ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, holder.defaultDrawable, holder.ivPic);
        }
        holder.tvDuration.setText(mDuration);
        holder.title.setText(mData.getTitle());
        showFooterLayout(holder, mData);
    }
    private void showFooterLayout(HomeVideoRightObject.ViewHolder holder, HomeVideoRightModel data) {
        // Only "top" and "neither" hide the footer. Any other value, including null, shows it,
        // because TextUtils.equals accepts null.
        if (TextUtils.equals("top", data.getCardInfoPosition())) {
            holder.foot.setVisibility(View.GONE);
        } else if (TextUtils.equals("neither", data.getCardInfoPosition())) {
            holder.foot.setVisibility(View.GONE);
        } else {
            holder.foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_head_one_pic_right;
    }

    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private ImageView ivPic;
        private LinearLayout llDuration;
        private TextView tvDuration;
        private   Drawable defaultDrawable;

        public ViewHolder(View root) {
            super(root);
            ivPic = root.findViewById(R.id.iv_one_pic_right_pic);
            llDuration = root.findViewById(R.id.ll_duration);
            tvDuration = root.findViewById(R.id.tv_duration);
            // For this card type, the duration container is always made visible, and the duration
            // uses the number font.
            llDuration.setVisibility(View.VISIBLE);
            FontUitl.setMiNumFont(tvDuration);
            // The default drawable is fetched once per holder and shared by both image paths in
            // onBindViewHolder.
            defaultDrawable=root.getContext().getDrawable(R.drawable.shape_image_gray_right_rounded);
        }
    }

}
