// Stand-in for the Xiaomi analytics SDK IO helper (not served by any registry).
package com.xiaomi.analytics.internal.util;

import android.database.Cursor;

public class g {
    /** Closes the cursor, if any. */
    public static void a(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
