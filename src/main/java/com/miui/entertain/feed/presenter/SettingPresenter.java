/*
 * Presenter that fetches the current user's homepage data and hands it to its view. The request is
 * a GET with the shared feed parameters added. A success passes the result straight to the view,
 * while a failure is dropped without telling it.
 */
package com.miui.entertain.feed.presenter;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

public class SettingPresenter implements EntertainSettingContract.Presenter {
    private EntertainSettingContract.View mView;

    public SettingPresenter(EntertainSettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void requestUserInfo() {
        Request request = Request.get();
        FeedRequestHelper.addCommonParams(request);
        NetApi.getApi().getMyselfHomepage(request)
                .enqueue(new HttpCallback<User>() {

                    @Override
                    public void onSuccess(User result) {
                        mView.onLoadUserInfoSuccess(result);
                    }

                    @Override
                    public void onFailure(String failMsg) {
                    }
                });
    }
}
