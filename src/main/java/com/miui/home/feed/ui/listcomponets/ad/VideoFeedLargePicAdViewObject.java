/*
 * Binds a single large-image ad for the video feed: the first image URL is loaded into the pic
 * view over a gray placeholder, and the title-status step is left empty. A close tap raises the
 * more-button action, and it runs the base close handling first only when isNeedDarkModel is set.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class VideoFeedLargePicAdViewObject extends BaseAdViewObject<VideoFeedLargePicAdViewObject.ViewHolder> {

    public static class ViewHolder extends BaseAdViewObject.ViewHolder {

        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.pic);
        }
    }

    public VideoFeedLargePicAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory,
                                         ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory, viewObjectFactory);
    }

    @Override
    protected void updateTitleStatus(VideoFeedLargePicAdViewObject.ViewHolder holder) {
    }

    @Override
    public void onAdCloseClicked(View view) {
        // Base close handling is conditional, but the action below is raised on every close tap.
        if (isNeedDarkModel) {
            super.onAdCloseClicked(view);
        }
        raiseAction(R.id.item_action_more_btn_ad_click, mAdModel);
    }

    @Override
    public void onBindViewHolder(VideoFeedLargePicAdViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // mAdModel is read without a null check here, so a model must be set before binding.
        List<String> imgs = mAdModel.imgUrls;
        // An absent or empty list yields an empty URL instead of an index error, and only the
        // first URL is ever used.
        String url = (imgs == null || imgs.isEmpty()) ? "" : mAdModel.imgUrls.get(0);
        ImageLoader.loadImage(getContext(), url, R.drawable.shape_image_gray, holder.image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_video_feed_large_pic;
    }
}
