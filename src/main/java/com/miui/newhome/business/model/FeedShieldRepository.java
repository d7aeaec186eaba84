/*
 * Builds a shield-feedback request from a type and shield id, prepares it, and enqueues it with an
 * empty success handler, so callers get no result back.
 */
package com.miui.newhome.business.model;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

public class FeedShieldRepository {

    public static void addFeedShield(int type, String shieldId) {
        Request request = Request.get().put("type", type).put("shieldId", shieldId);
        FeedRequestHelper.prepare(request);
        NetApi.getApi().shieldFeedback(request).enqueue(new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {

            }

        });
    }
}
