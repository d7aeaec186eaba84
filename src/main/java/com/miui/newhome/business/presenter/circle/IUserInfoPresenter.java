/*
 * Contract for editing profile fields by key, either as plain text or as an uploaded image, and
 * for loading a publisher's detail.
 */
package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.business.model.bean.image.Image;

public interface IUserInfoPresenter {
    void saveImageInfo(String key, Image image);

    void saveInfo(String key, String value);

    void loadUserDetail(String publisherId);
}
