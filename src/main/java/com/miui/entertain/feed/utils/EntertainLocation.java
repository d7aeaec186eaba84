/*
 * Keeps the user's province and city in local preferences and refreshes them from the server's
 * location endpoint. requestLocation does nothing until CTA is agreed and runs at most once per 24
 * hours. On success it stores both fields, and on failure it stores "unconnected" in both. The
 * getters only read the stored strings, so they show the last stored result or nothing before the
 * first request.
 */
package com.miui.entertain.feed.utils;

import com.miui.entertain.feed.model.LocationBean;
import com.miui.newhome.base.Settings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.PreferenceUtil;

public class EntertainLocation {

    /**
     * Volatile for the double-checked creation in getInstance.
     */
    public volatile static EntertainLocation instance;

    private EntertainLocation() {

    }

    public static EntertainLocation getInstance() {
        if (instance == null) {
            synchronized (EntertainLocation.class) {
                if (instance == null) {
                    instance = new EntertainLocation();
                }
            }
        }
        return instance;
    }

    public String getCity() {
        return PreferenceUtil.getLocalInstance().getString("key_entertain_location_city");
    }

    public String getProvince(){
        return PreferenceUtil.getLocalInstance().getString("key_entertain_location_province");
    }

    public void requestLocation(){
        if (!Settings.isCTAAgreed()) {
            return;
        }
        // A default of 0 lets the very first call pass the 24-hour check.
        long lastRequestTimeMills = PreferenceUtil.getLocalInstance().getLong("key_entertain_location_request_time", 0);
        // At most one location request per day
        if (System.currentTimeMillis() - lastRequestTimeMills < 24 * 60 * 60 * 1000){
            return;
        }
        // The timestamp is saved before the request goes out, so a failed request still blocks
        // retries for the next 24 hours.
        PreferenceUtil.getLocalInstance().setLong("key_entertain_location_request_time", System.currentTimeMillis());
        Request request = Request.get();
        // The shared request is stripped of privacy fields and the imeiSHA1 entry before it is
        // posted.
        request.removePrivacyInfo();
        request.remove("imeiSHA1");
        ApiClient.getApiService().fetchLocation(request).dispatchAsync(true, new HttpCallback<LocationBean>() {
            @Override
            public void onSuccess(LocationBean result) {
                try {
                    // A null result leaves any previously stored province and city unchanged.
                    if (result != null) {
                        PreferenceUtil.getLocalInstance().setString("key_entertain_location_province", result.province);
                        PreferenceUtil.getLocalInstance().setString("key_entertain_location_city", result.city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                // Failure overwrites earlier good values with the "unconnected" marker, which the
                // getters then return.
                PreferenceUtil.getLocalInstance().setString("key_entertain_location_province", "unconnected");
                PreferenceUtil.getLocalInstance().setString("key_entertain_location_city", "unconnected");
            }
        });
    }
}
