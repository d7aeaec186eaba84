/*
 * Carries a configuration response: offline zip resources, domain allow lists, experiment
 * settings, user and device attributes, ad switches and comment moderation settings, exposed
 * through plain getters and setters. Two getters pull strings out of the loosely typed ext object,
 * and getExperiment reads an integer from the nested experiment map. Each of them returns a
 * default instead of failing when a link in that chain is null.
 */
package com.miui.home.feed.model.bean;

import com.miui.newhome.view.webview.offline.ZipResourceVo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ConfigEveryDayResponse implements Serializable {
    private ZipResourceVo zipResourceVo;
    private List<String> domainNameWhiteList;
    private String appVersionCode;
    private ExperimentVo experimentVo;
    private int userLevel;
    private String userTypes;
    private String deviceModel;
    private String priceLevel;
    /**
     * Kept untyped. The ext getters read it only when it is a Map; any other value, null included,
     * makes them return an empty string.
     */
    private Object ext;
    private AdSwitchControlVo adSwitchControlVo;
    private String topStyleSwitch;
    /**
     * Set to 0, the same as the int default, so an instance built with the no-argument constructor
     * reports 0 until a value is set.
     */
    private int wxMiniAdPopUpSwitch = 0;
    private List<String> adDomainNameWhiteList;
    private List<String> commentSensitiveWords;
    private boolean enableMachineAudit;
    private ZipResourceVo novelZipResourceVo;
    private long otherAppButtonTimeToLive;

    public List<String> getAdDomainNameWhiteList() {
        return this.adDomainNameWhiteList;
    }

    public AdSwitchControlVo getAdSwitchControlVo() {
        return this.adSwitchControlVo;
    }

    /**
     * Looks up "appNl" when ext is a Map. Returns "" when ext is not a Map, the key is absent, or
     * it maps to null. The value is cast to String, so a non-string value under that key throws
     * ClassCastException instead of falling back.
     */
    public String getAgeFromExt() {
        Object extObj = this.ext;
        String nl = extObj instanceof Map ? (String) ((Map) extObj).get("appNl") : null;
        return nl != null ? nl : "";
    }

    public String getAppVersionCode() {
        return this.appVersionCode;
    }

    public List<String> getCommentSensitiveWords() {
        return this.commentSensitiveWords;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public List<String> getDomainNameWhiteList() {
        return this.domainNameWhiteList;
    }

    public boolean getEnableMachineAudit() {
        return this.enableMachineAudit;
    }

    /**
     * Returns 0 when the experiment object, its map, the key or the mapped value is null, and
     * otherwise unboxes the Integer. Example: with the map {"ttLiveStream"=2}, the key
     * "ttLiveStream" gives 2 and any absent key gives 0, so a stored 0 and a missing entry look
     * the same to callers.
     */
    public int getExperiment(String key) {
        return (getExperimentVo() == null || getExperimentVo().getExperimentMap() == null || key == null || getExperimentVo().getExperimentMap().get(key) == null) ? 0 : getExperimentVo().getExperimentMap().get(key).intValue();
    }

    public ExperimentVo getExperimentVo() {
        return this.experimentVo;
    }

    public Object getExt() {
        return this.ext;
    }

    public ZipResourceVo getNovelZipResourceVo() {
        return this.novelZipResourceVo;
    }

    public long getOtherAppButtonTimeToLive() {
        return this.otherAppButtonTimeToLive;
    }

    public String getPriceLevel() {
        return this.priceLevel;
    }

    /**
     * Same lookup as getAgeFromExt but for the "appXb" key. For example, an ext map of
     * {"appXb"="1"} yields "1", and a null ext yields "".
     */
    public String getSexFromExt() {
        Object extObj = this.ext;
        String xb = extObj instanceof Map ? (String) ((Map) extObj).get("appXb") : null;
        return xb != null ? xb : "";
    }

    public String getTopStyleSwitch() {
        return this.topStyleSwitch;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    public String getUserTypes() {
        return this.userTypes;
    }

    public int getWxMiniAdPopUpSwitch() {
        return this.wxMiniAdPopUpSwitch;
    }

    public ZipResourceVo getZipResourceVo() {
        return this.zipResourceVo;
    }

    public void setAdDomainNameWhiteList(List<String> adDomainNameWhiteList) {
        this.adDomainNameWhiteList = adDomainNameWhiteList;
    }

    public void setAdSwitchControlVo(AdSwitchControlVo adSwitchControlVo) {
        this.adSwitchControlVo = adSwitchControlVo;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setCommentSensitiveWords(List<String> commentSensitiveWords) {
        this.commentSensitiveWords = commentSensitiveWords;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDomainNameWhiteList(List<String> domainNameWhiteList) {
        this.domainNameWhiteList = domainNameWhiteList;
    }

    public void setEnableMachineAudit(boolean enableMachineAudit) {
        this.enableMachineAudit = enableMachineAudit;
    }

    public void setExperimentVo(ExperimentVo experimentVo) {
        this.experimentVo = experimentVo;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public void setNovelZipResourceVo(ZipResourceVo novelZipResourceVo) {
        this.novelZipResourceVo = novelZipResourceVo;
    }

    public void setOtherAppButtonTimeToLive(long otherAppButtonTimeToLive) {
        this.otherAppButtonTimeToLive = otherAppButtonTimeToLive;
    }

    public void setPriceLevel(String priceLevel) {
        this.priceLevel = priceLevel;
    }

    public void setTopStyleSwitch(String topStyleSwitch) {
        this.topStyleSwitch = topStyleSwitch;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserTypes(String userTypes) {
        this.userTypes = userTypes;
    }

    public void setWxMiniAdPopUpSwitch(int wxMiniAdPopUpSwitch) {
        this.wxMiniAdPopUpSwitch = wxMiniAdPopUpSwitch;
    }

    public void setZipResourceVo(ZipResourceVo zipResourceVo) {
        this.zipResourceVo = zipResourceVo;
    }

    /**
     * Lists most fields, with string fields in single quotes. topStyleSwitch, wxMiniAdPopUpSwitch,
     * adDomainNameWhiteList, novelZipResourceVo and otherAppButtonTimeToLive are not included, so
     * their values never show up in this output.
     */
    public String toString() {
        return "ConfigEveryDayResponse{zipResourceVo=" + this.zipResourceVo + ", domainNameWhiteList=" + this.domainNameWhiteList + ", appVersionCode='" + this.appVersionCode + '\'' + ", experimentVo=" + this.experimentVo + ", userLevel=" + this.userLevel + ", userTypes='" + this.userTypes + '\'' + ", deviceModel='" + this.deviceModel + '\'' + ", priceLevel='" + this.priceLevel + '\'' + ", ext=" + this.ext + ", adSwitchControlVo=" + this.adSwitchControlVo + ", commentSensitiveWords=" + this.commentSensitiveWords + ",enableMachineAudit=" + this.enableMachineAudit + '}';
    }
}
