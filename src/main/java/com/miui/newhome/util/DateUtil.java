/*
 * Turns epoch-millisecond timestamps into display text: relative labels such as minutes, hours or
 * days ago via plural resources, calendar dates in app string formats, fixed SimpleDateFormat
 * patterns, and an hours:minutes:seconds.millis difference. The relative formatters compare
 * against System.currentTimeMillis at call time. Resource-based methods take strings either from a
 * given Context or from the application Context. The formatting methods build their own Calendar
 * or SimpleDateFormat on each call.
 */
package com.miui.newhome.util;

import android.content.Context;

import androidx.core.util.Pools;

import com.qxr.feed.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import miuix.pickerwidget.date.b;

public class DateUtil {
    private static final long MONTH_IN_MILLIS = 86400000L * 30;
    /**
     * Holds at most two Calendar instances for reuse across threads; obtainCalender draws from it.
     */
    private static final Pools.SynchronizedPool<Calendar> CALENDAR_POOL = new Pools.SynchronizedPool(2);

    private DateUtil() {
    }

    /**
     * Picks the coarsest unit that fits the age: under 2 minutes is just now, then whole minutes,
     * hours, days, 30-day months and 364-day years. A time of 0 also means just now, and so does a
     * future time, whose negative diff is below the first limit. For example, 90 minutes gives 1
     * hour.
     */
    public static String format(Context context, long time) {
        if (0L == time) {
            return context.getResources().getString(R.string.just_now);
        } else {
            long diff = System.currentTimeMillis() - time;
            if (diff < 120000L) {
                return context.getResources().getString(R.string.just_now);
            } else {
                int num;
                if (diff < 3600000L) {
                    num = (int) (diff / 60000L);
                    return context.getResources().getQuantityString(R.plurals.time_minute_ago, num, num);
                } else if (diff < 86400000L) {
                    num = (int) (diff / 3600000L);
                    return context.getResources().getQuantityString(R.plurals.time_hour_ago, num, num);
                } else if (diff < 30L * 86400000L) {
                    // Days are counted up by one, so 25 hours shows as 2 days while 23 hours still
                    // shows as 23 hours.
                    num = (int) (diff / 86400000L) + 1;
                    return context.getResources().getQuantityString(R.plurals.time_day_ago, num, num);
                } else if (diff < 364L * 86400000L) {
                    num = (int) (diff / (30L * 86400000L));
                    return context.getResources().getQuantityString(R.plurals.time_month_ago, num, num);
                } else {
                    num = (int) (diff / (364L * 86400000L));
                    return context.getResources().getQuantityString(R.plurals.time_year_ago, num, num);
                }
            }
        }
    }

    /**
     * Returns the yesterday string for a time within the day before today. Otherwise it gives
     * month and day if the year equals today's year, else year, month and day. Times at or after
     * today also use the date formats, and non-positive times give an empty string.
     */
    public static String formatDate(long time) {
        if (time <= 0L) {
            return "";
        } else {
            Context context = ApplicationUtil.getApplication();
            long now = System.currentTimeMillis();
            // today is the start of the current UTC day moved back 8 hours: at 10:00 UTC it is
            // 16:00 UTC of the previous day, which is 00:00 in a UTC+8 zone.
            long today = now - (now % 86400000L + 28800000L);
            Calendar calNow = Calendar.getInstance();
            calNow.setTimeInMillis(today);
            // Calendar field 1 is YEAR; below, 2 is MONTH (zero-based, hence the +1) and 5 is
            // DAY_OF_MONTH.
            int nowYear = calNow.get(1);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            if (time < today && today - time <= 86400000L) {
                return context.getResources().getString(R.string.yesterday);
            } else {
                return nowYear == cal.get(1) ? String.format(context.getString(R.string.time_month_day_2), cal.get(2) + 1, cal.get(5)) : String.format(context.getString(R.string.time_year_month_day_2), cal.get(1), cal.get(2) + 1, cal.get(5));
            }
        }
    }

    /**
     * Uses the same relative steps as format up to three days. From three days to 364 days it
     * shows month and day, and beyond that year, month and day. Non-positive times give an empty
     * string, and strings come from the application Context.
     */
    public static String formatInPost(long time) {
        if (time <= 0L) {
            return "";
        } else {
            Context context = ApplicationUtil.getApplication();
            long diff = System.currentTimeMillis() - time;
            if (diff < 120000L) {
                return context.getResources().getString(R.string.just_now);
            } else {
                int num;
                if (diff < 3600000L) {
                    num = (int) (diff / 60000L);
                    return context.getResources().getQuantityString(R.plurals.time_minute_ago, num, num);
                } else if (diff < 86400000L) {
                    num = (int) (diff / 3600000L);
                    return context.getResources().getQuantityString(R.plurals.time_hour_ago, num, num);
                } else if (diff < 3L * 86400000L) {
                    // Only ages from 1 up to 3 days reach here, so num is 2 or 3.
                    num = (int) (diff / 86400000L) + 1;
                    return context.getResources().getQuantityString(R.plurals.time_day_ago, num, num);
                } else if (diff < 364L * 86400000L) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(time);
                    return String.format(context.getString(R.string.time_month_day), cal.get(2) + 1, cal.get(5));
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(time);
                    return String.format(context.getString(R.string.time_year_month_day), cal.get(1), cal.get(2) + 1, cal.get(5));
                }
            }
        }
    }

    public static String getCurrentHHmmssms(Context context, long time) {
        return b.a(context, time, 47);
    }

    /**
     * Formats the local month and day with the MM月dd日 pattern, then two spaces, then the 24-hour
     * HH:mm time; any exception gives an empty string.
     */
    public static String getCurrentMMddHHmm(long time) {
        try {
            Calendar calNow = Calendar.getInstance();
            return new SimpleDateFormat("MM月dd日").format(new Date(time))
                    + "  "
                    + new SimpleDateFormat("HH:mm").format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Splits time1 - time2 into hours, minutes, seconds and millis without zero padding: a
     * difference of 3723004 ms gives 1:2:3.4. A negative difference makes every part negative or
     * zero, since % keeps the sign of the dividend.
     */
    public static String getTimeDiffHHmmssms(long time1, long time2) {
        long timediff = time1 - time2;
        short millis = (short) (timediff % 1000);
        time1 = timediff / 1000;
        short seconds = (short) (time1 % 60);

        time1 = time1 / 60;
        short minutes = (short) (time1 % 60);
        time1 = time1 / 60;
        long hours = time1;
        return hours + ":" + minutes + ":" + seconds + "." + millis;
    }


    /**
     * Falls back to Calendar.getInstance() when the pool has no free instance.
     */
    private static Calendar obtainCalender() {
        Calendar calendar = CALENDAR_POOL.acquire();
        if (null == calendar) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * Local time as yyyy-MM-dd HH:mm, or an empty string if formatting throws.
     */
    public static String format(long time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
