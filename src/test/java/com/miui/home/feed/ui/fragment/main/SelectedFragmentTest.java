/*
 * Checks the recommend feed in three ways under Robolectric with native graphics and a paused
 * looper. The first test drives the whole MainActivity. It scrolls to the end to load a second
 * page, taps the first bottom tab, then pulls the list down past its top, each time waiting until
 * the first entry is a different object, and finally taps the first row and inspects the started
 * intent. The other two tests feed hand-parsed items straight into SelectedPresenter, or into a
 * provider and an adapter, without the activity.
 */
package com.miui.home.feed.ui.fragment.main;

import static com.miui.newhome.business.ui.HomeScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galterex.pro.feed.FeedListView;
import com.galterex.pro.feed.SelectedPresenter;
import com.galterex.pro.gsonconverter.HomeBaseModelDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.details.WebViewDetailActivity;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The recommend feed: its end loads the next page; the Home tab tapped again (the refresh button) and a pull down
 * reload it from the first page; a click on an item opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectedFragmentTest {

    @Test
    public void loadMoreRefreshAndOpenDetail() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        RecyclerView feed = activity.findViewById(R.id.recycler_view);
        CommonRecyclerViewAdapter adapter = (CommonRecyclerViewAdapter) feed.getAdapter();
        // the server holds two pages of six
        feed.scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the last position is what asks for the next page; 6 + 6 entries means
        // exactly one more page was appended.
        await(() -> adapter.getList().size() == 12);

        // the tab tapped again clicks the refresh button: the list is built anew from the server's first page
        Object shown = adapter.getList().get(0);
        HomeScreen.run(1000);
        ((ViewGroup) activity.findViewById(R.id.bottom_tab_ll)).getChildAt(0).performClick();
        // The check is on identity: a list rebuilt from the server holds new objects, so !=
        // detects the reload even when the same first item comes back.
        await(() -> adapter.getList().get(0) != shown);
        // a pull past the header's height on the list's top reloads it too
        Object refreshed = adapter.getList().get(0);
        feed.scrollToPosition(0);
        HomeScreen.run(500);
        feed.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        // The fourth argument is the vertical scroll the list did not consume; minus the list's
        // own height stands for a pull down from the top as long as the whole list.
        feed.dispatchNestedScroll(0, 0, 0, -feed.getHeight(), null);
        feed.stopNestedScroll();
        await(() -> adapter.getList().get(0) != refreshed);

        feed.scrollToPosition(0);
        HomeScreen.run(1000);
        String title = ((TextView) feed.getChildAt(0).findViewById(R.id.tv_feed_title)).getText().toString();
        feed.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The item's model travels as a Serializable extra under key_basemodel, and its title must
        // match the one the clicked row showed.
        assertEquals(title, ((HomeBaseModel) detail.getSerializableExtra("key_basemodel")).getTitle());
        // Resolving through the package manager names the target activity whether the intent is
        // explicit or implicit.
        assertEquals(WebViewDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
    }

    /** Each item of a first page takes its own prepared create time, not one time for the whole page. */
    @Test
    public void firstPageItemsTakeTheirOwnCreateTimes() {
        Context context = RuntimeEnvironment.getApplication();
        // FeedListView is an interface, so a dynamic proxy stands in for the view. getContext
        // returns the application, hashCode and equals go by identity so the proxy behaves in
        // hashing and comparisons, and every other call returns null.
        FeedListView view = (FeedListView) Proxy.newProxyInstance(FeedListView.class.getClassLoader(), new Class<?>[]{FeedListView.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                        : method.getName().equals("equals") ? (Object) (proxy == args[0]) : null);
        // Parsing goes through the app's HomeBaseModelDeserializer; Gson's fromJson(String) reads
        // leniently, which is why the single-quoted JSON below is accepted.
        Gson gson = new GsonBuilder().registerTypeAdapter(HomeBaseModel.class, new HomeBaseModelDeserializer()).create();
        List<HomeBaseModel> page = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            page.add(gson.fromJson("{'id':'n-" + i + "','viewType':'item_news_text','title':'新闻" + i + "'}", HomeBaseModel.class));
        }
        // The page is converted with 0 as the second argument, the case this test treats as a
        // first page; the same model objects are then read back for their create times.
        new SelectedPresenter(view, new ExtraInfoViewObjectProvider(new HomeViewObjectProvider()), new ActionDelegateProvider())
                .convertToViewObjects(page, 0);
        Set<Long> times = new HashSet<>();
        for (HomeBaseModel item : page) {
            times.add(item.getCreateTime());
        }
        // A set keeps only distinct values, so three items sharing one time would leave a size of
        // 1; the printed set shows which times came out.
        assertEquals(times.toString(), 3, times.size());
    }

    /** A top item whose tag colour is the short form "#F60" shows as a row of the feed. */
    @Test
    public void topItemWithAShortTagColourShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        // The operation tag's text colour and background colour both use the three-digit form that
        // the test is about.
        HomeBaseModel item = new GsonBuilder().registerTypeAdapter(HomeBaseModel.class, new HomeBaseModelDeserializer()).create()
                .fromJson("{'id':'t-1','viewType':'item_news_text_left_top','title':'春运购票指南',"
                        + "'operationTag':{'text':'置顶','textColor':'#F60','backgroundColor':'#F60'}}", HomeBaseModel.class);
        adapter.add(new ExtraInfoViewObjectProvider(new HomeViewObjectProvider()).Model2ViewObject(item, activity, new ActionDelegateProvider()));
        shadowOf(Looper.getMainLooper()).idle();
        // The list's whole visible text is the failure message, so a missing title shows what was
        // drawn instead.
        assertTrue(Screens.text(list), Screens.text(list).contains("春运购票指南"));
    }
}
