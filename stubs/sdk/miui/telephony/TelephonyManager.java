/* Stand-in for miui.telephony.TelephonyManager (MIUI framework, not served): reads the platform's TelephonyManager. */
package miui.telephony;

import android.app.Application;
import android.content.Context;

public class TelephonyManager {
    private static final TelephonyManager DEFAULT = new TelephonyManager();

    public static TelephonyManager getDefault() {
        return DEFAULT;
    }

    /** The device id (IMEI) of the first slot, or null when the platform does not give it. */
    public String getSmallDeviceId() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            android.telephony.TelephonyManager manager = application == null ? null
                    : (android.telephony.TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getImei(0);
        } catch (ReflectiveOperationException | SecurityException e) {
            return null;
        }
    }
}
