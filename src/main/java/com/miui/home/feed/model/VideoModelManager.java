/*
 * Sends video browse records and fetches the immersive video list. addPgcBrowseRecord builds its
 * request on a background thread and ignores the reply. getVideoDarkList sends the caller's
 * request as is and hands the reply to the caller's callback.
 */
package com.miui.home.feed.model;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ThreadDispatcher;

import java.util.List;

public class VideoModelManager {
    public static void addPgcBrowseRecord(String contentId) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            final Request request = Request.get();
            request.put("contentId", contentId);
            request.remove("deviceId");
            // Both callbacks are empty, so success and failure are not reported to anyone.
            NetApi.getApi().addBrowseRecord(request).enqueue(new HttpCallback<String>() {

                @Override
                public void onFailure(String errorMessage) {
                }

                @Override
                public void onSuccess(String response) {

                }
            });
        });
    }

    public static void getVideoDarkList(Request request, HttpCallback<List<HomeVideoModel>> callback) {
        // deviceId is not removed here; the caller's request is sent unchanged on the calling
        // thread.
        NetApi.getApi().getImmersiveVideo(request).enqueue(callback);
    }

}
