/*
 * Lets an object decide whether it equals a given BaseViewObject.
 */
package com.miui.newhome.view.recyclerview;

import com.xiaomi.feed.core.vo.BaseViewObject;

public interface ViewObjectComparator {
    boolean isEquals(BaseViewObject object);
}
