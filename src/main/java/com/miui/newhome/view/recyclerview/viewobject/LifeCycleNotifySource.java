/*
 * Contract for a source that view objects register with and unregister from for lifecycle
 * notifications.
 */
package com.miui.newhome.view.recyclerview.viewobject;

import com.xiaomi.feed.core.vo.BaseViewObject;

public interface LifeCycleNotifySource {

    void registerLifeCycleNotify(BaseViewObject vo);

    void unregisterLifeCycleNotify(BaseViewObject vo);
}
