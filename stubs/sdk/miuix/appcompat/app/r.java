/* Stand-in for miuix's ProgressDialog (not served), under the obfuscated name the code uses. */
package miuix.appcompat.app;

import android.content.Context;

public class r extends ProgressDialog {
    public r(Context context) {
        super(context);
    }

    /** Progress. */
    public void e(int progress) {
        setProgress(progress);
    }

    /** Maximum. */
    public void c(int max) {
        setMax(max);
    }
}
