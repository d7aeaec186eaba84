/*
 * Turns a measured width, height and video aspect ratio (width divided by height) into a final
 * width and height pair. Both public entry points read ScreenUtil's screen type and choose the
 * same way: [320, 360) uses smallScreenMeasure, 600 and above uses largeScreenMeasure, anything
 * else defaultMeasure. videoSize must be positive, as ImageViewKK ensures, since several branches
 * divide by it.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;

import com.miui.newhome.util.ScreenUtil;

public class MeasureHelper {

    public static int[] doMeasureKK(Context context, int width, int height, float videoSize) {
        int screenType = ScreenUtil.getScreenType(context);
        if (screenType >= 320 && screenType < 360) {
            return smallScreenMeasure(width, height, videoSize);
        } else if (screenType >= 600) {
            return largeScreenMeasure(width, height, videoSize);
        } else {
            return defaultMeasure(width, height, videoSize);
        }
    }

    public static int[] doMeasureKK2(Context context, int width, int height, float videoSize) {
        int screenType = ScreenUtil.getScreenType(context);
        if (screenType >= 320 && screenType < 360) {
            return smallScreenMeasure(width, height, videoSize);
        } else if (screenType >= 600) {
            return largeScreenMeasure(width, height, videoSize);
        } else {
            return defaultMeasure(width, height, videoSize);
        }
    }

    /**
     * For a 1080 by 1920 box: ratio 0.5 gives 1080 by 2160; 0.75 gives 1440 by 1920; 1.5 gives
     * 1080 by 720; 2.4 gives 1080 by 450.
     */
    private static int[] defaultMeasure(int width, int height, float videoSize) {
        int finalWidth = width;
        int finalHeight = height;
        if (videoSize <= 9 / 16f) {
            finalWidth = (int) (height * 9 / 16f);
            finalHeight = (int) (finalWidth / videoSize);
        } else if (videoSize <= 1f) {
            finalWidth = (int) (height * videoSize);
        } else if (videoSize <= 1.333333 || videoSize <= 1.777778) {
            finalHeight = (int) (width / videoSize);
        } else if (videoSize < 2.39) {
            finalWidth = (int) (height * videoSize);
        } else {
            finalHeight = (int) (width / videoSize);
        }
        return new int[]{finalWidth, finalHeight};
    }

    /**
     * Fits the ratio inside the box: for 1200 by 800, ratio 1.0 gives 800 by 800 and ratio 2.0
     * gives 1200 by 600.
     */
    private static int[] largeScreenMeasure(int width, int height, float videoSize) {
        int finalWidth = width;
        int finalHeight = height;
        if (videoSize <= width / (float) height) {
            finalWidth = (int) (height * videoSize);
            finalHeight = height;
        } else {
            finalWidth = width;
            finalHeight = (int) (width / videoSize);
        }
        return new int[]{finalWidth, finalHeight};
    }

    /**
     * Keeps the width and derives the height, so width 1080 at ratio 0.5625 becomes 1080 by 1920.
     */
    private static int[] smallScreenMeasure(int width, int height, float videoSize) {
        int finalWidth = width;
        int finalHeight = height;
        finalWidth = width;
        finalHeight = (int) (width / videoSize);
        return new int[]{finalWidth, finalHeight};
    }

}
