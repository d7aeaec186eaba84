/*
 * Binds a video ad card for the video feed. It leaves the title-status step empty, answers false
 * to the base rounded-image query, and stops playback when under a tenth of the card shows. A
 * close tap raises the more-button action with the model.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class VideoFeedAdViewObject<T extends VideoFeedAdViewObject.ViewHolder> extends AbsVideoAdViewObject<VideoFeedAdViewObject.ViewHolder> {

    public static class ViewHolder extends AbsVideoAdViewObject.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void checkStop() {
            // A playing card with, say, 5% of its area on screen is stopped; a card that is not
            // playing is never touched.
            if (!ViewUtil.isViewShowByPercent(this.itemView, 0.1f) && isPlaying()) {
                stop();
            }
        }
    }

    public VideoFeedAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory,
                                 ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory, viewObjectFactory);
    }

    /**
     * Empty override, so the base title-status update is not applied to this card.
     */
    @Override
    protected void updateTitleStatus(VideoFeedAdViewObject.ViewHolder holder) {
    }

    @Override
    protected boolean isLoadRoundImage() {
        return false;
    }

    @Override
    public void onAdCloseClicked(View view) {
        // The base close handling runs only when isNeedDarkModel is set, while the more-button
        // action with the model is raised in every case.
        if (isNeedDarkModel) {
            super.onAdCloseClicked(view);
        }
        raiseAction(R.id.item_action_more_btn_ad_click, mAdModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_feed_video;
    }
}
