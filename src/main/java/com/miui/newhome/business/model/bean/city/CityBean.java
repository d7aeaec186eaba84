package com.miui.newhome.business.model.bean.city;

/**
 * One city of the city list; the sort key is the group (e.g. the initial letter) it came under.
 */
public class CityBean {
    private String cityName;
    private String cityCode;
    private String sortKey;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
