/*
 * Data model for one game ad, exposed to list components through AdContentInterface. Several
 * values are fixed or derived rather than read from data: the download flag is always true,
 * deeplink and the multimedia extension are always null, the video flag comes from template, and
 * the video URL is picked from two resolutions. Reservation state is kept in reserve and in the
 * userPublishType pair, where only the value 1 counts as reserved.
 */
package com.miui.home.feed.model.bean.ad;

import android.text.TextUtils;

import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.util.NetworkUtil;

import java.io.Serializable;
import java.util.List;

public class GameAdModel extends WeChatAdModel implements Serializable, AdContentInterface {
    // 标识游戏广告视频广告
    public static final String VIDEO = "2.14";
    // 标识游戏广告图片广告
    public static final String IMAGE = "2.5";
    //广告样式
    public int adStyle;
    public int targetType;
    public String template;
    public String title;
    public String summary;
    public List<String> imgList;
    public String businessType;
    public String cardDescribe;// 游戏卡片文案
    public String landingPageUrl;
    public String landingPageUrlWithReserve;
    public String id;
    public String packageName;
    public String channelNumber;
    public boolean reserve;//预约状态
    public Parameter parameters;
    public String souce;
    public boolean disableWebView; //是否禁用webview
    public float scale;
    public String floatCardData;
    public String gameName;
    public String icon;
    public List<String> tags;
    public int totalDownloadNum; // 游戏总下载量
    public String videoPic;
    public String videoUrl480;
    public String videoUrl720;
    //是否设置静音字段
    public boolean isMuted = getMuted();
    public String adButtonShowType;
    public String welfarePackageName;
    public int pos;
    public int userPublishType;
    public int initUserPublishType;


    @android.annotation.SuppressLint({"CheckResult"})
    private boolean getMuted() {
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

    @Override
    public String getFloatCardData() {
        return floatCardData;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<String> getImageUrls() {
        return imgList;
    }

    @Override
    public String getLandingPageUrl() {
        return landingPageUrl;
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
    public boolean isDownLoadType() {
        // Fixed true regardless of any field.
        return true;
    }

    @Override
    public boolean isVideoType() {
        // Compares against the literal, not the VIDEO constant, so changing VIDEO alone will not
        // change this result.
        return "2.14".equals(template);
    }

    @Override
    public int getAdType() {
        return 1010;
    }

    @Override
    public String getDeeplink() {
        // Always null, as is getMultiMediaAdExtension, so callers going through the interface need
        // null checks.
        return null;
    }

    @Override
    public MultiMediaAdExtensionModel getMultiMediaAdExtension() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        // 优先使用720p地址，其次480p
        if (!TextUtils.isEmpty(videoUrl720)) {
            return videoUrl720;
        } else if (!TextUtils.isEmpty(videoUrl480)) {
            return videoUrl480;
        } else {
            // When both URLs are missing the result is an empty string rather than null.
            // TextUtils.isEmpty treats null and "" alike.
            return "";
        }
    }

    public boolean isReserve() {
        return reserve;
    }

    public boolean isUserInitReserved() {
        // Only the value 1 counts as reserved. Any other number, including the default 0, does
        // not.
        return initUserPublishType == 1;
    }

    public boolean isUserReserved() {
        return userPublishType == 1;
    }

}
