/*
 * Static float helpers for 2D geometry: straight-line distance, the distance to a rectangle's
 * farthest corner, and linear interpolation.
 */
package com.galterex.pro.geometry;

/**
 * 几何工具类.
 */

public final class GeometryUtil {

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float maxCornerDistance(float cx, float cy,
                                          float left, float top,
                                          float right, float bottom) {
        // All four corners are measured, so the point may lie inside or outside the rectangle; for
        // example, point (0,0) with rectangle 0,0,3,4 gives 5, from corner (3,4).
        return maxOfFour(distance(cx, cy, left, top),
                distance(cx, cy, right, top),
                distance(cx, cy, right, bottom),
                distance(cx, cy, left, bottom));
    }

    /**
     * A progress of 0 gives start and 1 gives end; values outside 0..1 extrapolate, so lerp(10,
     * 20, 1.5) = 25.
     */
    public static float lerp(float start, float end, float progress) {
        return (1 - progress) * start + progress * end;
    }

    /**
     * Ties go to the later argument, but the returned value is still the maximum.
     */
    private static float maxOfFour(float x1, float x2, float x3, float x4) {
        if (x1 > x2 && x1 > x3 && x1 > x4) {
            return x1;
        }
        if (x2 > x3 && x2 > x4) {
            return x2;
        }
        return x3 > x4 ? x3 : x4;
    }
}
