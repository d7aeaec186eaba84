/*
 * Handles the saveUserInfo response for an image-backed field. It reports the saved value under
 * its key through the presenter's package-private view field, the same way saveInfo's inline
 * callback does.
 */
package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.business.model.bean.cicle.SaveInfoBean;
import com.miui.newhome.network.HttpCallback;

class SaveInfoCallback extends HttpCallback<SaveInfoBean> {
    final UserInfoPresenter presenter;
    final String key;

    SaveInfoCallback(UserInfoPresenter userInfoPresenter, String key) {
        this.presenter = userInfoPresenter;
        this.key = key;
    }

    @Override
    public void onSuccess(SaveInfoBean saveInfoBean) {
        // The success flag decides the outcome. A reply that arrives but is declined is reported
        // with an empty message.
        if (saveInfoBean.success) {
            this.presenter.view.saveInfoSuccess(this.key, saveInfoBean.value);
        } else {
            this.presenter.view.saveInfoFailed("");
        }
    }

    @Override
    public void onFailure(String msg) {
        this.presenter.view.saveInfoFailed(msg);
    }
}
