/*
 * Checks the path from a related-video model to a shown, clickable card, inside a Robolectric
 * activity holding a RecyclerView with a linear layout. The model is mapped to a feed item under
 * the view style "relate_video_right", and a provider that has FeedBaseModel registered turns it
 * into a view object. That object is added to the list adapter, and pending main-thread work is
 * run so the card is laid out. The test then asserts the view object's class, the title and source
 * bound into the card, and that a click reaches the listener registered under the click id and
 * marks the item clicked and exposed.
 */
package com.xiaomi.feed.core.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galterex.pro.action.ListenerHub;
import com.galterex.pro.author.FeedBaseModel;
import com.galterex.pro.feedmapping.FeedModelMapper;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.qxr.feed.R;
import com.xiaomi.feed.vo.feed.RelateVideoRightViewObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed SDK's list: a related video mapped to a feed item becomes the view object its view
 * style names, binds in the list, is exposed once shown and hands a click to the page's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewObjectRegistryTest {

    @Test
    public void relatedVideoBindsIsExposedAndDispatchesItsClick() {
        // setup() takes the activity through create, start and resume, so the list set as its
        // content view is attached and can lay out children.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        HomeVideoModel video = new HomeVideoModel();
        video.setId("video-2");
        video.setTitle("小猫第一次看见雪");
        video.setSource("生活频道");
        FeedBaseModel item = FeedModelMapper.createFeedItem(video, "relate_video_right");
        ListenerHub listeners = new ListenerHub();
        List<Object> clicked = new ArrayList<>();
        // The listener is keyed by the click view id and records the model it is handed, so the
        // test can later compare it with the mapped item.
        listeners.addListener(R.id.vo_content_view_click, (context, type, model, vo, view, extra) -> clicked.add(model));
        // This anonymous subclass overrides nothing, so createViewObject runs the provider's own
        // code, with FeedBaseModel registered first.
        ViewObjectProvider2 provider = new ViewObjectProvider2() { };
        provider.registerModelType(FeedBaseModel.class);

        BaseViewObject<?> viewObject = provider.createViewObject(item, activity, listeners);
        adapter.add(viewObject);
        // Runs the tasks queued on the main looper, including the adapter's update and the list
        // layout, so getChildAt(0) below finds the card.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(viewObject instanceof RelateVideoRightViewObject);
        // The adapter holds only this one object, so child 0 is its card.
        View card = list.getChildAt(0);
        assertEquals("小猫第一次看见雪", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("生活频道", ((TextView) card.findViewById(R.id.tv_source)).getText().toString());
        // performClick calls the card's click listener at once on this thread, so the assertions
        // that follow already see its effects.
        card.performClick();
        // If the listener was never reached, clicked is empty and get(0) throws instead of failing
        // the assertion.
        assertEquals(item, clicked.get(0));
        assertTrue(item.isHasClicked());
        // the list reports a scroll when its visible range changes, which exposes the shown card
        assertTrue(((RelateVideoRightViewObject) viewObject).isHasExposed());
    }
}
