/*
 * Contract for a video detail host that can shrink its game view and exposes its path, action
 * delegate and video model.
 */
package com.galterex.pro.detail;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;

public interface DetailVideoView {
    void shrinkGameView();
    String getPath();
    ActionDelegateProvider getActionDelegate();
    HomeVideoModel getVideoModel();
}
