/*
 * Data holder for system configuration: video preload and cache settings, user-group flags,
 * switches for comments and style, and experiment settings, each group in its own nested class. It
 * has no logic of its own; every field is public and is set or read directly.
 */
package com.miui.entertain.feed.model;

import java.util.Map;

public class SystemConfigModel {
    public MiniVideoPreLoadConfig miniVideoPreLoadConfig;
    public StartVideoCacheConfig startVideoCacheConfig;
    public UserGroupVo userGroupVo;
    /**
     * 小视频评论开关
     */
    public boolean miniVideoShowComment;
    /**
     * 强制欢快动态样式
     */
    public boolean forceToNewhome;
    /**
     * 点击最新视频过期时间，毫秒
     */
    public long clickedItemExpireMs;
    /**
     * 实验配置，白名单，灰度使用
     */
    public ExperimentVo experimentVo;

    /**
     * These nested classes are inner, not static, so creating one in code needs an enclosing
     * SystemConfigModel instance.
     */
    public class MiniVideoPreLoadConfig {
        public int loadCount;
        public float loadRate;
        public long minLoadSize;
        public long maxLoadSize;
    }

    public class StartVideoCacheConfig {
        public int loadCount;
        public int cacheExpireTime;
    }

    public class UserGroupVo {
        public long userGroupTime;
        public int targetUserGroupType;
        public int forceUserGroupType;
        public boolean firstDay;
        public boolean mecNewUser;
        public boolean modelNewUser;
        /**
         * 当天第一次拉取动态情况
         */
        public boolean firstTodayImeiExpose;

    }

    public class ExperimentVo {
        public String eid;
        public Map<String, Integer> experimentMap;
        // 快手sdk开关
        public Boolean kuaishouSdk;

        /**
         * These boxed fields, like kuaishouSdk above, can hold null, unlike the primitive fields
         * of the outer class, so unboxing them needs a null check first.
         */
        public Boolean launchScreenMask; //启动屏遮罩开关
        public Long launchScreenTimeInterval; //启动屏启动时间(ms)
    }


}
