/*
 * Serializable result that pairs a success flag with a string value.
 */
package com.miui.newhome.business.model.bean.cicle;

import java.io.Serializable;

public class SaveInfoBean implements Serializable {

    public boolean success;
    public String value;

}
