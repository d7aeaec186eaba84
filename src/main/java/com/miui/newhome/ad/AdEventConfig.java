/*
 * Exposes one public, static, non-final string key for common ad events.
 */
package com.miui.newhome.ad;

public class AdEventConfig {
    public static String eventKey = "systemadsolution_commonadevents";
}
