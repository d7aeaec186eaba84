/*
 * Game video ad item for the download variant: it binds the shared video ad layout and sizes the
 * player from the model's scale.
 */
package com.miui.home.feed.ui.listcomponets.adgame;

import android.content.Context;

import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

/**
 * @FileName: GameVideoAdViewObject
 * @Description: 游戏视频下载ViewObject
 */
public class GameVideoAdViewObject extends AbsGameVideoAdViewObject<AbsGameVideoAdViewObject.ViewHolder> {

    public GameVideoAdViewObject(Context context, GameFeedAdModel adModel, ActionDelegateFactory factory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, factory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(AbsGameVideoAdViewObject.ViewHolder viewHolder) {
        // Without a model the holder is left as it was.
        if(mAdModel == null){
            return;
        }
        super.onBindViewHolder(viewHolder);
        float scale = mAdModel.scale;
        // A scale of 0 is skipped because its reciprocal would not be finite; a scale of 0.5 gives
        // the player a ratio of 2.0.
        if (scale != 0) {
            viewHolder.player.setRatioXY(1/scale);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_video_ad_layout;
    }
}
