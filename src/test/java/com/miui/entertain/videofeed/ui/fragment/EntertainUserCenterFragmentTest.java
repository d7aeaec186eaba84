/*
 * Walks the liked videos path through the home activity with the feed style set to 3. It dismisses
 * the startup dialog, checks the empty My likes tip, moves past the guide page to the first video,
 * waits for its count of 52 and likes it, expecting 53. It then opens My likes from the feed menu
 * and waits for the cover's cross-faded bitmap and the same 53. Finally it taps the cover's cell
 * and builds the player from the started intent, whose like count must also read 53.
 */
package com.miui.entertain.videofeed.ui.fragment;

import static com.miui.newhome.business.ui.HomeScreen.await;
import static com.miui.newhome.business.ui.HomeScreen.inWindows;
import static com.miui.newhome.business.ui.HomeScreen.run;
import static com.miui.newhome.business.ui.HomeScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.ui.activity.EntertainUserCenterActivity;
import com.miui.entertain.videofeed.ui.activity.EntertainVideoPlayActivity;
import com.miui.entertain.videofeed.viewobject.EntertainShortVideoViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;


/** Entertain liked videos: with none, My likes says so; a video liked in the feed shows in My likes with its cover and the feed's count; its cover opens the player at that count. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainUserCenterFragmentTest {

    @Test
    public void likedVideoListedAndCoverOpensThePlayer() throws Exception {
        Settings.setHomeFeedStyle(3);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second for startup work before the dialog's positive button is looked up.
        run(500);
        inWindows(R.id.btn_dialog_btn_positive).performClick();
        // nothing liked yet: My likes shows its tip
        EntertainUserCenterActivity empty = Robolectric.buildActivity(EntertainUserCenterActivity.class).setup().get();
        await(() -> withText(empty.getWindow().getDecorView(), "No likes yet") != null);
        // past the guide page, the feed's first video (video-1, 52 likes), liked with its like button
        await(() -> home.findViewById(R.id.video_container) != null && ((RecyclerView) home.findViewById(R.id.video_container)).getAdapter().getItemCount() > 1);
        ((RecyclerView) home.findViewById(R.id.video_container)).smoothScrollToPosition(1);
        // A one-element array, so the await lambda can assign the holder; locals a lambda captures
        // must be effectively final.
        EntertainShortVideoViewObject.ViewHolder[] video = new EntertainShortVideoViewObject.ViewHolder[1];
        await(() -> {
            RecyclerView feed = home.findViewById(R.id.video_container);
            // Scans only the attached children and stops at the first short-video holder; the feed
            // may still be null early on.
            for (int i = 0; feed != null && i < feed.getChildCount() && video[0] == null; i++) {
                RecyclerView.ViewHolder holder = feed.getChildViewHolder(feed.getChildAt(i));
                if (holder instanceof EntertainShortVideoViewObject.ViewHolder) video[0] = (EntertainShortVideoViewObject.ViewHolder) holder;
            }
            // contentEquals compares with the shown CharSequence directly.
            return video[0] != null && "52".contentEquals(video[0].likeCountTextView.getText());
        });
        video[0].likeButton.performClick();
        run(500);
        // Liking adds one to the shown count: 52 becomes 53.
        assertEquals("53", video[0].likeCountTextView.getText().toString());

        // the feed's menu: My likes
        home.findViewById(R.id.menu).performClick();
        run(50);
        inWindows(R.id.tv_like).performClick();
        Intent likes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start may be recorded on the application or on the home activity, depending on which
        // context started it, so both are checked.
        likes = likes == null ? shadowOf(home).getNextStartedActivity() : likes;
        EntertainUserCenterActivity activity = Robolectric.buildActivity(EntertainUserCenterActivity.class, likes).setup().get();
        // its cell: the cover image, cross-faded in, and the feed's count
        await(() -> activity.findViewById(R.id.iv_cover) != null && ((ImageView) activity.findViewById(R.id.iv_cover)).getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) ((ImageView) activity.findViewById(R.id.iv_cover)).getDrawable()).getDrawable(1) instanceof BitmapDrawable);
        // The cell shows the feed's count after the like, 53, not the original 52.
        assertEquals("53", ((TextView) activity.findViewById(R.id.tv_like_amount)).getText().toString());

        run(1000); // taps closer than the quick-click interval are dropped
        ((android.view.View) activity.findViewById(R.id.iv_cover).getParent()).performClick();
        run(100);
        // Null if the tap was dropped, which the next assertion reports.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EntertainVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        EntertainVideoPlayActivity player = Robolectric.buildActivity(EntertainVideoPlayActivity.class, next).setup().get();
        // Two seconds for the player to load before its count is read.
        run(2000);
        assertEquals("53", ((TextView) player.findViewById(R.id.tv_like_count)).getText().toString());
    }
}
