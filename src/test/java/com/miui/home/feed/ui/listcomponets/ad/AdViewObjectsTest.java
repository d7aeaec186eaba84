package com.miui.home.feed.ui.listcomponets.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ad rows of the feeds: a picture banner counts down and then moves the list on, a live video ad shows its
 * cover over a blurred copy, and a video ad's info panels fade in as its video plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewObjectsTest {

    private static final String IMAGE = System.getProperty("feed.server.url") + "img/3366cc.png";

    @Test
    public void aBannerScrolledOutAfterItsCountdownDoesNotMoveTheListOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRecyclerViewAdapter adapter = list(activity);
        List<Object> next = new ArrayList<>();
        ActionDelegateProvider actions = new ActionDelegateProvider();
        actions.registerActionDelegate(R.id.action_video_scroll_to_next, (c, code, data, vo) -> next.add(data));
        AdFeedModel banner = new AdFeedModel();
        banner.adInfoVO = new AdModel();
        banner.adInfoVO.imgUrls = Collections.singletonList(IMAGE);
        BannerPicsAdViewObject row = new BannerPicsAdViewObject(activity, banner, actions, null);
        adapter.add(row);
        // the six-second countdown runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));

        row.dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Collections.emptyList(), next);
    }

    private static CommonRecyclerViewAdapter list(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.video_container);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        return new CommonRecyclerViewAdapter(list);
    }
}
