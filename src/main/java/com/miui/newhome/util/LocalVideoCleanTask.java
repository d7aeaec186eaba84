/*
 * Background task that deletes stale entries from the app cache's video_cache directory, treating
 * each entry's name as a creation time in milliseconds.
 */
package com.miui.newhome.util;

import java.io.File;

public class LocalVideoCleanTask implements Runnable {

    @Override
    public void run() {
        final String videoPath = ApplicationUtil.getApplication().getCacheDir().getAbsolutePath();
        // listFiles returns null when the directory is missing, so the run ends there without any
        // work.
        if (videoPath == null) return;
        File videoDir = new File(videoPath, "video_cache");
        File[] files = videoDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            checkAndDeleteIfOutOfDate(file);
        }
    }

    private void checkAndDeleteIfOutOfDate(File file) {
        String name = file.getName();
        long time = System.currentTimeMillis();
        // A name that is not a number keeps the time as now, so its age is about zero and the
        // entry is kept.
        try {
            time = Long.parseLong(name);
        } catch (Exception e) {
        }
        long deltaTime = System.currentTimeMillis() - time;
        // && binds tighter than ||, so a future timestamp (negative age) is always deleted. An
        // entry older than 12 hours (43,200,000 ms) is deleted only when it has no draft.mark file
        // inside.
        if (deltaTime < 0 || deltaTime > 1000 * 60 * 60 * 12 && !new File(file, "draft.mark").exists()) {
            FileUtils.deleteFile(file);
        }
    }

}
