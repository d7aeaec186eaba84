package com.miui.home.feed.model.bean.video;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

import java.io.Serializable;

/**
 * A short video that leads to another app: besides the video it carries that app, opened by
 * deep link when installed and through its return url otherwise.
 */
public class DiversionVideoModel extends HomeVideoModel {

    private AppSourceVo diversionItemModel;

    public AppSourceVo getDiversionItemModel() {
        return diversionItemModel;
    }

    public static class AppSourceVo implements Serializable {

        private String title;
        private String description;
        private String appIcon;
        private String appPackage;
        private String deeplink;
        private String returnUrl;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getReturnUrl() {
            return returnUrl;
        }
    }
}
