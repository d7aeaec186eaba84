package com.xiaomi.feed;

import static org.junit.Assert.assertTrue;

import com.miui.home.feed.sdk.extensions.ImageLoaderImpl;
import com.miui.home.feed.sdk.extensions.SettingsImpl;
import com.miui.home.feed.sdk.extensions.TrackImpl;
import com.xiaomi.feed.service.FeedServiceManager;
import com.xiaomi.feed.service.IImageLoader;
import com.xiaomi.feed.service.ISettings;
import com.xiaomi.feed.service.ITrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start hands its settings, image loader and tracker to the feed SDK, whose views look them up by type. */
@RunWith(RobolectricTestRunner.class)
public class FeedFlowSdkTest {

    @Test
    public void appStartRegistersHostServices() {
        FeedServiceManager services = FeedServiceManager.Companion.getInstance();
        assertTrue(services.getService(ISettings.class) instanceof SettingsImpl);
        assertTrue(services.getService(IImageLoader.class) instanceof ImageLoaderImpl);
        assertTrue(services.getService(ITrack.class) instanceof TrackImpl);
    }
}
