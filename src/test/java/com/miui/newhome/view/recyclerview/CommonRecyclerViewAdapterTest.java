/*
 * Fetches the recommend channel's items from the server through NetApi, turns each into a view
 * object with HomeViewObjectProvider, and binds four copies of the list into a
 * CommonRecyclerViewAdapter on a RecyclerView. It then checks the first row's title, that a click
 * reaches the registered delegate, and that the first view object hears it was recycled. A second
 * test binds one holder in turn to rows with a topic, without one and with one again, and checks
 * that the topic view is shown at the end.
 */
package com.miui.newhome.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeThreePicModel;
import com.miui.home.feed.model.bean.recommend.Topic;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.news.NewsThreePicViewObject;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed list: the server's items become view objects that bind into the list, an item click
 * reaches the registered action delegate with the item's model, and a view object scrolled far
 * out of the list hears that its view was recycled.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRecyclerViewAdapterTest {

    @Test
    public void viewObjectsBindDispatchClicksAndHearTheirRecycling() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        ActionDelegateProvider actions = new ActionDelegateProvider();
        List<Object> clicked = new ArrayList<>();
        // The delegate is registered for the item-click action id and HomeBaseModel, and records
        // the model it receives so the click below can be matched to items.get(0).
        actions.registerActionDelegate(R.id.view_object_item_clicked, HomeBaseModel.class,
                (context, action, model, vo) -> clicked.add(model));
        // The items are fetched by running the call to its response before any list work begins.
        List<HomeBaseModel> items = NetApi.getApi().getHomeContent(Request.get().put("channelType", "recommend"))
                .execute().body().data;
        HomeViewObjectProvider provider = new HomeViewObjectProvider();
        List<BaseViewObject> viewObjects = new ArrayList<>();
        // Four copies make the list far longer than the screen, so scrolling to the end pushes the
        // first row out and gets its view recycled; with 5 items this gives 20 view objects.
        for (int i = 0; i < 4; i++) {
            for (HomeBaseModel item : items) {
                viewObjects.add(provider.Model2ViewObject(item, activity, actions));
            }
        }
        // The lifecycle listener is registered on the first view object only and records each
        // notice type it hears.
        List<ViewObject.LifeCycleNotifyType> heard = new ArrayList<>();
        ((ViewObject) viewObjects.get(0)).registerLifeCycleNotify((vo, type) -> heard.add(type));

        adapter.addAll(viewObjects);
        // Idling the main looper lets the list lay out and bind its visible rows.
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.getChildAt(0);
        assertNotNull(first);
        TextView title = first.findViewById(R.id.tv_feed_title);
        assertEquals(items.get(0).getTitle(), title.getText().toString());
        // The click on the first row must reach the delegate with the first item's model itself.
        first.performClick();
        assertEquals(items.get(0), clicked.get(0));

        // Jumping to the last position moves the first row far out of the list, so its view is
        // recycled and its view object must hear onViewObjectRecycled.
        list.scrollToPosition(viewObjects.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains(ViewObject.LifeCycleNotifyType.onViewObjectRecycled));
    }

    /** A row bound to a topic item, then to one without a topic, shows the topic of the next topic item again. */
    @Test
    public void recycledRowShowsATopicAgainAfterAnItemWithoutOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionDelegateProvider actions = new ActionDelegateProvider();
        // Gson's fromJson reads the single-quoted names and values leniently.
        Topic topic = new Gson().fromJson("{'name':'话题','bgColor':'#FFEEEEEE','fontColor':'#FF3366CC'}", Topic.class);
        NewsThreePicViewObject.ViewHolder holder = null;
        // The order topic, no topic, topic means the middle bind may hide the topic view on the
        // shared holder, and the last bind must show it again.
        for (Topic itemTopic : new Topic[]{topic, null, topic}) {
            HomeThreePicModel item = new HomeThreePicModel();
            item.setTopicInfo(itemTopic);
            NewsThreePicViewObject row = new NewsThreePicViewObject(activity, item, actions, new HomeViewObjectProvider());
            // The holder is inflated once from the first row's layout and reused for all three
            // rows, as a list reuses a row; inflating against a parent without attaching gives
            // layout params without adding the view.
            if (holder == null) {
                holder = new NewsThreePicViewObject.ViewHolder(
                        LayoutInflater.from(activity).inflate(row.getLayoutId(), new FrameLayout(activity), false));
            }
            row.onBindViewHolder(holder);
        }
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_topic).getVisibility());
    }
}
