/*
 * Holds one in-memory city list shared through a lazily created singleton. loadCityList hands the
 * cached list to the listener, or fetches it when the cache is null or empty. The fetch reads the
 * response data as a JSON object whose keys each map to an array of cities, tags every city with
 * its key as the sort key, stores the combined list and reports it. loadSearchList filters the
 * cached list by city name.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.newhome.business.model.bean.city.CityBean;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class CityHelper {
    private List<CityBean> cityList;


    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static CityHelper singleton = null;

    private CityHelper() {
    }

    public static CityHelper getInstance() {
        if (singleton == null) {
            synchronized (CityHelper.class) {
                if (singleton == null) {
                    singleton = new CityHelper();
                }
            }
        }
        return singleton;
    }


    /**
     * Clears privacy info from the request before the asynchronous call. Any parsing error is
     * caught, and whatever was parsed so far, possibly nothing, is still reported as success. The
     * result is cached only when a listener was passed.
     */
    private void loadCityFromNet(final ICityLoadListener loadListener) {
        Request request = Request.get();
        request.removePrivacyInfo();
        Call<Response> call = NetApi.getApi().getCcList(request);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                List<CityBean> list = new ArrayList<>();
                try {
                    JSONObject response2 = new JSONObject(response.body().data.toString());
                    Iterator<String> keys = response2.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONArray array = response2.getJSONArray(key);
                        // Every city in a group gets that group's key as its sort key; for
                        // example, all cities under key "B" get sort key "B".
                        CityBean[] beans = new Gson().fromJson(array.toString(), CityBean[].class);
                        for (CityBean bean : beans) {
                            bean.setSortKey(key);
                        }
                        list.addAll(Arrays.asList(beans));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loadListener != null) {
                    setCityList(list);
                    loadListener.onLoadCitySuccess(list);
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                if (loadListener != null) {
                    loadListener.onLoadCityFail("Fail");
                }
            }
        });
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * An empty list counts as no data, so an empty fetch result leads to another network load next
     * time.
     */
    public boolean isDataEmpty() {
        return cityList == null || cityList.size() == 0;
    }

    public void loadCityList(ICityLoadListener loadListener) {
        if (isDataEmpty()) {
            loadCityFromNet(loadListener);
        } else {
            if (null != loadListener) {
                loadListener.onLoadCitySuccess(getCityList());
            }
        }
    }

    /**
     * Returns null when nothing is cached, which differs from an empty result. Otherwise it
     * returns the cities whose non-empty name contains the given text, matched case-sensitively.
     */
    public List<CityBean> loadSearchList(String name) {
        if (isDataEmpty())
            return null;
        List<CityBean> searchedList = new ArrayList<>();
        List<CityBean> cityList = getCityList();
        for (CityBean cityBean : cityList) {
            if (cityBean != null && !TextUtils.isEmpty(cityBean.getCityName()) && cityBean.getCityName().contains(name)) {
                searchedList.add(cityBean);
            }
        }
        return searchedList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public interface ICityLoadListener {
        void onLoadCitySuccess(List<CityBean> cityList);

        void onLoadCityFail(String errorMsg);
    }


}
