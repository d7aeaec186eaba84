/*
 * Carries one integer app version code through a getter and setter; it reads 0 until it is set.
 */
package com.miui.newhome.business.model.bean;

public class UpgradeVersion {
    private int importantAppVersionCode;

    public int getImportantAppVersionCode() {
        return importantAppVersionCode;
    }

    public void setImportantAppVersionCode(int importantAppVersionCode) {
        this.importantAppVersionCode = importantAppVersionCode;
    }
}
