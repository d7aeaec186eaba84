/*
 * Holds city-selection state for a header. Some getters return stored fields, while others read
 * live values from the LocationHelper singleton.
 */
package com.miui.newhome.business.model.bean.city;

import com.miui.newhome.util.LocationHelper;

import java.io.Serializable;

public class CityHeaderModel implements Serializable {
    private String currentSelectCityCode;
    private String currentSelectCityName;
    private String maybeCityCode;
    private String maybeCityName;
    private boolean showMaybeCity;
    public String getCurrentSelectCityCode() {
        return currentSelectCityCode;
    }

    public String getCurrentSelectCityName() {
        // Reads the helper on each call, so a value passed to setCurrentSelectCityName is not what
        // this getter returns.
        return LocationHelper.getInstance().getCurrentSelectLocationCityName();
    }

    public String getMaybeCityCode() {
        // Returns the helper's last located city code rather than the value stored through
        // setMaybeCityCode.
        return LocationHelper.getInstance().getLastLocationCityCode();
    }

    public String getMaybeCityName() {
        return maybeCityName;
    }

    public boolean isShowMaybeCity() {
        return showMaybeCity;
    }

    public void setCurrentSelectCityCode(String currentSelectCityCode) {
        this.currentSelectCityCode = currentSelectCityCode;
    }

    public void setCurrentSelectCityName(String currentSelectCityName) {
        this.currentSelectCityName = currentSelectCityName;
    }

    public void setMaybeCityCode(String maybeCityCode) {
        this.maybeCityCode = maybeCityCode;
    }

    public void setMaybeCityName(String maybeCityName) {
        this.maybeCityName = maybeCityName;
    }

    public void setShowMaybeCity(boolean showMaybeCity) {
        this.showMaybeCity = showMaybeCity;
    }
}
