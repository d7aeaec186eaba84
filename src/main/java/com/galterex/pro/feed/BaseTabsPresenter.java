package com.galterex.pro.feed;

/**
 * Tab presenter whose tabs come from its own source instead of the local channel list: the tab
 * requests of the multi-tab page are handed to {@link #loadTabs} and {@link #refreshTabs}.
 */
public abstract class BaseTabsPresenter extends MultiTabPresenter {
    protected final TabsView tabsView;

    public BaseTabsPresenter(TabsView tabsView) {
        super(tabsView);
        this.tabsView = tabsView;
    }

    public abstract void loadTabs(int type, int channelId);

    public abstract void loadTabs(int type, String channelType);

    public abstract void refreshTabs(int type);

    @Override
    public void getTabsByIndex(int multiTabType, int defaultSelectTabIndex) {
        loadTabs(multiTabType, defaultSelectTabIndex);
    }

    @Override
    public void getTabsById(int multiTabType, String selectChannelId) {
        loadTabs(multiTabType, selectChannelId);
    }

    @Override
    public void syncTabs2(int multiTabType) {
        refreshTabs(multiTabType);
    }
}
