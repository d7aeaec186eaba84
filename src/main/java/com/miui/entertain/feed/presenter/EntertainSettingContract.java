/*
 * Pairs a view that receives the loaded user with a presenter that requests it.
 */
package com.miui.entertain.feed.presenter;

import com.miui.newhome.business.model.bean.User;

public class EntertainSettingContract {
    public interface View {
        void onLoadUserInfoSuccess(User user);
    }

    public interface Presenter {
        void requestUserInfo();
    }
}
