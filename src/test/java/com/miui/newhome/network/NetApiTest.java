/*
 * Calls the channel endpoint synchronously with execute(), so the response is read on the test
 * thread with no callback, and then checks every returned item's class against its viewType.
 */
package com.miui.newhome.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeOnePicRightModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A signed feed request reaches the server's channel endpoint and its items come back typed by their viewType. */
@RunWith(RobolectricTestRunner.class)
public class NetApiTest {

    @Test
    public void channelContentIsParsedByViewType() throws Exception {
        retrofit2.Response<Response<List<HomeBaseModel>>> answer =
                NetApi.getApi().getHomeContent(Request.get().put("channelType", "recommend")).execute();
        assertEquals(Response.RESPONSE_CODE_OK, answer.body().code);
        List<HomeBaseModel> items = answer.body().data;
        assertFalse(items.isEmpty());
        for (HomeBaseModel item : items) {
            // The message is the item's viewType. The check works both ways: an item is a
            // HomeOnePicRightModel exactly when its viewType is "item_news_one_pic_right". An item
            // with viewType "item_news_text", for example, must not come back as that class.
            assertEquals(item.viewType, "item_news_one_pic_right".equals(item.viewType), item instanceof HomeOnePicRightModel);
            // The item's id is the message, so a failure names the item whose title is missing.
            assertTrue(item.getId(), item.getTitle() != null);
        }
    }
}
