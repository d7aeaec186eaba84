package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.business.model.bean.image.Image;

public interface IUserInfoPresenter {
    void saveImageInfo(String str, Image image);

    void saveInfo(String str, String str2);

    void loadUserDetail(String str);
}
