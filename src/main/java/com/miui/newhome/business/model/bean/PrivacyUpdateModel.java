package com.miui.newhome.business.model.bean;

/**
 * The answer of the privacy version check: whether the user must see an updated policy, the
 * policy version, and the update's content as JSON text.
 */
public class PrivacyUpdateModel {
    private Boolean status;
    private String version;
    private String content;

    public Boolean getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
