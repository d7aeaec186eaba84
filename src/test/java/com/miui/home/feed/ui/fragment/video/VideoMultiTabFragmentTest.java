/*
 * Switches the MainActivity to its second bottom tab and waits through three stages: the tab's
 * VideoMultiTabFragment, its current ShortVideoFragment, and that child's view. It then waits
 * until the first adapter entry is a ViewObject holding a HomeVideoModel, and checks its id.
 * Finally it uses the row's action button to mark the video as a favorite, then to open the menu
 * again.
 */
package com.miui.home.feed.ui.fragment.video;

import static com.miui.newhome.business.ui.HomeScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.db.FavorFeedHelper;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The video tab: its first channel (the static short_video one) lists the server's videos; a favourite keeps the row's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoMultiTabFragmentTest {

    @Test
    public void videoTabListsVideos() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        NewHomeInnerView home = NewHomeInnerView.getInstance();
        ((ViewGroup) activity.findViewById(R.id.bottom_tab_ll)).getChildAt(1).performClick();
        await(() -> home.getFragment(1) instanceof VideoMultiTabFragment
                && ((VideoMultiTabFragment) home.getFragment(1)).getCurrentFragment() instanceof ShortVideoFragment
                && ((VideoMultiTabFragment) home.getFragment(1)).getCurrentFragment().getView() != null);
        // The list comes from the child fragment's view, so it can be read only after the wait
        // above has seen that view exist.
        RecyclerView list = ((VideoMultiTabFragment) home.getFragment(1)).getCurrentFragment().getView().findViewById(R.id.recycler_view);
        CommonRecyclerViewAdapter adapter = (CommonRecyclerViewAdapter) list.getAdapter();
        await(() -> !adapter.getList().isEmpty() && adapter.getList().get(0) instanceof ViewObject
                && ((ViewObject) adapter.getList().get(0)).getData() instanceof HomeVideoModel);
        assertEquals("video-1", ((HomeVideoModel) ((ViewObject) adapter.getList().get(0)).getData()).getId());

        // "…" → Favorite stores the video, and the row's "…" still opens its menu
        list.getChildAt(0).findViewById(R.id.iv_action).performClick();
        HomeScreen.run(300);
        // The menu lives in a separate window, so it is searched across windows by its container
        // id; the text view found may not take clicks itself, which is why the loop below climbs
        // to a clickable parent.
        View favorite = HomeScreen.withText(HomeScreen.inWindows(R.id.ll_detail_dialog_edit), "Favorite");
        while (!favorite.isClickable()) favorite = (View) favorite.getParent();
        favorite.performClick();
        // The favorite store must hold exactly one entry, then the menu must have closed, and a
        // second tap must open it again.
        await(() -> FavorFeedHelper.count() == 1);
        assertNull(HomeScreen.inWindows(R.id.ll_detail_dialog_edit));
        list.getChildAt(0).findViewById(R.id.iv_action).performClick();
        HomeScreen.run(300);
        assertNotNull(HomeScreen.inWindows(R.id.ll_detail_dialog_edit));
    }
}
