/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up a recursive walk of each tree and formats the byte total for display. clearAllCache deletes
 * what each directory holds but keeps the directories themselves.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache directories, internal and external, as the user sees and clears them.
 */
public class CacheUtil {

    /**
     * A null or missing path counts as 0, so a missing external cache adds nothing. A directory's
     * size is the sum of its files' lengths, found by recursion, and a directory that cannot be
     * listed counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. "12.34 MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
    }

    /**
     * Only the children are deleted, so the cache directory itself stays in place for later
     * writes. A null folder, as when there is no external cache, is skipped.
     */
    private static void clearFolder(File folder) {
        if (folder == null) {
            return;
        }
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFile(child);
            }
        }
    }
}
