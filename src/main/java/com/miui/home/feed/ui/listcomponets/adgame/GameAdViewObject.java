/*
 * Game reservation card: it reuses the base game ad binding but swaps the download flow for
 * reserve state. Both the button label and the click target depend on mAdModel.isUserReserved(). A
 * reserved user gets the review label and landingPageUrlWithReserve; otherwise the order label and
 * landingPageUrl are used. Tags are always hidden, and the type label always uses the new game
 * string.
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

public class GameAdViewObject extends BaseGameAdViewObject<GameAdViewObject.ViewHolder> {

    public GameAdViewObject(Context context, GameFeedAdModel cardItemModel,
                            ActionDelegateFactory actionDelegateFactory,
                            ViewObjectFactory viewObjectFactory) {
        super(context, cardItemModel, actionDelegateFactory, viewObjectFactory);
    }

    public static class ViewHolder extends BaseGameAdViewObject.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected String getActionButtonStatus(Context context) {
        if (mAdModel != null) {
            if (mAdModel.isUserReserved()) {
                return context.getString(R.string.fiction_view);
            } else {
                return context.getString(R.string.detail_game_order);
            }
        } else {
            return super.getActionButtonStatus(context);
        }
    }

    @Override
    public void onActiionButtonClicked(View view) {
        // Raises the action through the action-delegate path, keyed by the button id with the
        // model as argument, instead of the base download click.
        raiseAction(R.id.ad_tv_action, mAdModel);
    }

    @Override
    protected void onAdClicked(View view) {
        String url = mAdModel != null && mAdModel.isUserReserved() ? mAdModel.landingPageUrlWithReserve :
                mAdModel.landingPageUrl;
        AppUtil.openDeepLink(view.getContext(), url);
    }

    @Override
    protected void setGameType(BaseGameAdViewObject.ViewHolder holder, String gameType) {
        // Ignores the passed label and always shows mGameTypeNew.
        super.setGameType(holder, mGameTypeNew);
    }

    @Override
    protected void updateActionButtonStatus(BaseGameAdViewObject.ViewHolder holder) {
        // Unlike the base version there is no download-type check, so every card shows either the
        // reviewed (ordered) style or the order style.
        boolean isOrderType = mAdModel.isUserReserved();
        holder.tvAction.setText(isOrderType ? mGameReviewStr : mGameOrderStr);
        if (isOrderType) {
            holder.tvAction.setBackgroundResource(R.drawable.shape_game_ad_button_bg_ordered);
            holder.tvAction.setTextColor(holder.tvAction.getContext().getColor(R.color.game_ad_tv_selected));
        } else {
            holder.tvAction.setTextColor(holder.tvAction.getContext().getColor(R.color.white_no_dark));
            holder.tvAction.setBackgroundResource(R.drawable.shape_game_ad_button_bg);
        }
    }

    @Override
    protected void setTvTag(ViewHolder holder, List<String> tags) {
        // Passes null so the base method always hides the tag view.
        super.setTvTag(holder, null);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        // Any partial rebind refreshes the action button, whatever the payload.
        updateActionButtonStatus(holder);
    }
}
