/*
 * Turns counts and durations into display strings: counts of ten thousand or more become
 * one-decimal multiples of ten thousand with a localized suffix, smaller counts stay plain or use
 * plural text, and milliseconds become clock-style times.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.content.res.Resources;

import com.qxr.feed.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

public class NumUtils {
    public static String format(Context context, int count) {
        // Negative counts are shown as "0"; e.g. 12345 becomes 1.2345 and is formatted as "1.2"
        // plus the suffix, and 10000 gives "1.0".
        count = count < 0 ? 0 : count;
        String text = count + "";
        if (count > 9999) {
            DecimalFormat df = new DecimalFormat("###.0");
            text = df.format(count / 10000.f) + context.getResources()
                    .getString(R.string.detail_like_wan);
        }
        return text;
    }

    /**
     * 向上舍入， 1.01->1.1
     */
    public static String format2(Context context, int count) {
        // Unlike format, negatives are not clamped; with RoundingMode.UP, 10001 becomes 1.0001 and
        // shows as "1.1".
        String text = count + "";
        if (count > 9999) {
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.UP);
            text = df.format(count / 10000.0f) + context.getResources()
                    .getString(R.string.detail_like_wan);
        }
        return text;
    }

    public static String formatFollowCount(Context context, int count) {
        Resources resources = context.getResources();
        String formatNum;
        if (count >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            formatNum = decimalFormat.format(count / 10000.f) + resources
                    .getString(R.string.detail_followed_num_big);
        } else {
            // Below ten thousand, the count selects the plural form and also fills its
            // placeholder.
            formatNum = resources
                    .getQuantityString(R.plurals.detail_followed_num, count, count);
        }
        return formatNum;
    }

    public static int getMaxElem(int[] array) {
        // An empty array returns Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int num : array) {
            if (num > max) {
                max = num;
            }
        }
        return max;
    }

    /**
     * 将时长转换为时分秒格式
     *
     * @param milliseconds 时长
     * @return 时分秒格式字符串
     */
    public static String stringForTime(int milliseconds) {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        // The sub-second remainder is dropped and hours are not wrapped; e.g. 3725000 ms gives
        // "1:02:05" and 65000 ms gives "01:05".
        int totalSeconds = milliseconds / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        stringBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
