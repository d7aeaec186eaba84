package com.galterex.pro.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The device's OAID from the system id provider ({@code com.android.id.impl.IdProviderImpl});
 * empty where the system has none.
 */
public class OaidProvider {
    private static final String TAG = "OaidProvider";
    private static volatile String sOaid = "";

    /**
     * Only a non-empty answer is kept; an empty one is asked again next time.
     */
    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(sOaid) && context != null) {
            try {
                Class<?> providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
                Method getOaid = providerClass.getMethod("getOAID", Context.class);
                Object value = getOaid.invoke(providerClass.newInstance(), context);
                if (value instanceof String) {
                    sOaid = (String) value;
                }
            } catch (Exception e) {
                Log.w(TAG, "no oaid provider: " + e);
            }
        }
        return sOaid;
    }
}
