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
    IUserInfoView view;
    public UserInfoPresenter(IUserInfoView iUserInfoView) {
        this.view = iUserInfoView;
    }

    @Override
    public void saveImageInfo(String str, Image image) {
        List arrayList = new ArrayList();
        arrayList.add(image);
        if (arrayList.size() > 0) {
            new ImageUploader(arrayList).requestUploadTokens((i, list) -> {
                if (i == 0) {
                    Request request = Request.get();
                    request.put("key", str);
                    request.put("value", new Gson().toJson(list.get(0)));
                    CircleRepository.saveUserInfo(request, new SaveInfoCallback(this, str));
                }
            });
        }
    }

    @Override
    public void saveInfo(final String key, String str) {
        Request request = Request.get();
        request.put("key", key);
        request.put("value", str);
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
            public void onFailure(String str) {
                UserInfoPresenter.this.view.saveInfoFailed(str);
            }
        });
    }

    @Override
    public void loadUserDetail(String str) {
        Request request = Request.get();
        request.put("publisherId", str);
        CircleRepository.fetchUserDetail(request, new HttpCallback<UserDetailInfo>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String str) {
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
