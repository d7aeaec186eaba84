package com.miui.newhome.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Parcelable values in the MMKV store (PreferenceUtil.getMMKVInstance), each kept as its parcel
 * bytes in Base64. Callers use it only while isInitSuccess is true and fall back to their own file
 * otherwise; nothing in this build opens a native MMKV store, so the flag stays false.
 */
public class PreferenceUtilMMKVImpl {
    public static boolean isInitSuccess;

    private static final PreferenceUtilMMKVImpl sInstance = new PreferenceUtilMMKVImpl();

    public static class KEY {
        public static final String LOCAL_AD_CACHE = "local_ad_cache";
    }

    private PreferenceUtilMMKVImpl() {
    }

    public static PreferenceUtilMMKVImpl getInstance() {
        return sInstance;
    }

    public void putParcelable(String key, Parcelable value) {
        if (value == null) {
            PreferenceUtil.getMMKVInstance().setString(key, null);
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            PreferenceUtil.getMMKVInstance().setString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Null when nothing is stored under the key or the class has no CREATOR.
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        String stored = PreferenceUtil.getMMKVInstance().getString(key, null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) clazz.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            LogUtil.e("PreferenceUtilMMKVImpl", "no CREATOR in " + clazz, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
