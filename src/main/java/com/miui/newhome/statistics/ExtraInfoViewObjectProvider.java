/*
 * Wraps a ViewObjectFactory so each view object it builds is tagged with the current page context.
 * The provider holds tab, channel, page, topic, path and a select-data flag, all set through its
 * setters. Model2ViewObject hands creation to the factory, then copies that context onto the
 * result. The values are read at conversion time, so setters have to run before models are
 * converted and do not change objects already built.
 */
package com.miui.newhome.statistics;

import android.content.Context;

import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectCreator;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProviderBase;

public class ExtraInfoViewObjectProvider extends ViewObjectProviderBase {
    /**
     * May be null, in which case Model2ViewObject returns null for every model.
     */
    protected ViewObjectFactory viewObjectFactory;
    protected String bottomTabName;
    protected String channelName;
    protected String pageName;
    protected String topicName;
    protected String path;
    private boolean selectData = false;

    public ExtraInfoViewObjectProvider(ViewObjectFactory viewObjectFactory) {
        this.viewObjectFactory = viewObjectFactory;
    }

    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
        // Returns null when the factory is missing or builds nothing. The nh_path extra goes onto
        // any non-null object even when path is null, whereas the name fields below are copied
        // only when non-null, so an unset name leaves the object's own value as it was.
        ViewObject viewObject = null;
        if (viewObjectFactory != null) {
            viewObject = viewObjectFactory.Model2ViewObject(model, context, actionDelegateFactory);
        }
        if (viewObject != null) {
            viewObject.addExtraValue("nh_path", this.path);
        }
        if (viewObject instanceof FeedItemBaseViewObject) {
            FeedItemBaseViewObject viewObjectBase = (FeedItemBaseViewObject) viewObject;
            if (channelName != null) {
                viewObjectBase.setChannelName(channelName);
            }
            if (bottomTabName != null) {
                viewObjectBase.setBottomTabname(bottomTabName);
            }
            if (pageName != null){
                viewObjectBase.setPageName(pageName);
            }
            if (topicName != null){
                viewObjectBase.setTopicName(topicName);
            }
            // Unlike the names, the select flag is always written, so a false here overwrites
            // whatever the object already held.
            viewObjectBase.setSelectData(getSelectData());
        }
        return viewObject;
    }

    public void setBottomTabName(String bottomTabName) {
        this.bottomTabName = bottomTabName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public <T> void registerViewObjectCreator(Class<T> clazz, ViewObjectCreator<T> viewObjectCreator) {
        super.registerViewObjectCreator(clazz, viewObjectCreator);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getSelectData() {
        return selectData;
    }

    public void setSelectData(boolean selectData) {
        this.selectData = selectData;
    }

}
