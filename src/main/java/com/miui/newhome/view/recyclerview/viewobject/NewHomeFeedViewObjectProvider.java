/*
 * Extends the base conversion by stamping each result with page context: the path goes under the
 * extra key "nh_path", and the page name goes on FeedItemBaseViewObject instances. A null path or
 * page name skips that stamp, and the setters affect only view objects created afterwards.
 */
package com.miui.newhome.view.recyclerview.viewobject;

import android.content.Context;

import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;

public class NewHomeFeedViewObjectProvider extends ViewObjectProvider{
    protected String mPageName;
    protected String mPath;

    public NewHomeFeedViewObjectProvider(String pageName, String path) {
        this.mPageName = pageName;
        this.mPath = path;
    }

    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory ef) {
        // A null result passes through unchanged, since the instanceof check is also false for
        // null.
        ViewObject vo = super.Model2ViewObject(model, context, ef);
        if(vo != null && mPath != null) {
            vo.addExtraValue("nh_path", mPath);
        }

        if (vo instanceof FeedItemBaseViewObject) {
            FeedItemBaseViewObject baseVo = (FeedItemBaseViewObject) vo;
            if (mPageName != null) {
                baseVo.setPageName(mPageName);
            }
        }

        return vo;
    }

    public void setPageName(String pageName) {
        this.mPageName = pageName;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
