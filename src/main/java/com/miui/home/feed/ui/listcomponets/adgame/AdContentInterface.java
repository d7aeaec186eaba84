/*
 * Declares the read-only accessors an ad content object exposes: package name, video and image
 * URLs, deeplink, landing page, mini-program id and path, parameters, float-card data, multimedia
 * extension and an int ad type next to two int constants.
 */
package com.miui.home.feed.ui.listcomponets.adgame;

import com.miui.home.feed.model.bean.ad.MultiMediaAdExtensionModel;
import com.miui.home.feed.model.bean.ad.Parameter;

import java.util.List;

public interface AdContentInterface {

    int NOMAL_AD = 1011;
    int GAME_AD = 1010;

    String getPackageName();

    boolean isVideoType();

    String getVideoUrl();

    String getId();

    String getDeeplink();

    boolean disableWebView();

    boolean isDownLoadType();

    List<String> getImageUrls();

    String getLandingPageUrl();

    boolean isWeChatAd();

    String getWxProgramId();

    String getWxProgramPath();

    Parameter getParameter();

    String getFloatCardData();

    MultiMediaAdExtensionModel getMultiMediaAdExtension();

    int getAdType();
}
