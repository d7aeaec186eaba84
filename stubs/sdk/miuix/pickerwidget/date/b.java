/*
 * Stand-in for miuix's date formatting utility (not served), under the obfuscated name the code uses.
 * The flags pick the parts of the time that are shown: 1 hour, 2 minute, 4 second, 8 millisecond,
 * 32 the 24-hour clock; the code asks for 47, "HH:mm:ss.SSS".
 */
package miuix.pickerwidget.date;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {
    public static final int FORMAT_SHOW_HOUR = 1;
    public static final int FORMAT_SHOW_MINUTE = 2;
    public static final int FORMAT_SHOW_SECOND = 4;
    public static final int FORMAT_SHOW_MILLISECOND = 8;
    public static final int FORMAT_24HOUR = 32;

    /** Formats the time with the parts that flags asks for. */
    public static String a(Context context, long time, int flags) {
        StringBuilder pattern = new StringBuilder();
        if ((flags & FORMAT_SHOW_HOUR) != 0) {
            pattern.append((flags & FORMAT_24HOUR) != 0 ? "HH" : "hh");
        }
        if ((flags & FORMAT_SHOW_MINUTE) != 0) {
            pattern.append(pattern.length() > 0 ? ":" : "").append("mm");
        }
        if ((flags & FORMAT_SHOW_SECOND) != 0) {
            pattern.append(pattern.length() > 0 ? ":" : "").append("ss");
        }
        if ((flags & FORMAT_SHOW_MILLISECOND) != 0) {
            pattern.append(pattern.length() > 0 ? "." : "").append("SSS");
        }
        if ((flags & FORMAT_SHOW_HOUR) != 0 && (flags & FORMAT_24HOUR) == 0) {
            pattern.append(" a");
        }
        return new SimpleDateFormat(pattern.toString(), Locale.getDefault()).format(new Date(time));
    }
}
