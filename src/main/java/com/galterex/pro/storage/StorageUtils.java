package com.galterex.pro.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Cache directories and free-space checks.
 */
public class StorageUtils {
    /**
     * Below this many free bytes on the data partition, local saves are skipped.
     */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    /**
     * The named directory under the app's cache directory, created when missing.
     */
    public static File getCacheDirectory(Context context, String dirName) {
        File cacheDir = new File(context.getCacheDir(), dirName);
        if (!cacheDir.exists() && !cacheDir.mkdirs() && !cacheDir.exists()) {
            return context.getCacheDir();
        }
        return cacheDir;
    }

    public static boolean hasEnoughSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
