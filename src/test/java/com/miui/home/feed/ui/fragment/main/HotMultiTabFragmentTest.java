package com.miui.home.feed.ui.fragment.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.view.WeiBoSearchGroupView;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;

/** The hot tab: its ranks from the server, the first one listing the hot searches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HotMultiTabFragmentTest {

    @Test
    public void hotTabListsHotSearches() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        ((ViewGroup) activity.findViewById(R.id.bottom_tab_ll)).getChildAt(2).performClick();
        NewHomeInnerView home = NewHomeInnerView.getInstance();
        HomeScreen.await(() -> home.getFragment(3) instanceof HotMultiTabFragment && home.getFragment(3).isVisible());
        HomeScreen.await(() -> HomeScreen.withText(home.getFragment(3).getView(), "折叠屏手机") != null);
    }

    @Test
    public void reboundHotSearchGroupShowsAllItsSearches() {
        WeiBoSearchGroupView group = new WeiBoSearchGroupView(RuntimeEnvironment.getApplication());
        group.setData(groupOf("a"));
        group.setData(groupOf("a", "b"));
        assertEquals(View.VISIBLE, ((ViewGroup) group.getChildAt(0)).getChildAt(1).getVisibility());
    }

    private static HotTabSearchGroupModel groupOf(String... texts) {
        HotTabSearchGroupModel group = new HotTabSearchGroupModel();
        group.searchHotTopItemVOS = new ArrayList<>();
        for (String text : texts) {
            HotTabSearchModel item = new HotTabSearchModel();
            item.text = text;
            group.searchHotTopItemVOS.add(item);
        }
        return group;
    }
}
