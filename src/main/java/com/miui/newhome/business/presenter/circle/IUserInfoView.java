/*
 * Receives the outcomes of profile edits and detail loads.
 */
package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.base.PresenterView;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;

public interface IUserInfoView extends PresenterView<IUserInfoPresenter> {

    void saveInfoSuccess(String key, String value);

    /**
     * The message can be empty when the server declines a save without giving an error.
     */
    void saveInfoFailed(String msg);

    void onLoadDetailSuccess(UserDetailInfo userDetailInfo);
}
