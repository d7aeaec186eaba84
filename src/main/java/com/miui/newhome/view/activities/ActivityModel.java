/*
 * Holds one operational activity entry: its links, title, image data, online and offline times,
 * and exposure count and interval. It has plain getters and setters and does no validation. The
 * image kind is an int code that isGif and isMix test. MixImage pairs a dynamic and a static image
 * string. The POSITION_ constants are fixed strings such as leftMessage and bottomTab.
 */
package com.miui.newhome.view.activities;

/**
 * model of activity
 */
public class ActivityModel {

    public static final String POSITION_HEAD_NOTIFY = "leftMessage";
    public static final String POSITION_SUPERNATANT_IMG = "supernatantImg";
    public static final String POSITION_BOTTOM_TAB = "bottomTab";
    public static final String POSITION_ICON_BUOY = "iconBuoy";

    private String deepLink;
    private String link;
    private String h5Link;
    private String title;
    /**
     * Image kind code: 1 makes isGif true and 2 makes isMix true; any other value, including the
     * default 0, makes both false.
     */
    private int imageType;

    private String iconLocation;
    /**
     * Stays null unless setMixImage is called; nothing here ties it to imageType, so isMix can be
     * true while this is null.
     */
    private MixImage mixImage;
    private int exposeTimeMillis;
    private long offlineTime;
    private long onlineTime;
    /**
     * Stored as given; frequencyInterval is a float, so fractional intervals are kept.
     */
    private int frequencyExposeCount;
    private float frequencyInterval;
    private String operationBannerName;
    private String packageName;
    private String page;
    private long id;
    private String picture;
    private String clickLink;
    private String exposureLink;
    /**
     * Exposed through isOaidEncodeSwitch and isMacroSwitch; both are false until set.
     */
    private boolean oaidEncodeSwitch;
    private boolean macroSwitch;

    public String getClickLink() {
        return clickLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getExposeTimeMillis() {
        return exposeTimeMillis;
    }

    public String getExposureLink() {
        return exposureLink;
    }

    public int getFrequencyExposeCount() {
        return frequencyExposeCount;
    }

    public float getFrequencyInterval() {
        return frequencyInterval;
    }

    public String getH5Link() {
        return h5Link;
    }

    public String getIconLocation() {
        return iconLocation;
    }

    public long getId() {
        return id;
    }

    public int getImageType() {
        return imageType;
    }

    public String getLink() {
        return link;
    }

    public MixImage getMixImage() {
        return mixImage;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getOperationBannerName() {
        return operationBannerName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPage() {
        return page;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGif() {
        return imageType == 1;
    }

    public boolean isMacroSwitch() {
        return macroSwitch;
    }

    public boolean isMix() {
        return imageType == 2;
    }

    public boolean isOaidEncodeSwitch() {
        return oaidEncodeSwitch;
    }

    /**
     * Setters assign without checks, so null links and zero or negative counts and times are
     * stored as given.
     */
    public void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setExposeTimeMillis(int exposeTimeMillis) {
        this.exposeTimeMillis = exposeTimeMillis;
    }

    public void setExposureLink(String exposureLink) {
        this.exposureLink = exposureLink;
    }

    public void setFrequencyExposeCount(int frequencyExposeCount) {
        this.frequencyExposeCount = frequencyExposeCount;
    }

    public void setFrequencyInterval(float frequencyInterval) {
        this.frequencyInterval = frequencyInterval;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public void setIconLocation(String iconLocation) {
        this.iconLocation = iconLocation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMacroSwitch(boolean macroSwitch) {
        this.macroSwitch = macroSwitch;
    }

    public void setMixImage(MixImage mixImage) {
        this.mixImage = mixImage;
    }

    public void setOaidEncodeSwitch(boolean oaidEncodeSwitch) {
        this.oaidEncodeSwitch = oaidEncodeSwitch;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOperationBannerName(String operationBannerName) {
        this.operationBannerName = operationBannerName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Public fields with no accessors; either one may be null.
     */
    public static class MixImage {
        public String dynamicImage;
        public String staticImage;
    }
}
