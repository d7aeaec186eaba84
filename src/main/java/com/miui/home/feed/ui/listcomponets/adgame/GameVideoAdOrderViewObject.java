/*
 * Ad list item for a game video ad that offers a reservation instead of a download, reusing the
 * video binding of its parent. Whether the user has already reserved, read from the ad model,
 * decides the button label, its background and text color, and which landing page an ad click
 * opens. Rebinds that carry payloads only refresh the button, so a change in reservation state can
 * be shown without rebinding the video.
 */
package com.miui.home.feed.ui.listcomponets.adgame;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * @FileName: GameVideoAdOrderViewObject
 * @Description: 游戏视频预约ViewObject
 */
public class GameVideoAdOrderViewObject extends GameVideoAdViewObject {

    public GameVideoAdOrderViewObject(Context context, GameFeedAdModel adModel, ActionDelegateFactory factory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, factory, viewObjectFactory);
    }

    @Override
    protected String getActionButtonStatus(Context context) {
        // Falls back to the parent's label only when there is no model; otherwise reserved users
        // see the view label and everyone else sees the reserve label.
        if(mAdModel != null){
            if(mAdModel.isUserReserved()){
                return context.getString(R.string.fiction_view);
            }else {
               return context.getString(R.string.detail_game_order);
            }
        }
        return super.getActionButtonStatus(context);
    }

    @Override
    public void onActiionButtonClicked(View view) {
        // Hands the click to the action delegate under the button's view id, with the model as
        // payload, instead of acting on it here.
        raiseAction(R.id.ad_tv_action, mAdModel);
    }

    @Override
    protected void onAdClicked(View referView) {
        String url;
        // Reserved users are sent to the landing page meant for the reserved state; everyone else
        // gets the ordinary landing page.
        if(mAdModel != null && mAdModel.isUserReserved()){
            url = mAdModel.landingPageUrlWithReserve;
        }else {
            url = mAdModel.landingPageUrl;
        }
        AppUtil.openDeepLink(referView.getContext(),url);
    }

    @Override
    protected void setGameType(BaseGameAdViewObject.ViewHolder viewHolder, String type) {
        // Ignores the type passed in and shows mGameTypeNew instead.
        super.setGameType(viewHolder, mGameTypeNew);
    }

    @Override
    protected void updateActionButtonStatus(BaseGameAdViewObject.ViewHolder viewHolder) {
        // Text, background and text color are all set from this one reading of the reserved flag.
        boolean hasReviewed = mAdModel.isUserReserved();
        viewHolder.tvAction.setText(hasReviewed ? mGameReviewStr : mGameOrderStr);
        if (hasReviewed) {
            viewHolder.tvAction.setBackgroundResource(R.drawable.shape_game_ad_button_bg_ordered);
            viewHolder.tvAction.setTextColor(viewHolder.tvAction.getContext().getColor(R.color.game_ad_tv_selected));
        } else {
            viewHolder.tvAction.setTextColor(viewHolder.tvAction.getContext().getColor(R.color.white_no_dark));
            viewHolder.tvAction.setBackgroundResource(R.drawable.shape_game_ad_button_bg);
        }
    }


    @Override
    protected void setTvTag(AbsGameVideoAdViewObject.ViewHolder viewHolder,List<String> tags) {
        // Passes null so the parent gets no tags for this variant.
        super.setTvTag(viewHolder, null);
    }

    @Override
    public void onBindViewHolder(AbsGameVideoAdViewObject.ViewHolder viewHolder, List<Object> payloads) {
        // Payload binds only refresh the button and leave the rest of the item as it was last
        // bound.
        updateActionButtonStatus(viewHolder);
    }

}
