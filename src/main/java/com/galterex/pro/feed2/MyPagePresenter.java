/*
 * Loads the user's own homepage info and a banner, each through one enqueued request, and passes
 * the successful results to a MyPageDataView.
 */
package com.galterex.pro.feed2;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.newhome.business.model.bean.MyPageBanner;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

public class MyPagePresenter implements MyPageContract {
    private MyPageDataView view;
    public MyPagePresenter(MyPageDataView view) {
        this.view = view;
    }

    /**
     * The empty onFailure ignores errors, so on failure the view keeps whatever it showed before.
     */
    public void loadUserInfo() {
        Request request = Request.get();
        FeedRequestHelper.prepare(request);
        NetApi.getApi().getMyselfHomepage(request).enqueue(new HttpCallback<User>() {
            @Override
            public void onSuccess(User user) {
                view.onLoadUserInfoSuccess(user);
            }

            @Override
            public void onFailure(String e) {
            }
        });
    }

    /**
     * The banner request is sent with deviceId removed; only success is overridden here, so
     * failure gets HttpCallback's default handling.
     */
    public void loadBanner() {
        Request request = Request.get();
        request.remove("deviceId");
        NetApi.getApi().getUserHomeActivity(request).enqueue(new HttpCallback<MyPageBanner>() {
            @Override
            public void onSuccess(MyPageBanner t) {
                view.onLoadBannerSuccess(t);
            }
        });
    }
}
