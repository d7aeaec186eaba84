/*
 * Footer contract giving its content view and the full-release height for loading.
 */
package com.miui.newhome.view.pulltorefresh2;

import android.view.View;

public interface ILoadMoreFooter {

    /**
     * 返回真正内容的view，用来底部接口匹配虚拟底部
     */
    View getView();

    /**
     * 获取按百分百释放的高度
     *
     * @return 按百分百释放的高度
     */
    int getCanLoadMoreHeight();


}
