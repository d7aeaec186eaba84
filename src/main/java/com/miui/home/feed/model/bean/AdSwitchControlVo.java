/*
 * Serializable pair of an ad on/off flag and a version string.
 */
package com.miui.home.feed.model.bean;

import java.io.Serializable;

public class AdSwitchControlVo implements Serializable {
    public boolean adSwitch;
    public String version;
}
