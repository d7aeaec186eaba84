/*
 * Lets a list module report its needed and current margin, in dp.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

public interface HeaderMargin {

    /**
     * @return 需要多少Margin
     */
    int needMarginDp();

    /**
     * @return 当前Margin
     */
    int currentMarginDp();
}
