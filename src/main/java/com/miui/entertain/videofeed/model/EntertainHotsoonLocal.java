/*
 * Serializable holder for a countdown text and a flag for showing the voice countdown, with plain
 * getters and setters and no checks.
 */
package com.miui.entertain.videofeed.model;

import java.io.Serializable;

public class EntertainHotsoonLocal implements Serializable {
    private String countDownInfo;
    private boolean showVoiceCountDown;

    public String getCountDownInfo() {
        return countDownInfo;
    }

    public boolean isShowVoiceCountDown() {
        return showVoiceCountDown;
    }

    public void setCountDownInfo(String countDownInfo) {
        this.countDownInfo = countDownInfo;
    }

    public void setShowVoiceCountDown(boolean showVoiceCountDown) {
        this.showVoiceCountDown = showVoiceCountDown;
    }
}
