package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.base.PresenterView;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;

public interface IUserInfoView extends PresenterView<IUserInfoPresenter> {

    void saveInfoSuccess(String str, String str2);

    void saveInfoFailed(String str);

    void onLoadDetailSuccess(UserDetailInfo userDetailInfo);
}
