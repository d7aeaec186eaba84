/*
 * Helpers for the external-storage write permission, plus a per-key counter kept in native
 * preferences of how often a permission dialog was shown. recordPermissionRequestTimes increments
 * the count. isPermissionAlwaysDenied treats a count of DENY_ALWAYS (2) or more as a permanent
 * denial, and resetPermissionRequestTimes sets the count back to zero. All three ignore an empty
 * key. isRequestStorageWritePermissionSuccessful checks results that carry the request code used
 * by requestStoragePermission.
 */
package com.miui.newhome.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qxr.feed.R;

/**
 * 运行时权限申请相关工具类
 */

public class RuntimePermissionsUtil {
    private static final String TAG = "permissionUtils";

    public static final int REQUEST_CODE_STORAGE_WRITE = 1701;
    public static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final int DENY_ONCE = 1;
    /**
     * 对话框弹出次数达到此值即视为永远拒绝
     */
    public static final int DENY_ALWAYS = 2;

    /**
     * 申请写外存权限
     */
    public static void requestStoragePermission(@NonNull Activity activity) {
        // The null check runs despite @NonNull, and a finishing activity gets no request.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.requestPermissions(new String[]{PERMISSION_STORAGE}, REQUEST_CODE_STORAGE_WRITE);
    }

    public static boolean hasReadExternalStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        // Checks PERMISSION_STORAGE, which is the write permission.
        return context.checkSelfPermission(PERMISSION_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 记录权限对话框弹出次数
     */
    public static void recordPermissionRequestTimes(@NonNull Context context, String key) {
        if (!TextUtils.isEmpty(key)) {
            // This key format is shared by the three counter methods; changing it in one place
            // only would make the others read or reset a different count.
            String ps_key = "key_permission_dialog_show_times_" + key;
            int times = PrefNativeUtil.getInt(context, ps_key, 0);
            PrefNativeUtil.setInt(context, ps_key, ++times);
        }

    }

    /**
     * 判断用户是否永远拒绝某权限
     */
    public static boolean isPermissionAlwaysDenied(@NonNull Context context, String key) {
        if (!TextUtils.isEmpty(key)) {
            String ps_key = "key_permission_dialog_show_times_" + key;
            int times = PrefNativeUtil.getInt(context, ps_key, 0);
            if (times >= DENY_ALWAYS) {
                return true;
            }
        }
        return false;
    }

    public static void resetPermissionRequestTimes(@NonNull Context context, String key) {
        if (!TextUtils.isEmpty(key)) {
            String ps_key = "key_permission_dialog_show_times_" + key;
            PrefNativeUtil.setInt(context, ps_key, 0);
        }
    }

    public static boolean isPermissionDenied(@NonNull Context context, String key) {
        if (context == null) {
            return false;
        }
        // key serves both as the permission name and as the counter key. The result is true if the
        // system reports the permission denied or if the dialog has been shown twice or more.
        return context.checkSelfPermission(key) == PackageManager.PERMISSION_DENIED || isPermissionAlwaysDenied(context, key);
    }

    /**
     * 权限请求结果代理回调函数
     *
     * @return 是否授予成功
     */
    public static boolean isRequestStorageWritePermissionSuccessful(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        boolean isSuccessful = false;
        //多个权限同时申请
        if (requestCode == REQUEST_CODE_STORAGE_WRITE) {
            // Any other request code returns false, and an empty grantResults array leaves this
            // true.
            isSuccessful = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return isSuccessful;
    }

}
