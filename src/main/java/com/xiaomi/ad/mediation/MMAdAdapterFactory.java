/*
 * Registry that maps a "dsp|adType" key to an adapter class and a DSP name to an app id, and
 * builds adapters from them by reflection. registerAdapterClass fills both maps; the create
 * methods look up the class and call its (Context, String) constructor with the DSP's app id. They
 * return null when nothing is registered for the key or construction fails. The maps are plain
 * HashMaps with no locking.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;

import com.galterex.pro.util.MediationLog;
import com.xiaomi.ad.mediation.internal.BaseAd;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * adapter实例工厂，用于创建adapter。
 */
public class MMAdAdapterFactory {
    public static final String TAG = "MMAdAdapterFactory";
    /**
     * Keyed by getAdapterKey; registering the same DSP and ad type again replaces the class.
     */
    public Map<String, Class<? extends MMAdBaseAdapter>> mAdapterClassMap = new HashMap<>();
    /**
     * Keyed by DSP name alone, so the last registration for a DSP sets the app id for all its ad
     * types.
     */
    public Map<String, String> mAdapterAppIdMap = new HashMap<>();

    /**
     * Volatile plus the double check in getInstance lets only one instance be created across
     * threads.
     */
    public static volatile MMAdAdapterFactory mInstance;

    public static MMAdAdapterFactory getInstance() {
        if (mInstance == null) {
            synchronized (MMAdAdapterFactory.class) {
                if (mInstance == null) {
                    mInstance = new MMAdAdapterFactory();
                }
            }
        }
        return mInstance;
    }

    private String getAdapterKey(String dspName, String adType) {
        // For example, DSP "a" and ad type "b" give the key "a|b".
        return String.format("%s|%s", dspName, adType);
    }

    public <T extends BaseAd> MMAdAdapter<T> createLoadAdapter(Context context, String dspName, String adType) {
        Class<? extends MMAdBaseAdapter> clazz = mAdapterClassMap.get(getAdapterKey(dspName, adType));
        // Null when the DSP was never registered; the null is passed on to the constructor.
        String appId = mAdapterAppIdMap.get(dspName);
        try {
            if (clazz != null) {
                MediationLog.logInfoAlt(TAG, "create dsp " + dspName + " adType " + adType + " adapter success");
                // The class must declare a (Context, String) constructor, otherwise the exception
                // is logged and null returned; a class that is not an MMAdAdapter throws
                // ClassCastException, which is not caught.
                return (MMAdAdapter<T>) clazz.getDeclaredConstructor(
                        Context.class, String.class).newInstance(context, appId);
            } else {
                MediationLog.logInfoAlt(TAG, "create dsp " + dspName + " adType " + adType + " adapter fail " +
                        "please register " + dspName + " adType " + adType + " adapter class");
            }
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            MediationLog.logErrorWithThrowable(TAG, "Could not create adapter instance", e);
        }
        return null;
    }

    public MMAdLoadAndShowAdapter createLoadAndShowAdapter(Context context, String dspName, String adType) {
        Class<? extends MMAdBaseAdapter> clazz = mAdapterClassMap.get(getAdapterKey(dspName, adType));
        String appId = mAdapterAppIdMap.get(dspName);
        try {
            if (clazz != null) {
                // Same lookup as createLoadAdapter, but an unregistered key returns null without
                // logging.
                return (MMAdLoadAndShowAdapter) clazz.getDeclaredConstructor(
                        Context.class, String.class).newInstance(context, appId);
            }
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            MediationLog.logErrorWithThrowable(TAG, "Could not create adapter instance", e);
        }
        return null;
    }

    public void registerAdapterClass(String dspName, String adType, String appId, Class<? extends MMAdBaseAdapter> clazz) {
        MediationLog.logInfo(TAG, "registerAdapterClass: " + dspName + ", " + adType);
        mAdapterClassMap.put(getAdapterKey(dspName, adType), clazz);
        mAdapterAppIdMap.put(dspName, appId);
    }
}
