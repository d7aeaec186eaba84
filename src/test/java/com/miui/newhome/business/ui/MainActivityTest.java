package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The start chain: a new user sees the consent first; agreeing loads the home channels and the feed from the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @Test
    public void consentFirstThenChannelsAndRecommendFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        assertFalse(Settings.isCTAAgreed());
        View agree = inWindows(R.id.btn_dialog_btn_positive);
        assertNotNull("consent screen first", agree);
        assertNull(activity.findViewById(R.id.recycler_view));

        agree.performClick();
        RecyclerView feed = null;
        for (int i = 0; i < 200 && (feed == null || feed.getChildCount() == 0); i++) {
            run(50);
            feed = activity.findViewById(R.id.recycler_view);
        }
        assertTrue(Settings.isCTAAgreed());
        assertNotNull(feed);
        assertTrue("feed items from the server", feed.getChildCount() > 0);
        TextView title = feed.getChildAt(0).findViewById(R.id.tv_feed_title);
        assertTrue(title.getText().length() > 0);
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        assertTrue("home channels", tabs.findViewById(R.id.tab_tittle) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_tab_ll).getVisibility());
    }

    private static void run(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The consent is a popup window over the activity. */
    private static View inWindows(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        for (View root : roots) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }
}
