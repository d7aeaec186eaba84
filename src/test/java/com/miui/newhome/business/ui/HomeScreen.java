package com.miui.newhome.business.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.ui.fragment.MultiTabFragment;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** For the tests of the home screen: a new user's start through the consent popup, and waiting for the server's answers. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Starts MainActivity, agrees on the consent popup and waits for the recommend feed. */
    public static ActivityController<MainActivity> agreed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(500);
        inWindows(R.id.btn_dialog_btn_positive).performClick();
        await(() -> {
            RecyclerView feed = controller.get().findViewById(R.id.recycler_view);
            return feed != null && feed.getChildCount() > 0;
        });
        return controller;
    }

    /** Opens a home channel as the web pages' JS API does: it joins my channels and is selected. */
    public static Fragment openHomeChannel(String channelType) throws Exception {
        ApplicationUtil.showAndLocationNewHomeView(RuntimeEnvironment.getApplication(), 0, channelType, false, "value_tab_select_work");
        MultiTabFragment home = (MultiTabFragment) NewHomeInnerView.getInstance().getFragment(0);
        await(() -> channelType.equals(home.getChannelKey()) && home.getCurrentFragment() != null);
        return home.getCurrentFragment();
    }

    public static void run(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue("in time", done.getAsBoolean());
    }

    /** A shown text view below root with this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown view with this id in any window (popups included), or null. */
    public static View inWindows(int id) throws Exception {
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

    /** In a list screen's edit mode, a finger on the row showing this text selects it; Delete and the dialog's Delete remove it. */
    public static void deleteInEditMode(Activity activity, String text) throws Exception {
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.edit).performClick();
        run(300);
        Screens.touch(withText(screen, text));
        run(300);
        assertTrue(Screens.text(screen), Screens.text(screen).contains("（1）"));
        activity.findViewById(R.id.edit_delete).performClick();
        run(300);
        inWindows(android.R.id.button1).performClick();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> !Screens.text(screen).contains(text)));
    }
}
