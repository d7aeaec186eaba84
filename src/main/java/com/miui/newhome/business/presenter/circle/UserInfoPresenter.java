/*
 * Saves profile fields and loads publisher detail for an IUserInfoView. Text fields go straight to
 * saveUserInfo. An image first gets upload tokens from ImageUploader, and the first returned entry
 * is then saved as JSON under the same key. Detail load failures are silent, while save failures
 * are always reported.
 */
package com.miui.newhome.business.presenter.circle;

import com.google.gson.Gson;
import com.miui.newhome.business.model.CircleRepository;
import com.miui.newhome.business.model.bean.cicle.SaveInfoBean;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.galterex.pro.upload.ImageUploader;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPresenter implements IUserInfoPresenter {
    /**
     * Package-private so that SaveInfoCallback can reach it.
     */
    IUserInfoView view;
    /**
     * Unlike the other presenters here, it does not register itself with setPresenter, so the
     * caller must link the view.
     */
    public UserInfoPresenter(IUserInfoView iUserInfoView) {
        this.view = iUserInfoView;
    }

    @Override
    public void saveImageInfo(String key, Image image) {
        List arrayList = new ArrayList();
        arrayList.add(image);
        if (arrayList.size() > 0) {
            // Token results arrive asynchronously. Any resultCode other than 0 ends the flow with
            // no callback to the view, so the screen is never told.
            new ImageUploader(arrayList).requestUploadTokens((resultCode, list) -> {
                if (resultCode == 0) {
                    Request request = Request.get();
                    request.put("key", key);
                    // Only the first entry is used, which matches the single image placed in the
                    // list. It is serialised with Gson as the field value.
                    request.put("value", new Gson().toJson(list.get(0)));
                    CircleRepository.saveUserInfo(request, new SaveInfoCallback(this, key));
                }
            });
        }
    }

    @Override
    public void saveInfo(final String key, String value) {
        Request request = Request.get();
        request.put("key", key);
        request.put("value", value);
        CircleRepository.saveUserInfo(request, new HttpCallback<SaveInfoBean>() {

            @Override
            public void onSuccess(SaveInfoBean saveInfoBean) {
                if (saveInfoBean.success) {
                    UserInfoPresenter.this.view.saveInfoSuccess(key, saveInfoBean.value);
                } else {
                    UserInfoPresenter.this.view.saveInfoFailed("");
                }
            }

            @Override
            public void onFailure(String msg) {
                UserInfoPresenter.this.view.saveInfoFailed(msg);
            }
        });
    }

    @Override
    public void loadUserDetail(String publisherId) {
        Request request = Request.get();
        request.put("publisherId", publisherId);
        // Both onFinish and onFailure are empty, so a failed or null detail load leaves the view
        // unchanged with no error shown.
        CircleRepository.fetchUserDetail(request, new HttpCallback<UserDetailInfo>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(UserDetailInfo userDetailInfo) {
                if (userDetailInfo != null) {
                    UserInfoPresenter.this.view.onLoadDetailSuccess(userDetailInfo);
                }
            }
        });
    }
}
