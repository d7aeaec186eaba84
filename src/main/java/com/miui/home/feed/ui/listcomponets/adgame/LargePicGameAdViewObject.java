/*
 * Large picture game ad item whose binding comes entirely from the parent, guarded against a
 * missing model; its holder adds an image field to the parent's holder.
 */
package com.miui.home.feed.ui.listcomponets.adgame;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;

/**
 * @FileName: LargePicGameAdViewObject
 * @Description: 大图长条模式游戏广告ViewObject
 */
public class LargePicGameAdViewObject extends BaseGameAdViewObject<LargePicGameAdViewObject.ViewHolder> {

    /**
     * Holder type the parent is parameterized with, adding a ResizeImageView reference, mImage,
     * beyond the base holder's views.
     */
    public static class ViewHolder extends BaseGameAdViewObject.ViewHolder {
        public ResizeImageView mImage;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public LargePicGameAdViewObject(Context context, GameFeedAdModel adModel, ActionDelegateFactory factory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, factory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(LargePicGameAdViewObject.ViewHolder viewHolder) {
        // Skips binding when there is no model, so the recycled holder keeps whatever it last
        // showed.
        if(mAdModel == null){
            return;
        }
        super.onBindViewHolder(viewHolder);
    }
}
