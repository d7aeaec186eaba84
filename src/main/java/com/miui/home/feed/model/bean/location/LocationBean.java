/*
 * Serializable holder of location fields, including city and province names.
 */
package com.miui.home.feed.model.bean.location;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String cc;
    public String cityName;
    public String province;
}
