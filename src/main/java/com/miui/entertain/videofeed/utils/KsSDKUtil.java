/*
 * Starts the KsAdSDK once per process with an app ID, an app name and a custom controller that
 * decides which device data the SDK may read. init returns early when Constants.IS_XINRE is set or
 * when an earlier call already succeeded, and it sets up KsVideoTracker before building the
 * config. The controller refuses location, MAC address, phone state and installed-package access,
 * and every getter except getOaid returns null. Network state, OAID and storage use follow
 * Settings.isCTAAgreed(), which is read on each query, so they change with the user's agreement
 * without starting the SDK again.
 */
package com.miui.entertain.videofeed.utils;

import android.content.Context;
import android.location.Location;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.miui.entertain.feed.utils.KsVideoTracker;
import com.miui.newhome.base.Settings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AccountUtil;

import java.util.List;

public class KsSDKUtil {
    private static final String appname = "桌面信息流平台";
    private static final String appid = "YOUR_KS_APP_ID";

    /**
     * Set from the return value of KsAdSDK.init, so a failed start leaves it false and the next
     * init call tries again.
     */
    private static boolean sIsInit = false;

    public static void init(Context context) {
        if (Constants.IS_XINRE) {
            return;
        }

        if (sIsInit) {
            return;
        }

        // The tracker is set up on every attempt that gets past the guards, including retries
        // after a failed SDK start.
        KsVideoTracker.getInstance().initOneTrack();
        SdkConfig sdkConfig = new SdkConfig.Builder().appId(appid).appName(appname)
                          .customController(new KsCustomController() {
                              @Override
                              public boolean canReadLocation() {
                                  return false;
                              }

                              @Override
                              public boolean canUseMacAddress() {
                                  return false;
                              }

                              @Override
                              public boolean canUsePhoneState() {
                                  return false;
                              }

                              @Override
                              public boolean canUseNetworkState() {
                                  // Network access is allowed only while Settings.isCTAAgreed()
                                  // returns true at the moment of the query.
                                  return Settings.isCTAAgreed();
                              }

                              @Override
                              public String getImei() {
                                  return null;
                              }

                              @Override
                              public boolean canUseOaid() {
                                  return Settings.isCTAAgreed();
                              }

                              @Override
                              public String getOaid() {
                                  // The only identifier getter that returns a value; it comes from
                                  // AccountUtil without checking the CTA setting.
                                  return AccountUtil.getOAID();
                              }

                              @Override
                              public String getAndroidId() {
                                  return null;
                              }

                              @Override
                              public boolean canUseStoragePermission() {
                                  return Settings.isCTAAgreed();
                              }

                              @Override
                              public boolean canReadInstalledPackages() {
                                  return false;
                              }

                              @Override
                              public List<String> getInstalledPackages() {
                                  return null;
                              }

                              @Override
                              public String[] getImeis() {
                                  return null;
                              }

                              @Override
                              public Location getLocation() {
                                  return null;
                              }

                              @Override
                              public String getMacAddress() {
                                  return null;
                              }
                          }).showNotification(false).build();
        sIsInit = KsAdSDK.init(context, sdkConfig);
    }



}
