/*
 * Opens the immersive multi-video pager in three ways: from extras carrying a feed item and
 * content type, from a multivideo link, and from a feed's mini-video item through
 * AppUtil.openNews. Where a link or the app builds the intent, the test first checks that it
 * resolves to MultipleVideoActivity. It then probes the pages: the videos page for the linked
 * video, the comment sheet and its close, and the author page reached by a touch or by selecting
 * page 1. Screens.waitFor polls until the server-supplied text appears.
 */
package com.miui.newhome.business.ui.video.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.galterex.pro.shortvideo.ShortVideoFragment2;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.business.ui.details.WebViewDetailActivityTest;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The immersive multi-video pager, opened on a feed video or by its link, shows the videos page and the author page. */
@RunWith(RobolectricTestRunner.class)
public class MultipleVideoActivityTest {

    @Test
    public void videosAndAuthorPages() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        // The content type travels as the enum's string form.
        Intent intent = new Intent().putExtra("key_basemodel", WebViewDetailActivityTest.feedItems("video_recommend").get(0))
                .putExtra("key_content_type", MultipleVideoActivity.Type.PGC_VIDEO.toString());
        MultipleVideoActivity activity = Robolectric.buildActivity(MultipleVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Two pages: videos at index 0 and the author at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoLinkOpensThePagerOnItsVideoAndItsAuthor() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        // The video URL points at the test server named by the feed.server.url system property,
        // and is encoded so it stays one query value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("newhome://multivideo?id=video-2&videoUrl="
                + Uri.encode(System.getProperty("feed.server.url") + "video/video-2.wav")));
        assertEquals(MultipleVideoActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MultipleVideoActivity activity = Robolectric.buildActivity(MultipleVideoActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment the manager holds is taken as the videos page; its current data must
        // be the video the link named.
        ShortVideoFragment2 videos = (ShortVideoFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("video-2", videos.getCurrentData().getId());
        // past the first-time guide, a finger on comment opens the sheet in the page's container (over the title bar,
        // not inside the video's row), and one on its × closes it
        Screens.touch(activity.findViewById(R.id.rl_guide));
        Screens.touch(activity.findViewById(R.id.rl_guide));
        Screens.touch(activity.findViewById(R.id.comment_button));
        // The sheet is added asynchronously, so the test waits until its close button exists.
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.close) != null));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The sheet fragment's view sits two levels below the videos fragment's view, which puts
        // it in the page's container rather than inside a video row.
        assertSame(videos.getView(), fragments.findFragmentById(R.id.comments_container).getView().getParent().getParent());
        Screens.touch(activity.findViewById(R.id.close));
        // Touching × removes the fragment from comments_container, so the lookup comes back null
        // once the removal has run.
        assertTrue(Screens.waitFor(() -> fragments.findFragmentById(R.id.comments_container) == null));
        // a finger on the author opens page 1 on the video's author, whom the link does not name
        Screens.touch(activity.findViewById(R.id.tv_user_name));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(Screens.waitFor(() -> Screens.text(activity.getWindow().getDecorView()).contains("[慢生活]")));
    }

    @Test
    public void miniVideoItemOpensThePageWithItsAuthor() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        // Takes the first feed item flagged to show as a mini video; get() throws if the test feed
        // has none.
        HomeBaseModel mini = WebViewDetailActivityTest.feedItems("video_recommend").stream()
                .filter(item -> item.detailPageDisplayMiniVideo).findFirst().get();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.openNews(feed, mini, null);
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(MultipleVideoActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // The started intent is copied and given an explicit class so Robolectric can build it;
        // the resolve check above already ties it to this activity.
        MultipleVideoActivity activity = Robolectric.buildActivity(MultipleVideoActivity.class,
                new Intent(opened).setClass(feed, MultipleVideoActivity.class)).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // the author half reads the item's author: name and slogan from the server
        assertTrue(Screens.waitFor(() -> Screens.text(activity.getWindow().getDecorView()).contains("赛场内外")));
    }
}
