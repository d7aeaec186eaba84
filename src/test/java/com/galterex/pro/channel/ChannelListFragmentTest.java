package com.galterex.pro.channel;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Channel editor: the "more" button of the home channels opens the editor with my channels, then the others to add. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelListFragmentTest {

    @Test
    public void moreButtonOpensTheEditorWithAllChannels() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        activity.findViewById(R.id.fl_tab_more).performClick();
        FragmentManager host = NewHomeInnerView.getInstance().getFragment(0).getParentFragmentManager();
        HomeScreen.await(() -> host.findFragmentById(R.id.float_page_container) instanceof ChannelListFragment);
        View editor = host.findFragmentById(R.id.float_page_container).getView();
        RecyclerView channels = editor.findViewById(R.id.recycler_view);
        HomeScreen.await(() -> channels.getChildCount() > 0);
        assertNotNull("one of my channels", HomeScreen.withText(editor, "科技"));
        channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
        HomeScreen.await(() -> HomeScreen.withText(editor, "小米视频") != null);
    }
}
