/*
 * Launches the home, taps the consent dialog's positive button and waits for the feed to fill. It
 * then inserts two unread messages and makes the window lose and regain focus, which must refresh
 * the bell's count. The count view is found by a recursive search of the decor view, polled while
 * HomeScreen.run moves the paused looper on in steps. It then checks that the bell sits right of
 * the search box on the same row, and that clicking it starts MessageActivity.
 */
package com.miui.newhome.view.gestureview.header;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static com.miui.newhome.business.ui.HomeScreen.inWindows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.message.MessageActivity;
import com.miui.newhome.business.ui.message.MessageUtil;
import com.miui.newhome.business.ui.message.data.Message;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;


/** The bell on the home top bar, beside the search box, counts the unread messages of the message center when the home
 * comes back, and opens it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the home's HeaderItemBgDrawable gives nine corner radii, which the real Path takes
public class NotificationViewTest {

    /**
     * Depth-first search that returns the first TextView with id notification_count that isShown,
     * meaning it and each ancestor are visible and attached; returns null when there is none. A
     * hidden view with that id is skipped, so a found view proves the count is on screen.
     */
    private static TextView shownCount(View view) {
        if (view instanceof TextView && view.getId() == R.id.notification_count && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownCount(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bellShowsUnreadCountWhenHomeRegainsFocusAndOpensMessageCenter() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms of looper time lets the consent dialog come up before its positive button is
        // looked up among the windows.
        run(500);
        inWindows(R.id.btn_dialog_btn_positive).performClick();
        RecyclerView feed = null;
        // Polls up to 200 times at 50 ms, ten seconds of looper time, until the feed list exists
        // and has at least one row.
        for (int i = 0; i < 200 && (feed == null || feed.getChildCount() == 0); i++) {
            run(50);
            feed = activity.findViewById(R.id.recycler_view);
        }
        // The two messages differ only in id and text, so each adds one to the unread count, and
        // "2" is expected.
        MessageUtil.insertMessageAsync(new Message("b1", null, "Unread", System.currentTimeMillis(),
                null, null, null, 1101, true, false, false));
        MessageUtil.insertMessageAsync(new Message("b2", null, "Unread too", System.currentTimeMillis(),
                null, null, null, 1101, true, false, false));
        // 300 ms of looper time lets the inserted messages be stored before the focus change asks
        // for the count.
        run(300);

        View decor = activity.getWindow().getDecorView();
        // Focus false then true stands for the home coming back; the count is only read after this
        // pair.
        decor.dispatchWindowFocusChanged(false);
        decor.dispatchWindowFocusChanged(true);
        TextView count = null;
        // Up to 60 polls of 50 ms, three seconds of looper time, for the count to appear.
        for (int i = 0; i < 60 && count == null; i++) {
            run(50);
            count = shownCount(decor);
        }
        assertNotNull("bell count shown", count);
        assertEquals("2", count.getText().toString());

        View bell = activity.findViewById(R.id.top_notification_view_outside);
        View search = activity.findViewById(R.id.tsf_search_view);
        int[] bellAt = new int[2];
        int[] searchAt = new int[2];
        bell.getLocationInWindow(bellAt);
        search.getLocationInWindow(searchAt);
        assertTrue("bell shown", bell.isShown() && bell.getHeight() > 0);
        // Beside means the bell starts at or right of the search box's right edge and the two
        // vertical spans overlap. Example: search box at y 100 with height 40, bell at y 110 with
        // height 30: 110 < 140 and 100 < 140, so they share a row.
        assertTrue("beside the search box", bellAt[0] >= searchAt[0] + search.getWidth()
                && bellAt[1] < searchAt[1] + search.getHeight() && searchAt[1] < bellAt[1] + bell.getHeight());
        bell.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the started intent gives the class name of the activity it opens.
        assertEquals(MessageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
    }
}
