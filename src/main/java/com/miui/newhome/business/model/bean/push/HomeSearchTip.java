/*
 * Data bean for a card with an icon, a title, a card id and a start and end time. MessageItem
 * holds one of these as cardInfo.
 */
package com.miui.newhome.business.model.bean.push;

public class HomeSearchTip {
    private String icon;
    private String title;
    private String cardId;
    /**
     * startTime and endTime are stored as given, with no check that start comes before end. Both
     * default to 0.
     */
    private long startTime;
    private long endTime;

    public String getCardId() {
        return cardId;
    }
    public long getEndTime() {
        return endTime;
    }
    public String getIcon() {
        return icon;
    }
    public long getStartTime() {
        return startTime;
    }
    public String getTitle() {
        return title;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setTitle(String title) {
        this.title = title;
    }

}
