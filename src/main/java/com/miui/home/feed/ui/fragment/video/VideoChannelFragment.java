/*
 * Video fragment whose feed is loaded by the video channel data provider, which is built from the
 * cache manager, the channel and the launcher activity.
 */
package com.miui.home.feed.ui.fragment.video;

import com.miui.home.feed.model.VideoChannelDataProvider;
import com.galterex.pro.feed6.FeedListPresenter;

public class VideoChannelFragment extends BaseVideoFragment{

    public VideoChannelFragment(){

    }

    @Override
    protected FeedListPresenter.DataProvider createDataProvider() {
        return new VideoChannelDataProvider(mFeedCacheManager, mChannel, mLauncherActivity);
    }
}
