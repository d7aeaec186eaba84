/*
 * Data contract for one banner page: click, deep and web links, an exposure link, a title, a
 * background, a target package and a switch flag.
 */
package com.miui.home.feed.ui.listcomponets.autoscrollbanner;

import com.miui.newhome.component.banner.IAutoScrollPagerModel;

public interface INhAutoScrollPagerModel extends IAutoScrollPagerModel {
    String getClickLink();

    String getDeeplink();

    String getH5Link();

    String getExposureLink();

    boolean isMacroSwitch();

    String getId();

    String getTitle();

    String getBackground();

    String getTargetPackageName();
}
