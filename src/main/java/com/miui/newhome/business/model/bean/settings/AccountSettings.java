/*
 * Account-level settings record holding a modification timestamp and a nested Settings object.
 * Settings holds one int scroll mode and eight boolean switches, each read and written through a
 * plain getter and setter with no validation. Both classes are Serializable, so an instance can go
 * through Java serialization as one object graph.
 */
package com.miui.newhome.business.model.bean.settings;

import java.io.Serializable;

public class AccountSettings implements Serializable{

    /**
     * Stored and returned exactly as given; nothing here stamps it with the current time, so the
     * caller decides what value it holds.
     */
    private long modifyMillis;

    /**
     * Null until setSettings is called, and getSettings then returns null.
     */
    private Settings settings;

    public long getModifyMillis() {
        return modifyMillis;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setModifyMillis(long modifyMillis) {
        this.modifyMillis = modifyMillis;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Must stay Serializable, because serializing AccountSettings also serializes this field, and
     * a non-serializable type here would throw NotSerializableException.
     */
    public static class Settings implements Serializable {
        /**
         * Any int is accepted, since the setter enforces no range.
         */
        private int scrollMode;
        /**
         * The capitalised field sits behind the isHideTabTop and setHideTabTop pair. Its setter
         * can assign without this. because the parameter name differs in case.
         */
        private boolean HideTabTop;
        private boolean backNewHome;
        private boolean backRefresh;
        private boolean buttonRefresh;
        private boolean fontBold;
        private boolean fontLarge;
        /**
         * The field name carries the is prefix, while its accessors are isPullToHome and
         * setPullToHome.
         */
        private boolean isPullToHome;
        private boolean pullRefresh;

        public int getScrollMode() {
            return scrollMode;
        }

        public boolean isBackNewHome() {
            return backNewHome;
        }

        public boolean isBackRefresh() {
            return backRefresh;
        }

        public boolean isButtonRefresh() {
            return buttonRefresh;
        }

        public boolean isFontBold() {
            return fontBold;
        }

        public boolean isFontLarge() {
            return fontLarge;
        }

        public boolean isHideTabTop() {
            return HideTabTop;
        }

        public boolean isPullRefresh() {
            return pullRefresh;
        }

        public boolean isPullToHome() {
            return isPullToHome;
        }

        public void setBackNewHome(boolean backNewHome) {
            this.backNewHome = backNewHome;
        }

        public void setBackRefresh(boolean backRefresh) {
            this.backRefresh = backRefresh;
        }

        public void setButtonRefresh(boolean buttonRefresh) {
            this.buttonRefresh = buttonRefresh;
        }

        public void setFontBold(boolean fontBold) {
            this.fontBold = fontBold;
        }

        public void setFontLarge(boolean fontLarge) {
            this.fontLarge = fontLarge;
        }

        public void setHideTabTop(boolean hideTabTop) {
            HideTabTop = hideTabTop;
        }

        public void setPullRefresh(boolean pullRefresh) {
            this.pullRefresh = pullRefresh;
        }

        public void setPullToHome(boolean pullToHome) {
            isPullToHome = pullToHome;
        }

        public void setScrollMode(int scrollMode) {
            this.scrollMode = scrollMode;
        }
    }
}
