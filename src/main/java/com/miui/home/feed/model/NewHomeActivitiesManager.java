/*
 * Fetches homepage activity data and floating-image data from the server and reports the resulting
 * map to an ActivitiesCallBack. Each request is built on a background thread via ThreadDispatcher,
 * with the deviceId parameter removed, and only the success path of the HTTP callback is handled
 * here. A null or empty map is reported as a failure with an empty message. The floating-image
 * request is also treated as failed when its reply takes longer than 800 ms.
 */
package com.miui.home.feed.model;

import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.activities.ActivityModel;

import java.util.Map;

public class NewHomeActivitiesManager {


    public static void getActivities(ActivitiesCallBack callBack) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            final Request request = Request.get();
            // The shared request parameters are sent without deviceId.
            request.remove("deviceId");
            NetApi.getApi().getHomepageActivity(request)
                    .enqueue(new HttpCallback<Map<String, ActivityModel>>() {
                        @Override
                        public void onSuccess(Map<String, ActivityModel> response) {
                            if (response == null || response.isEmpty())
                                callBack.onActivityFail("");
                            else {
                                callBack.onActivitySuccess(response);
                            }

                        }
                    });
        });

    }

    public static void getSupernatantImg(ActivitiesCallBack callBack) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            final Request request = Request.get();
            request.remove("deviceId");
            // Taken before enqueueing, so the measured time covers the whole round trip.
            long startTime = System.currentTimeMillis();
            NetApi.getApi().getSupernatantImage(request)
                    .enqueue(new HttpCallback<Map<String, ActivityModel>>() {
                        @Override
                        public void onSuccess(Map<String, ActivityModel> response) {
                            LogUtil.i("FloatingAdManager", "requestTime = " + (System.currentTimeMillis() - startTime));
                            // A late reply is dropped as a failure even when it carries data: a
                            // reply after 950 ms calls onActivityFail, while one after 600 ms with
                            // a non-empty map calls onActivitySuccess.
                            if (response == null || response.isEmpty() || ((System.currentTimeMillis() - startTime) > 800))
                                callBack.onActivityFail("");
                            else {
                                callBack.onActivitySuccess(response);
                            }

                        }
                    });
        });

    }

    /**
     * Receives the keyed activity map on success, or a message on failure, which is always empty
     * from this class.
     */
    public interface ActivitiesCallBack {

        void onActivitySuccess(Map<String, ActivityModel> channels);

        void onActivityFail(String msg);
    }


}
