package com.galterex.pro.cache;

import android.content.Context;
import android.util.Log;

import com.galterex.pro.storage.StorageUtils;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Keeps a copy of each collected stats record on disk (one JSON file a record, the newest
 * {@link #MAX_FILES} kept), so that a record survives when its report fails.
 */
public class DataCache {
    private static final String TAG = "DataCache";
    private static final String DIR_NAME = "stats-cache";
    private static final int MAX_FILES = 50;

    public static synchronized void save(Object data) {
        Context context = ApplicationUtil.getApplication();
        if (data == null || context == null) {
            return;
        }
        String json;
        try {
            json = GsonUtils.toJson(data);
        } catch (RuntimeException e) {
            json = String.valueOf(data);
        }
        File dir = StorageUtils.getCacheDirectory(context, DIR_NAME);
        File file = new File(dir, System.currentTimeMillis() + "_" + data.getClass().getSimpleName() + ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "save failed", e);
        }
        trim(dir);
    }

    private static void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }
}
