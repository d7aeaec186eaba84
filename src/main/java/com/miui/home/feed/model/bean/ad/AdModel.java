/*
 * Data model for one feed ad as delivered in a response. Public fields hold creative, app,
 * tracking and display data, and the AdContentInterface overrides expose them to list components.
 * Some values are derived rather than stored: getId returns ex, getAdReqId never returns null,
 * isBrandDsp reads the nested Parameter, and isMuted is fixed once from the saved network status.
 * The constants are fixed string and int codes whose names pair them with fields such as
 * mediation, template, adReturnType, guideType and adButtonShowType.
 */
package com.miui.home.feed.model.bean.ad;

import com.miui.home.feed.model.bean.base.AdExperimentModel;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.util.NetworkUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AdModel extends WeChatAdModel implements Serializable, AdContentInterface {

    public static final int LARGE_PIC_OR_VIDEO_STYLE_THREE = 2;
    public static final String AD_RETURN_TYPE_ADD = "add";
    public static final String AD_RETURN_TYPE_FLEXIBLE = "flexible";
    public static final String AD_TEMPLATE_2_14 = "2.14";
    public static final String GUIDE_TYPE_AD_OPEN = "ad_open";
    public static final String GUIDE_TYPE_AD_OPEN_NH_TOAST = "ad_open_nh_toast";
    public static final String GUIDE_TYPE_NH_OPEN = "nh_open";
    public static final String GUIDE_TYPE_NH_TOAST = "nh_toast";
    public static final String LARGE_PIC_OR_VIDEO_STYLE_FIVE = "10";
    public static final int LARGE_PIC_OR_VIDEO_STYLE_TWO = 1;
    /**
     * The MEDIATION constants are distinct ints from 0 to 4 and share the int type of the
     * mediation field. The AD_TEMPLATE constants are Strings, like the template field.
     */
    public static final int MEDIATION_FLEXIBLE = 2;
    public static final int MEDIATION_MI = 0;
    public static final int MEDIATION_POLYMERIC = 1;
    public static final String TYPE_CHANGE_COLOR = "button_change_color_after";
    public static final String TYPE_HIDE = "button_hide";
    public static final String TYPE_NOT_CHANGE = "button_not_change";
    public static final String TYPE_SHOW_AFTER = "button_show_after";
    public static final String AD_RETURN_TYPE_BACK = "back";
    public static final String AD_RETURN_TYPE_NORMAL = "normal";
    public static final String AD_RETURN_TYPE_SCREEN_OFF = "screen_off";
    public static final String AD_TEMPLATE_2_1 = "2.1";
    public static final String AD_TEMPLATE_2_2 = "2.2";
    public static final String AD_TEMPLATE_2_25 = "2.25";
    public static final String AD_TEMPLATE_2_26 = "2.26";
    public static final String AD_TEMPLATE_2_3 = "2.3";
    public static final String AD_TEMPLATE_2_4 = "2.4";
    public static final String AD_TEMPLATE_2_5 = "2.5";
    public static final String AD_TEMPLATE_2_6 = "2.6";
    public static final String AD_TEMPLATE_2_7 = "2.7";
    public static final int MEDIATION_POLYMERIC_FLEXIBLE = 4;
    public static final int MEDIATION_FLEXIBLE_POLYMERIC = 3;
    public static final String LARGE_PIC_OR_VIDEO_STYLE_FOUR = "11";
    public String actionUrl;
    public OneTrackModel oneTrackedItemVO;
    public String adButtonShowType;
    public AdExperimentModel adExpVO;
    public String marketingLabel;
    public String adFromPath;
    public String fromModule;
    public MultiMediaAdExtensionModel multiMediaAdExtensionVO;
    private String adReqId;
    public String module;
    public String path;
    public String fromPath;
    public Object feedAd;
    private int adFeedPosition;
    private List<String> adViewTypes;

    public Map<String, String> jumpControl;
    public boolean downLoadType;
    public int targetType;
    public String brand;
    public String summary;
    public String title;
    public String deeplink;
    public String landingPageUrl;
    public String guideType;
    public int pageNumber;
    public String adReturnType;
    public String template;
    public String nonce;
    public String appSignature;
    public String appClientId;
    public String tagId;
    public String packageName;
    public List<String> imgUrls;
    public List<String> clickMonitorUrls;
    public List<String> viewMonitorUrls;
    public int adStartTime;
    public int countDownTime;
    public int labelViewType;
    public int mediation;
    public String videoUrl;
    public String displayContent;
    public String appPermission;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appRef;
    public String appPrivacy;
    public String appChannel;
    public String ex;
    public String iconUrl;
    public int pos;
    /**
     * Set by the instance initializer when the object is constructed. Later network changes do not
     * update it.
     */
    public boolean isMuted = getMuted();
    public boolean disableWebView;
    public float scale;
    public String floatCardData;
    public String flexibleTemplateIds;
    public long id;
    public Parameter parameters;

    @android.annotation.SuppressLint({"CheckResult"})
    private boolean getMuted() {
        // True only when a saved network status exists and reports Wi-Fi connected. A missing
        // saved status gives false.
        NetworkUtil.NetWorkStatus savedNetWorkStatus = NetworkUtil.getSavedNetWorkStatus();
        if (savedNetWorkStatus != null) {
            return savedNetWorkStatus.isWifiConnected();
        }

        return false;

    }

    @Override
    public boolean disableWebView() {
        return disableWebView;
    }

    public int getAdFeedPosition() {
        return adFeedPosition;
    }

    public String getAdReqId() {
        // Null becomes an empty string, so callers can append or compare without a null check.
        // setAdReqId stores whatever it receives, including null.
        if (adReqId == null) {
            return "";
        }
        return adReqId;
    }

    public List<String> getAdViewTypes() {
        // Returns the stored list itself, so changes a caller makes to it show up in this model.
        return adViewTypes;
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    @Override
    public String getFloatCardData() {
        return floatCardData;
    }

    @Override
    public String getId() {
        // The interface id comes from ex, not from the numeric id field. toString prints both.
        return ex;
    }

    @Override
    public List<String> getImageUrls() {
        return imgUrls;
    }

    @Override
    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    @Override
    public MultiMediaAdExtensionModel getMultiMediaAdExtension() {
        return multiMediaAdExtensionVO;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Parameter getParameter() {
        return parameters;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isBrandDsp() {
        // A missing parameters object means not brand. The literal matches
        // Parameter.DSP_TYPE_BRAND.
        return parameters != null && "brand".equals(parameters.getDspType());
    }

    @Override
    public boolean isDownLoadType() {
        return downLoadType;
    }

    @Override
    public boolean isVideoType() {
        // Returns the stored videoType flag, whereas GameAdModel derives its video flag from
        // template.
        return videoType;
    }

    public boolean videoType;

    public void setAdFeedPosition(int adFeedPosition) {
        this.adFeedPosition = adFeedPosition;
    }

    public void setAdReqId(String adReqId) {
        this.adReqId = adReqId;
    }

    public void setAdViewTypes(List<String> adViewTypes) {
        this.adViewTypes = adViewTypes;
    }

    @Override
    public String toString() {
        // Prints the raw adReqId field, so a null shows as "null" here even though getAdReqId
        // returns "".
        return "AdModel{" +
                "id=" + id +
                ", template='" + template + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", brand='" + brand + '\'' +
                ", tagId='" + tagId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", imgUrls=" + imgUrls +
                ", videoUrl='" + videoUrl + '\'' +
                ", targetType=" + targetType +
                ", appChannel='" + appChannel + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", landingPageUrl='" + landingPageUrl + '\'' +
                ", appRef='" + appRef + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", jumpControl=" + jumpControl +
                ", viewMonitorUrls=" + viewMonitorUrls +
                ", clickMonitorUrls=" + clickMonitorUrls +
                ", ex='" + ex + '\'' +
                ", appClientId='" + appClientId + '\'' +
                ", appSignature='" + appSignature + '\'' +
                ", nonce='" + nonce + '\'' +
                ", appName='" + appName + '\'' +
                ", appDeveloper='" + appDeveloper + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appPermission='" + appPermission + '\'' +
                ", appPrivacy='" + appPrivacy + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", disableWebView=" + disableWebView +
                "', adButtonShowType=" + adButtonShowType +
                "', adViewTypes=" + adViewTypes +
                "', adFeedPosition=" + adFeedPosition +
                "', adReqId=" + adReqId +
                '}';
    }

    @Override
    public int getAdType() {
        // Fixed type code for this class. GameAdModel returns a different one, 1010, so getAdType
        // tells the two ad kinds apart.
        return 1011;
    }
}
