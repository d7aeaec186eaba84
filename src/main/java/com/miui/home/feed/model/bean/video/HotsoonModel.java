/*
 * Short video feed model adding a local entertainment record, app source details, a show-more flag
 * and an algorithm source string to VideoFeedModel; its toString prints only the user name.
 */
package com.miui.home.feed.model.bean.video;

import com.miui.entertain.videofeed.model.EntertainHotsoonLocal;

import java.io.Serializable;

public class HotsoonModel extends VideoFeedModel {

    public EntertainHotsoonLocal entertainHotsoonLocal;

    public static final String MIG3 = "互三算法中心";
    public static final String KUAISHOU = "快手";
    public static final String TOUTIAO = "火山";
    public static final String BIGDATA = "大数据";

    public AppSourceVo appSourceVo;
    public boolean isShowMoreView;
    public String algSource;

    @Override
    public String toString() {
        return "HotsoonModel{" +
                "userName='" + getUserName() + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so each instance holds a reference to the HotsoonModel that created
     * it; its five public strings describe an app.
     */
    public class AppSourceVo implements Serializable {

        public String deeplink;
        public String appIcon;
        public String appSlogan;
        public String appPackage;
        public String appName;
    }
}
