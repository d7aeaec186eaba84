package com.miui.home.feed.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.ui.listcomponets.mivideo.MiVideoMoreObject;
import com.miui.newhome.business.ui.HomeScreen;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The Mi Video home channel, on a device with a Mi Video app that supports it, lists its videos from the server, and its "more" row opens Mi Video's channel filter. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiVideoFragmentTest {

    @Test
    public void channelListsItsVideos() throws Exception {
        PackageInfo miVideo = new PackageInfo();
        miVideo.packageName = "com.miui.video";
        miVideo.versionCode = 2019111590;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(miVideo);
        HomeScreen.agreed();
        Fragment channel = HomeScreen.openHomeChannel("mivideo");
        assertTrue(channel instanceof MiVideoFragment);
        HomeScreen.await(() -> HomeScreen.withText(channel.getView(), "纪录片：冬天的候鸟") != null);
        // the "more" row below the videos opens Mi Video's channel filter
        RecyclerView list = channel.getView().findViewById(R.id.recycler_view);
        HomeScreen.await(() -> {
            list.scrollBy(0, 200);
            View more = list.findViewById(R.id.ll_mivideo_more);
            return more != null && more.isShown() && more.getHeight() > 0;
        });
        list.findViewById(R.id.ll_mivideo_more).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiVideoMoreObject.DEEPLINK_MIVIDEO_MORE, open.getDataString());
    }
}
