/*
 * Maps hot-tab models to their view objects and hands any other data to the parent provider. Each
 * created object gets this provider as its factory.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;

import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabNewsViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabRecommendViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabVideoNewsViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabVideoViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabWBRankViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabWBViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

public class HotTabViewObjectProvider extends HomeViewObjectProvider {

    @Override
    public ViewObject Model2ViewObject(Object data, Context context, ActionDelegateFactory delegate) {
        if (data instanceof HotTabSearchModel) {
            HotTabSearchModel model = (HotTabSearchModel)data;
            // hotType 6 is checked before viewType, so such a search model always becomes a
            // video-news item whatever its viewType is.
            if (model.hotType == 6){
                return  new HotTabVideoNewsViewObject(context, data, delegate,this);
            }
            String type = model.viewType;
            // viewType must be non-null here, because equals is called on it. For example,
            // "recommend_text" gives the recommend item, "text" gives the rank item, and any other
            // string gives the news item.
            if (type.equals("recommend_text")) {
                return new HotTabRecommendViewObject(context, data, delegate, this);
            } else if (type.equals("text")) {
                return new HotTabWBRankViewObject(context, data, delegate, this);
            }
            return  new HotTabNewsViewObject(context, data, delegate,this);
        } else if (data instanceof HotTabSearchGroupModel) {
            // A group with hotType 6 becomes a video group. Every other group becomes the default
            // group item.
            if (((HotTabSearchGroupModel) data).hotType == 6){
                return new HotTabVideoViewObject(context, data, delegate,this);
            }
            return new HotTabWBViewObject(context, data, delegate, this);
        }
        return super.Model2ViewObject(data, context, delegate);
    }
}
