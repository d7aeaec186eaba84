/*
 * Feed item carrying a list of jump entries, each with a display name, icon URL, jump URL and
 * action string.
 */
package com.miui.home.feed.model.bean;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;
import java.util.List;

public class VirusJumpListModel extends HomeBaseModel {

    public List<JumpInfo> jumpInfoVOList;

    public class JumpInfo implements Serializable {
        public String name;
        public String iconUrl;
        public String jumpUrl;
        public String action;
    }
}
