/*
 * Turns mini-video model objects into their view objects by checking the model's type. Each match
 * is built with this provider as its factory. Any other type is passed up to
 * HomeViewObjectProvider.
 */
package com.miui.home.feed.ui.listcomponets.mivideo;

import android.content.Context;

import com.miui.home.feed.model.bean.mivideo.MiVideoBannerModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoColumnModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoHistoryModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoThreeModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoTwoModel;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

/**
 * 秒追剧模块
 */
public class MiVideoViewObjectProvider extends HomeViewObjectProvider {


    @Override
    public ViewObject Model2ViewObject(Object data, Context context, ActionDelegateFactory factory) {
        // Checks run in order and the first match wins, so a model that is a subtype of two listed
        // classes gets the earlier view object.
        if (data instanceof MiVideoHistoryModel) {
            return new MiVideoHistoryObject(context, data, factory, this);
        }
        // column 栏目Model
        else if (data instanceof MiVideoColumnModel) {
            return new MiVideoColumnObject(context, data, factory, this);
        }
        // Banner
        else if (data instanceof MiVideoBannerModel) {
            return new MiVideoBannerObject(context, data, factory, this);
        }
        // 双列的列表
        else if (data instanceof MiVideoTwoModel) {
            return new MiVideoTwoObject(context, data, factory, this);
        }
        // 长短剧
        else if (data instanceof MiVideoThreeModel) {
            return new MiVideoThreeObject(context, data, factory, this);
        }

        // Only the five model types above are handled here; anything else, including null, is
        // decided by the parent provider.
        return super.Model2ViewObject(data, context, factory);
    }
}
