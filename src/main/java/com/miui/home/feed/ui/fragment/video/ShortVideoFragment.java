/*
 * Video fragment whose feed comes from the selected-video channel data provider, and whose
 * tracking path is built from the channel name.
 */
package com.miui.home.feed.ui.fragment.video;

import com.miui.home.feed.model.bean.SelectedVideoChannelDataProvider;
import com.galterex.pro.feed6.FeedListPresenter;

public class ShortVideoFragment extends BaseVideoFragment {
    public ShortVideoFragment() {
    }

    @Override
    protected FeedListPresenter.DataProvider createDataProvider() {
        return new SelectedVideoChannelDataProvider(mFeedCacheManager, getChanelType(), mLauncherActivity);
    }

    @Override
    public String getOneTrackPath() {
        return getOneTrackPathByChannelName();
    }

}
