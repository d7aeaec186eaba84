/*
 * Robolectric tests of the channel editor and of the pager adapter behind the channel tabs. The
 * first test starts the main activity through HomeScreen.agreed and clicks the more button. It
 * then waits until a ChannelListFragment fills the float page container, and it finds channels
 * both at the top and at the end of the editor's list. The second test builds a bare ViewPager
 * with four Page fragments, A to D, and visits other positions. It then replaces the list with one
 * that lacks B and checks which saved state the page at position 1 gets.
 */
package com.galterex.pro.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.view.adapter.AppFragmentPagerAdapter;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** Channel editor: the "more" button of the home channels opens the editor with my channels, then the others to add. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelListFragmentTest {

    @Test
    public void moreButtonOpensTheEditorWithAllChannels() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        activity.findViewById(R.id.fl_tab_more).performClick();
        // The editor is looked up in the fragment manager that hosts the first home page.
        FragmentManager host = NewHomeInnerView.getInstance().getFragment(0).getParentFragmentManager();
        HomeScreen.await(() -> host.findFragmentById(R.id.float_page_container) instanceof ChannelListFragment);
        View editor = host.findFragmentById(R.id.float_page_container).getView();
        RecyclerView channels = editor.findViewById(R.id.recycler_view);
        // The list can still be empty when the fragment appears, so the test waits for a first row
        // before searching by text.
        HomeScreen.await(() -> channels.getChildCount() > 0);
        assertNotNull("one of my channels", HomeScreen.withText(editor, "科技"));
        // RecyclerView only lays out the rows it shows, so the channels near the end are looked
        // for after scrolling to the last item.
        channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
        HomeScreen.await(() -> HomeScreen.withText(editor, "小米视频") != null);
    }

    /**
     * A channel removed in the editor: the channel that takes its place in the pager, left earlier,
     * comes back with its own saved state, not the removed channel's.
     */
    @Test
    public void channelAfterARemovedOneGetsItsOwnState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        AppFragmentPagerAdapter adapter = new AppFragmentPagerAdapter(activity.getSupportFragmentManager());
        adapter.addFragments(List.of(Page.class, Page.class, Page.class, Page.class), List.of("A", "B", "C", "D"), null);
        pager.setAdapter(adapter);
        // With the looper paused, the fragment transactions from setAdapter run only when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        // After clear(false) and the new list without B, C moves from position 2 to position 1.
        adapter.clear(false);
        adapter.addFragments(List.of(Page.class, Page.class, Page.class), List.of("A", "C", "D"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // "C" means position 1 got C's own saved state; "B" would mean it got the state of the
        // removed page.
        assertEquals("C", ((Page) adapter.getFragment(1)).restoredFrom);
    }

    /** A page that saves its title and keeps the title of the state it was restored from. */
    public static class Page extends Fragment {
        String restoredFrom;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Null on first creation; otherwise the title saved under "page".
            restoredFrom = savedInstanceState == null ? null : savedInstanceState.getString("page");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // pageId comes from the arguments the adapter gives each page; requireArguments throws
            // if a page has none.
            outState.putString("page", requireArguments().getString("pageId"));
        }
    }
}
