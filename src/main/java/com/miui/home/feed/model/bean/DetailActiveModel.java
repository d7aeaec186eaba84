/*
 * Holds one promotional entry for a content detail page: copy text, picture, corner mark, several
 * link strings, a macro switch flag, and online and offline times. Everything is stored as given,
 * with no parsing or validation. It extends HomeBaseModel and reaches that class's packageName
 * field through getPkgName and setPkgName instead of declaring a field of its own.
 */
package com.miui.home.feed.model.bean;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;

public class DetailActiveModel extends HomeBaseModel implements Serializable {
    /**
     * Position key constant; nothing in this class compares any value against it.
     */
    public static final String POSITION_ACTIVE_DETAIL = "bottomCpContentDetail";
    private String clickLink;
    private String copywrite;
    private String cornerMark;
    private String deepLink;
    private String exposureLink;
    private String h5Link;
    private String link;
    private boolean macroSwitch;
    /**
     * Both times are kept as strings; no method here parses them or compares them with the current
     * time.
     */
    private String offlineTime;
    private String onlineTime;
    private String picture;


    public String getClickLink() {
        return this.clickLink;
    }

    public String getCopywrite() {
        return this.copywrite;
    }

    public String getCornerMark() {
        return this.cornerMark;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getExposureLink() {
        return this.exposureLink;
    }

    public String getH5Link() {
        return this.h5Link;
    }

    public String getLink() {
        return this.link;
    }

    public String getOfflineTime() {
        return this.offlineTime;
    }

    public String getOnlineTime() {
        return this.onlineTime;
    }

    public String getPicture() {
        return this.picture;
    }

    /**
     * Returns the inherited packageName field, so it reflects whatever HomeBaseModel or any other
     * writer last stored there.
     */
    public String getPkgName() {
        return this.packageName;
    }

    public boolean isMacroSwitch() {
        return this.macroSwitch;
    }

    public void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public void setCopywrite(String copywrite) {
        this.copywrite = copywrite;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setExposureLink(String exposureLink) {
        this.exposureLink = exposureLink;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMacroSwitch(boolean macroSwitch) {
        this.macroSwitch = macroSwitch;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Writes the inherited packageName field, so the value is shared with any other code that uses
     * that field.
     */
    public void setPkgName(String packageName) {
        this.packageName = packageName;
    }
}
