/* Stand-in for miuix's window/bar helpers (not served), under the obfuscated name the code uses: the platform's bar sizes. */
package miuix.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

public class c {
    /** Height of the navigation bar, in pixels. */
    public static int b(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** Height of the status bar, in pixels. */
    public static int e(Context context) {
        return dimen(context, "status_bar_height");
    }

    /** Whether the context's activity is in multi-window mode. */
    public static boolean h(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    private static int dimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id != 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
