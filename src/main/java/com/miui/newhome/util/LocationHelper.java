/*
 * Singleton that holds the user-selected city and the last located city in local preferences, and
 * fetches the location from the network. The selected city takes priority over the located one in
 * getLastLocationCity, and isShowMaybeCity reports when the two differ. loadLocationInfo fills in
 * the located code and province asynchronously.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.location.LocationBean;
import com.miui.newhome.base.Settings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

public class LocationHelper {
    /**
     * Volatile, so the double-checked locking in getInstance never sees a partly built instance.
     */
    public static volatile LocationHelper singleton = null;
    public LocationBean lastLocation;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (singleton == null) {
            synchronized (LocationHelper.class) {
                if (singleton == null) {
                    singleton = new LocationHelper();
                }
            }
        }
        return singleton;
    }

    public String getCurrentSelectLocationCityCode() {
        return PreferenceUtil.getLocalInstance().getString("key_current_select_location_code", "");
    }

    public String getCurrentSelectLocationCityName() {
        return PreferenceUtil.getLocalInstance().getString("key_current_select_location_name", "");
    }

    /**
     * Built lazily from preferences only when a code is stored, then cached; later preference
     * writes reach this object only through setLastLocationCity.
     */
    public LocationBean getLastLocation() {
        if (lastLocation == null) {
            String cc = PreferenceUtil.getLocalInstance().getString("key_latest_location");
            String cityName = PreferenceUtil.getLocalInstance().getString("key_latest_location_name");
            if (!TextUtils.isEmpty(cc)) {
                try {
                    lastLocation = new LocationBean();
                    lastLocation.cc = cc;
                    lastLocation.cityName = cityName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lastLocation;
    }

    public String getLastLocationCity() {
        // The selected code wins when it is non-empty; otherwise the code from the last location
        // fetch is returned.
        return !TextUtils.isEmpty(getCurrentSelectLocationCityCode()) ? getCurrentSelectLocationCityCode() : getLastLocationCityCode();
    }

    public String getLastLocationCityCode() {
        return PreferenceUtil.getLocalInstance().getString("key_latest_location");
    }

    public String getLastLocationCityName() {
        return PreferenceUtil.getLocalInstance().getString("key_latest_location_name");
    }

    public String getLastLocationProvinceName() {
        return PreferenceUtil.getLocalInstance().getString("key_latest_province");
    }

    /**
     * True only when both codes exist and differ, for example a located code "A" and a selected
     * code "B".
     */
    public boolean isShowMaybeCity() {
        return !TextUtils.isEmpty(getLastLocationCityCode()) &&
                !TextUtils.isEmpty(getCurrentSelectLocationCityCode()) &&
                !getLastLocationCityCode().equals(getCurrentSelectLocationCityCode());
    }

    public void loadLocationInfo() {

        // No request is made until Settings.isCTAAgreed() is true.
        if (!Settings.isCTAAgreed()) {
            return;
        }

        Request r = Request.get();
        // Privacy info is stripped from the request before it is sent.
        r.removePrivacyInfo();
        NetApi.getApi().getLocation(r).enqueue(new HttpCallback<LocationBean>() {
            @Override
            public void onSuccess(LocationBean o) {
                // A null body is ignored; otherwise the code is stored and used to set the local
                // channel name, and the province is stored, with any exception caught.
                if (o != null) {
                    try {
                        setLastLocationCityCode(o.cc);
                        ChannelHelper.initLocalChannelName(o.cc);
                        PreferenceUtil.getLocalInstance().setString("key_latest_province", o.province);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void setCurrentSelectLocationCity(String cityCode, String cityName) {
        PreferenceUtil.getLocalInstance().setString("key_current_select_location_code", cityCode);
        PreferenceUtil.getLocalInstance().setString("key_current_select_location_name", cityName);
    }

    /**
     * Updates both the preferences and the cached LocationBean, creating the bean if
     * getLastLocation never built it.
     */
    public void setLastLocationCity(String cityCode, String cityName) {
        setLastLocationCityCode(cityCode);
        PreferenceUtil.getLocalInstance().setString("key_latest_location_name", cityName);
        if (lastLocation == null) {
            lastLocation = new LocationBean();
        }
        lastLocation.cc = cityCode;
        lastLocation.cityName = cityName;
    }

    public void setLastLocationCityCode(String cityCode) {
        PreferenceUtil.getLocalInstance().setString("key_latest_location", cityCode);
    }
}
