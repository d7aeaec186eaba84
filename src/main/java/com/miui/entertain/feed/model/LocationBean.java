/*
 * Serializable holder for a location's province and city names.
 */
package com.miui.entertain.feed.model;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String province;
    public String city;
}
