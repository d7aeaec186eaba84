/*
 * Holds two ad experiment identifiers as plain strings, read and written through getters and
 * setters, and is Serializable so it can travel wherever Java serialization is used.
 */
package com.miui.home.feed.model.bean.base;

import java.io.Serializable;

/**
 * 广告实验ID AdExperimentModel
 */
public class AdExperimentModel implements Serializable {

    private String adExpIdList;

    private String experimentId;

    public String getAdExpIdList() {
        return adExpIdList;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public void setAdExpIdList(String adExpIdList) {
        this.adExpIdList = adExpIdList;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }
}
