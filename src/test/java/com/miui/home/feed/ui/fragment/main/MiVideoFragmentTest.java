package com.miui.home.feed.ui.fragment.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;

import com.miui.newhome.business.ui.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The Mi Video home channel, on a device with a Mi Video app that supports it, lists its videos from the server. */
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
    }
}
