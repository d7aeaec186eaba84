package com.miui.newhome.business.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.miui.newhome.business.basicmode.BasicModeNewsDetailActivity;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.FavorModelRepository;
import com.miui.newhome.business.model.ModelContract;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.db.FavorFeedHelper;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowStatFs;

/** Favourites: a list that fails to load (here before consent) shows the empty tip; an empty list's Retry asks the server again and
 *  shows a favourite kept meanwhile; reopened, the list keeps each favourite once in the
 *  local cache and the system search; in basic mode a favourite opens the basic-mode detail page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavorActivityTest {

    @Test
    public void failedLoadShowsTheTip() throws Exception {
        FavorActivity activity = Robolectric.buildActivity(FavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavorActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[Loading failed]")));
    }

    @Test
    public void reopenedFavouriteIsKeptOnceAndOpensTheBasicDetailPageInBasicMode() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        // the data partition has free room, as on a phone (the list's local save checks it)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // nothing kept yet: the empty list offers Retry
        View empty = Robolectric.buildActivity(FavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavorActivity.class)).setup().get().getWindow().getDecorView();
        assertTrue(Screens.text(empty), Screens.waitFor(() -> Screens.text(empty).contains("[Retry]")));
        HomeBaseModel item = new HomeBaseModel();
        item.setId("doc-1");
        item.viewType = "item_news_one_pic_right";
        java.util.concurrent.atomic.AtomicBoolean favored = new java.util.concurrent.atomic.AtomicBoolean();
        new FavorModelRepository(RuntimeEnvironment.getApplication()).favor(item, new ModelContract.ModelCallback<HomeBaseModel>() {
            @Override
            public void onSuccess(HomeBaseModel model) {
                favored.set(true);
            }
        });
        assertTrue(Screens.waitFor(favored::get));
        Screens.touch(empty.findViewById(com.qxr.feed.R.id.reload)); // Retry loads the list again: the favourite kept meanwhile shows
        assertTrue(Screens.text(empty), Screens.waitFor(() -> HomeScreen.withText(empty, "新款折叠屏手机发布，续航提升两成") != null));
        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        FavorActivity activity = null;
        for (int open = 0; open < 3; open++) { // My page -> Favorites, three times: each load saves the list locally
            activity = Robolectric.buildActivity(FavorActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FavorActivity.class)).setup().get();
            View shown = activity.getWindow().getDecorView();
            assertTrue(Screens.text(shown), Screens.waitFor(() -> HomeScreen.withText(shown, "新款折叠屏手机发布，续航提升两成") != null));
        }
        // the cache and the system search's suggestions hold the favourite once
        assertTrue(Screens.waitFor(() -> FavorFeedHelper.findByTitleLike("折叠屏") != null));
        try (Cursor suggestions = activity.getContentResolver().query(
                Uri.parse("content://com.qxr.feed.globalSearchProvider/search_suggest_query"), null, null, new String[] {"折叠屏"}, null)) {
            assertEquals(1, suggestions.getCount());
        }
        assertEquals(1, FavorFeedHelper.count());
        View screen = activity.getWindow().getDecorView();
        View row = HomeScreen.withText(screen, "新款折叠屏手机发布，续航提升两成");
        while (!row.isClickable()) row = (View) row.getParent();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past the quick-tap guard
        row.performClick();
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(BasicModeNewsDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
    }
}
