/*
 * Checks that MultiTabPresenter turns a channel sync into fragment classes and tab models for its
 * view. It also checks that an edited local channel list is uploaded and then returned by the next
 * sync. The view callback stores its arguments in three fields, and a null fragments field means
 * that nothing has been delivered yet. waitFor idles the main looper until that changes.
 */
package com.galterex.pro.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.ui.fragment.main.SelectedFragment;
import com.miui.home.feed.ui.fragment.ChannelFragment;
import com.miui.newhome.business.model.TabModel;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.PreferenceUtil;
import com.galterex.pro.presenter.ChannelPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * After consent, the main tab sync fetches the channel config from the server stand-in, stores it and hands the
 * view one fragment per channel, recommend first and selected; an edited local list is uploaded first.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTabPresenterTest {
    /**
     * Set by onGetTabs. The tests reset it to null so that the next delivery can be detected.
     */
    private List<Class> fragments;
    private List<TabModel> tabs;
    private int position;

    private final TabsView view = new TabsView() {
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getPath() { return "test"; }
        @Override public void setPresenter(TabsPresenter p) { }
        @Override public void onGetTabs(List<Class> fragmentClasses, List<TabModel> tabModels, List<Bundle> args, int pos, int version, boolean more) {
            fragments = fragmentClasses;
            tabs = tabModels;
            position = pos;
        }
    };

    /**
     * Polls up to 200 × 25 ms with the main looper idled each time, then asserts, so a sync that
     * never reaches the view fails the test.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Maps the tabs to their channelKey, in order, so they can be compared with a list of channel
     * types.
     */
    private static List<String> keys(List<TabModel> tabs) {
        List<String> keys = new ArrayList<>();
        for (TabModel tab : tabs) keys.add(tab.channelKey);
        return keys;
    }

    @Test
    public void syncMapsServerChannelsToFragments() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        new MultiTabPresenter(view).syncTabs2(0);
        waitFor(() -> fragments != null);

        assertEquals("recommend", tabs.get(0).channelKey);
        assertEquals(SelectedFragment.class, fragments.get(0));
        assertEquals(ChannelFragment.class, fragments.get(1));
        assertEquals(0, position);
        // The sync must also have stored more than 4 channels in the local cache for index 0.
        assertTrue(ChannelHelper.getLocalCacheAllChannels(0).size() > 4);
    }

    @Test
    public void editorSaveIsUploadedAndServedByTheNextSync() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        MultiTabPresenter presenter = new MultiTabPresenter(view);
        presenter.syncTabs2(0);
        waitFor(() -> fragments != null);
        // Cleared so that the second waitFor waits for the second sync and not the first.
        fragments = null;

        List<Channel> mine = ChannelHelper.getLocalCacheChannels(0);
        // Removing index 1, the second channel, makes the saved list differ from what the server
        // first returned.
        mine.remove(1);
        ChannelHelper.saveMyChannelsToLocal(mine, 0);
        // Marking the local cache as not synced is what lets saveMyChannels upload it. The wait
        // below ends when the flag turns true again.
        PreferenceUtil.getLocalInstance().setBoolean(ChannelHelper.KEY_TABS_LOCAL_CACHE_SYNCED + 0, false);
        new ChannelPresenter(null, null).saveMyChannels(mine, 0);
        waitFor(() -> ChannelHelper.isMyTabsLocalCacheSynced(0));
        // Emptying the local list means the tabs of the next sync can only match mine if they come
        // from the server.
        ChannelHelper.saveMyChannelsToLocal(new ArrayList<>(), 0);
        presenter.syncTabs2(0);
        waitFor(() -> fragments != null);

        List<String> expected = new ArrayList<>();
        for (Channel channel : mine) expected.add(channel.channelType);
        // Each tab's channelKey must equal the channelType of the edited list, in the same order.
        assertEquals(expected, keys(tabs));
    }
}
