/*
 * Field-only data holder for feature switches, a background URL and a nested MecVo with
 * user-group, switch and popup settings; it has no logic.
 */
package com.miui.home.feed.model;

public class CloudConfig {
    public boolean mecCardToNewHome;
    public boolean hfToNewHome = false;
    public boolean blackMode = false;
    public boolean useHttpDns;
    public boolean firstDay;
    public boolean firstTodayImeiExpose;
    public String backgroundUrl;
    public MecVo mecVo;
    /**
     * MecVo and PopupInfo are non-static inner classes, so creating one directly needs an
     * enclosing instance.
     */
    public class MecVo {
        public boolean mecTargetUser;
        public int targetUserGroupType;
        public String mecModelSwitchPic;
        public long userGroupTime;
        public boolean mecOnline;
        public boolean forceSwitchMec;
        public int forceUserGroupType;
        public class PopupInfo {
            public int popupType;
            public String popupDesc;
            public String popupUrl;
            public int popupId;
        }
        public PopupInfo popupInfo;
    }
}
