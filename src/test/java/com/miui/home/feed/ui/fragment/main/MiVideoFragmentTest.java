/*
 * Checks two behaviours of the home screen's video channel under Robolectric with a paused main
 * looper, where posted work runs only when the looper is idled or a test waits. The first test
 * opens the channel through the HomeScreen helpers and follows it from loaded titles to the
 * activity its "more" row starts. The second builds a bare activity, list and adapter, and binds
 * one banner holder twice, so only the banner view object is under test.
 */
package com.miui.home.feed.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.mivideo.MiVideoBannerModel;
import com.miui.home.feed.ui.listcomponets.mivideo.MiVideoBannerObject;
import com.miui.home.feed.ui.listcomponets.mivideo.MiVideoMoreObject;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.qxr.feed.R;
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/** The Mi Video home channel, on a device with a Mi Video app that supports it, lists its videos from the server, and its "more" row opens Mi Video's channel filter; a banner row without a link opens nothing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiVideoFragmentTest {

    @Test
    public void channelListsItsVideos() throws Exception {
        // A package with this name and a version code goes into Robolectric's shadow package
        // manager, so lookups of it that the app makes during the test find it.
        PackageInfo miVideo = new PackageInfo();
        miVideo.packageName = "com.miui.video";
        miVideo.versionCode = 2019111590;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(miVideo);
        // Only the effect of agreed() matters here; its result, which the other tests turn into
        // the MainActivity with get(), is dropped.
        HomeScreen.agreed();
        Fragment channel = HomeScreen.openHomeChannel("mivideo");
        assertTrue(channel instanceof MiVideoFragment);
        // The title shows only after the server's answer is handled, so the check is repeated
        // through await rather than asserted once.
        HomeScreen.await(() -> HomeScreen.withText(channel.getView(), "纪录片：冬天的候鸟") != null);
        // the "more" row below the videos opens Mi Video's channel filter
        RecyclerView list = channel.getView().findViewById(R.id.recycler_view);
        // The more row is a child of the list only once it has been scrolled into view and laid
        // out, so each pass scrolls 200 px further until the row is shown with a nonzero height.
        HomeScreen.await(() -> {
            list.scrollBy(0, 200);
            View more = list.findViewById(R.id.ll_mivideo_more);
            return more != null && more.isShown() && more.getHeight() > 0;
        });
        list.findViewById(R.id.ll_mivideo_more).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiVideoMoreObject.DEEPLINK_MIVIDEO_MORE, open.getDataString());
    }

    /** A banner row rebound from a banner with a "more" link to one without opens nothing when tapped. */
    @Test
    public void reboundBannerWithoutLinkOpensNothing() {
        // No version code is set this time, so it keeps the int default 0.
        PackageInfo miVideo = new PackageInfo();
        miVideo.packageName = "com.miui.video";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(miVideo);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        MiVideoBannerModel linked = new MiVideoBannerModel();
        linked.setTitle("热播");
        linked.setMoreDeeplink("mivideo://video/hot");
        MiVideoBannerModel plain = new MiVideoBannerModel();
        plain.setTitle("猜你喜欢");
        adapter.add(new MiVideoBannerObject(activity, linked, new ActionDelegateProvider(), null));
        adapter.add(new MiVideoBannerObject(activity, plain, new ActionDelegateProvider(), null));
        // One holder is created for the first row's view type and bound to row 0 and then row 1,
        // as a recycled row would be, so anything left on it by the linked banner is still there
        // for the plain one.
        FeedFlowViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the quick-tap guard
        row.itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
