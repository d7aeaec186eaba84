package com.miui.newhome.util;

/**
 * Whether views take the system's touch animations: on MIUI 12 and later, except the lite
 * version.
 */
public class FolmUtil {

    public static boolean canUseFolm() {
        return !MiUtils.isLessThanMiui12() && !DeviceInfoUtil.isMiuiLiteVersion();
    }
}
