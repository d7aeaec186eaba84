/*
 * Receives the results MyPagePresenter loads: the banner and the current user's info.
 */
package com.galterex.pro.feed2;

import com.miui.newhome.business.model.bean.MyPageBanner;
import com.miui.newhome.business.model.bean.User;

public interface MyPageDataView {
    void onLoadBannerSuccess(MyPageBanner data);

    void onLoadUserInfoSuccess(User user);
}
