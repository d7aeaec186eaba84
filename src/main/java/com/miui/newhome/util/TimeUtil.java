/*
 * Helpers that turn epoch timestamps and durations into display strings and day-boundary checks,
 * all in the default time zone and locale. Inputs may be in seconds or milliseconds.
 * isJavaTimeStamp decides which, and both convertToJavaTimeStamp and the two-argument formatTime
 * scale seconds to milliseconds before using them. Day tests compare against local midnight from
 * getWeeOfToday or getWeeOf plus the fixed DAY length. Each formatter builds a new
 * SimpleDateFormat per call, so no formatter instance is shared between calls.
 */
package com.miui.newhome.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final long MINUTES = 1 * 60 * 1000;
    public static final long SECOND = 1 * 1000;
    public static final long HOUR = 1 * 60 * MINUTES;
    public static final long DAY = 24 * HOUR;

    /**
     * Seconds values are scaled by 1000, so 1,600,000,000 is at or below the threshold and becomes
     * 1,600,000,000,000, while a value above it passes through unchanged.
     */
    public static long convertToJavaTimeStamp(long timeStamp) {
        return isJavaTimeStamp(timeStamp) ? timeStamp : timeStamp * 1000;
    }

    /**
     * Seconds to "mm:ss", or "hh:mm:ss" once minutes reach 60, e.g. 3725 gives 62 minutes, so
     * "01:02:05".
     */
    public static String formatTime(long seconds) {
        long second = seconds % 60;
        long minutes = seconds / 60;
        long hours = 0;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        String time = null;
        if (hours > 0) {
            time = String.format("%02d:%02d:%02d", hours, minutes, second);
        } else {
            time = String.format("%02d:%02d", minutes, second);
        }
        return time;
    }

    /**
     * Truncates to whole seconds, so 3,725,999 ms gives 3725 s and "1时02分05秒". Hours are not
     * zero-padded; minutes and seconds are.
     */
    public static String formatTimeChinese(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);

        int second = seconds % 60;
        int minutes = seconds / 60;
        int hours = 0;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        String time = null;
        if (hours > 0) {
            time = String.format("%d时%02d分%02d秒", hours, minutes, second);
        } else {
            time = String.format("%02d分%02d秒", minutes, second);
        }
        return time;
    }

    /**
     * Values above ten billion, and negative values, are taken as milliseconds. Anything from zero
     * up to ten billion is treated as seconds.
     */
    public static boolean isJavaTimeStamp(long timeStamp) {
        return timeStamp > 10000000000L || timeStamp < 0;
    }

    public static String formatTimeStamp(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(timeStamp);

    }

    public static String formatTimeStamp2(long timeStamp) {
        // "a" inserts the locale's AM/PM marker before a 12-hour "hh" clock.
        return new SimpleDateFormat("yyyy/MM/dd ahh:mm").format(timeStamp);
    }

    /**
     * Keeps only the just-now, minutes-ago or hours-ago labels, which formatTime gives for times
     * under 86,400 seconds in the past. Day counts, dates, future times and zero inputs all give
     * "".
     */
    public static String formatTimeWithinToday(long pubTime, long now) {
        String formatedDate = formatTime(pubTime, now);
        if (formatedDate.contains("刚刚")
                || formatedDate.contains("分钟前")
                || formatedDate.contains("小时前")) {
            return formatedDate;
        }
        return "";
    }

    public static String formatTimeYMD(long longTime) {
        return new SimpleDateFormat("yyyyMMdd").format(longTime);
    }

    /**
     * date 与今天是同一天
     */
    public static boolean isToday(long date) {
        // Half-open window from local midnight to midnight plus 24 hours, so the next midnight is
        // not counted as today.
        long mills = getWeeOfToday();
        return date >= mills && date < mills + DAY;
    }

    public static long getWeeOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getWeeOf(long time) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date(time);
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * True only during the first minute after local midnight, from 00:00:00 to 00:00:59.
     */
    public static boolean isCurrentTimeChange() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0;
    }

    /**
     * Drops minutes, seconds and milliseconds, then adds one hour, so 10:15 and exactly 10:00 both
     * give 11:00.
     */
    public static long getCeilHourMills(long mills) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mills);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() + HOUR;
    }

    public static boolean isOneDay(long today, long postDate) {
        long mills = getWeeOf(today);
        return postDate >= mills && postDate < mills + DAY;
    }


    public static String formatTimeStamp(long timeStamp, String format) {
        return new SimpleDateFormat(format).format(timeStamp);
    }

    public static boolean isYesterday(long time) {
        boolean isYesterday = false;
        try {
            // Formatting now as a date-only string and parsing it back yields today's local
            // midnight. A parse failure is caught and leaves the result false.
            SimpleDateFormat sdf_dayOfdate = new SimpleDateFormat("yyyy-MM-dd");
            Date today_date = sdf_dayOfdate.parse(sdf_dayOfdate.format(new Date()));
            // Both bounds are strict, so times exactly at today's midnight or exactly 24 hours
            // before it are not counted.
            if (time < today_date.getTime()
                    && time > (today_date.getTime() - DAY)) {
                isYesterday = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isYesterday;
    }

    public static String formatTime(long post_publish_time, long now) {
        // A zero in either timestamp is treated as absent.
        if (post_publish_time == 0 || now == 0) {
            return "";
        }

        long thenMills = isJavaTimeStamp(post_publish_time) ? post_publish_time : post_publish_time * 1000;
        long nowMills = isJavaTimeStamp(now) ? now : now * 1000;

        if (nowMills < thenMills) {
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(thenMills);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(nowMills);
            String resultTime;

            // The day offset is only computed when both times fall in the same year and month. Any
            // other future time uses the month-day pattern.
            if ((then.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) && (then.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH))) {
                int value = then.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR);
                if (value == 0) {
                    // The Chinese characters are not pattern letters, so SimpleDateFormat copies
                    // them literally and only HH:mm is replaced.
                    resultTime = "今天HH:mm";
                } else if (value == 1) {
                    resultTime = "明天HH:mm";
                } else {
                    resultTime = "M-dd HH:mm";
                }
            } else {
                resultTime = "M-dd HH:mm";
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(resultTime, Locale.getDefault());
            return simpleDateFormat.format(thenMills);
        }

        // Seconds elapsed, clamped to at least 1 so equal timestamps still reach the just-now
        // case.
        int diff = (int) ((nowMills - thenMills) / 1000);
        diff = Math.max(1, diff);
        if (diff <= 60) {
            return "刚刚";
        } else if (diff < 3600) {
            // Integer division already floors, so 150 s gives 2 and 3599 s gives 59.
            return (int) Math.max(1, Math.floor((diff / 60))) + "分钟前";
        } else if (diff < 86400) {
            return (int) Math.floor(diff / 3600) + "小时前";
        } else if (diff >= 86400 && diff < 259200) {
            return (int) Math.floor(diff / 86400) + "天前";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        return simpleDateFormat.format(thenMills);
    }

    /**
     * Splits milliseconds into zero-padded hour, minute and second strings. Hours are not wrapped
     * at 24, so 100 hours gives "100".
     */
    public static String[] splitTime(long time) {
        String[] result = new String[3];
        long seconds = time / 1000;

        long second = seconds % 60;
        long minutes = seconds / 60;
        long hours = 0;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        result[0] = String.format("%02d", hours);
        result[1] = String.format("%02d", minutes);
        result[2] = String.format("%02d", second);

        return result;
    }

}
