/*
 * The hot tab's behaviour is covered from four sides: the full screen, one group view, and
 * HotSearchPresenter driven through stub SearchListView pages. The screen test opens the tab from
 * the bottom bar and waits for a hot search from the server. The presenter tests use anonymous
 * pages that record loading calls or the items shown, and groupOf builds search groups from plain
 * texts. The last test fills HotTabResponseCache under the page's hot index, so the presenter's
 * refresh works from the cached answer.
 */
package com.miui.home.feed.ui.fragment.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galterex.pro.feed.HotSearchPresenter;
import com.galterex.pro.feed.HotTabResponseCache;
import com.galterex.pro.feed.SearchListPresenter;
import com.galterex.pro.feed.SearchListView;
import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.hottab.HotTabResponse;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.home.feed.ui.listcomponets.HotTabViewObjectProvider;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.view.WeiBoSearchGroupView;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The hot tab: its ranks from the server, the first one listing the hot searches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HotMultiTabFragmentTest {

    @Test
    public void hotTabListsHotSearches() throws Exception {
        // HomeScreen.agreed() gives an activity that already has consent, so no consent popup
        // covers the tabs.
        MainActivity activity = HomeScreen.agreed().get();
        ((ViewGroup) activity.findViewById(R.id.bottom_tab_ll)).getChildAt(2).performClick();
        NewHomeInnerView home = NewHomeInnerView.getInstance();
        // The third bottom button is expected to show the fragment at index 3, and the wait lasts
        // until it is both that type and visible.
        HomeScreen.await(() -> home.getFragment(3) instanceof HotMultiTabFragment && home.getFragment(3).isVisible());
        // The view is read inside the condition on every check, since the fragment may lay out its
        // list after the wait starts.
        HomeScreen.await(() -> HomeScreen.withText(home.getFragment(3).getView(), "折叠屏手机") != null);
    }

    @Test
    public void reboundHotSearchGroupShowsAllItsSearches() {
        // The group view is built standalone on the application context, with no activity or list
        // around it.
        WeiBoSearchGroupView group = new WeiBoSearchGroupView(RuntimeEnvironment.getApplication());
        group.setData(groupOf("a"));
        group.setData(groupOf("a", "b"));
        // After being rebound from one search to two, the second row of the first child is
        // expected to be visible, not left as it was for the one-search group.
        assertEquals(View.VISIBLE, ((ViewGroup) group.getChildAt(0)).getChildAt(1).getVisibility());
    }

    /** A hot list whose page lost its context while a request ran loads again once the context is back. */
    @Test
    public void hotListLoadsAgainAfterItsPageCameBackDuringARequest() throws Exception {
        // Consent is given so that the first load really sends a request.
        new PrivacyAgreement().agreeCtaOnly();
        AtomicReference<Context> context = new AtomicReference<>(RuntimeEnvironment.getApplication());
        // Counts the calls to getContext made while the context is null, which shows the presenter
        // checked the page during the request.
        AtomicInteger asksWhileAway = new AtomicInteger();
        AtomicInteger loads = new AtomicInteger();
        SearchListView page = new SearchListView() {
            @Override public Context getContext() {
                // Returning null here stands in for a page whose context is gone.
                if (context.get() == null) asksWhileAway.incrementAndGet();
                return context.get();
            }
            @Override public String getPath() { return "hot"; }
            @Override public void setPresenter(SearchListPresenter p) { }
            // Counts each load the presenter starts for the page.
            @Override public void onSearchLoading(int pageIndex) { loads.incrementAndGet(); }
            @Override public void onGetSearchListSuccess(int pageIndex, HotTabResponse rsp, List<BaseViewObject> items, String tips, boolean cached) { }
            @Override public void onGetSearchListFailed(int pageIndex, String errorMsg, String tips) { }
            @Override public String getUrlPath() { return "recommend"; }
            @Override public String getCallFrom() { return "hot_recommend"; }
            @Override public int getHotIndex() { return 0; }
        };
        HotSearchPresenter presenter = new HotSearchPresenter(page, new HotTabViewObjectProvider(), new ActionDelegateProvider());
        presenter.loadSearchPage(1, "auto_refresh");
        // The context is removed right after the first load starts, so the request ends while the
        // page has no context.
        context.set(null);
        // Waits until the presenter has asked for the context while it was gone.
        HomeScreen.await(() -> asksWhileAway.get() > 0);
        context.set(RuntimeEnvironment.getApplication());
        presenter.loadSearchPage(1, "auto_refresh");
        // Two loads are expected: the second call, made once the context is back, is not skipped
        // even though the first request ended while the page was away.
        assertEquals(2, loads.get());
    }

    /** A rank other than the recommended one lists the searches of every group its answer holds. */
    @Test
    public void rankListsTheSearchesOfEveryGroup() {
        // Holds the items the presenter last handed to the page.
        AtomicReference<List<BaseViewObject>> shown = new AtomicReference<>();
        SearchListView page = new SearchListView() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public String getPath() { return "hot"; }
            @Override public void setPresenter(SearchListPresenter p) { }
            @Override public void onSearchLoading(int pageIndex) { }
            @Override public void onGetSearchListSuccess(int pageIndex, HotTabResponse rsp, List<BaseViewObject> items, String tips, boolean cached) { shown.set(items); }
            @Override public void onGetSearchListFailed(int pageIndex, String errorMsg, String tips) { }
            @Override public String getUrlPath() { return "weibo"; }
            @Override public String getCallFrom() { return "hot_weibo"; }
            // Hot index 7 is the key under which the cached answer below is put, so the presenter
            // finds it.
            @Override public int getHotIndex() { return 7; }
        };
        HotTabResponse response = new HotTabResponse();
        // Two groups with two and one searches, so listing every group's searches gives 2 + 1 = 3
        // items.
        response.hotSearchTopResult = List.of(groupOf("a", "b"), groupOf("c"));
        // Each group gets the "text" view type so the provider can build a view object for each of
        // its searches.
        for (HotTabSearchGroupModel group : response.hotSearchTopResult) group.viewType = "text";
        HotTabResponseCache.getInstance().putResponse(7, response);
        new HotSearchPresenter(page, new HotTabViewObjectProvider(), new ActionDelegateProvider()).refresh();
        // Three items means both groups were listed, not only the first one.
        assertEquals(3, shown.get().size());
    }

    /**
     * Builds one group whose searches carry the given texts in order; with no texts the group has
     * an empty list.
     */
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
