/*
 * Callbacks NotificationPresenter makes: a loading indicator, replacing or appending items, and an
 * error message.
 */
package com.galterex.pro.feed2;

import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface NotificationView2 extends PageView<NotificationCallback>{
    void showLoading();

    void replaceItems(List<BaseViewObject> data);

    void appendItems(List<BaseViewObject> data);

    void showError(String errMessage);
}
