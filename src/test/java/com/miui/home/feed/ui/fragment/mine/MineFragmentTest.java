/*
 * Opens the fourth bottom tab of the MainActivity returned by HomeScreen.agreed().get() and waits
 * until NewHomeInnerView holds a visible MineFragment. It then checks that the login entry is
 * shown, and taps the favorites entry to see which activity the started intent resolves to.
 */
package com.miui.home.feed.ui.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;


import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.favorite.FavorActivity;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The mine tab, with no account signed in: the login entry and the entries; favorites opens its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineFragmentTest {

    @Test
    public void mineTabShowsEntriesAndOpensFavorites() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        ((ViewGroup) activity.findViewById(R.id.bottom_tab_ll)).getChildAt(3).performClick();
        NewHomeInnerView home = NewHomeInnerView.getInstance();
        // The tab at child index 3 is read back as fragment 4 of NewHomeInnerView, since the two
        // numberings differ; the wait covers both the fragment's creation and its becoming
        // visible.
        HomeScreen.await(() -> home.getFragment(4) instanceof MineFragment && home.getFragment(4).isVisible());
        View mine = home.getFragment(4).getView();
        assertTrue(mine.findViewById(R.id.login).isShown());

        mine.findViewById(R.id.my_favorite).performClick();
        Intent favorites = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager yields the class that the intent targets.
        assertEquals(FavorActivity.class.getName(), activity.getPackageManager().resolveActivity(favorites, 0).activityInfo.name);
    }
}
