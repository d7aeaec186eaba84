/*
 * Turns a type string into a shared BitmapTransformation instance. The first request for a type
 * builds the instance and stores it in a static map. Later requests for that type return the same
 * object. Unrecognized types, including null, resolve to null, and that null is cached as well.
 */
package com.miui.newhome.util.imageloader;

import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.HashMap;
import java.util.Map;

public class TransformationUtil {
    public static final String TYPE_FIT_CENTER = "type_fit_center";
    public static final String TYPE_CENTER_INSIDE = "type_center_inside";
    public static final String TYPE_CENTER_CROP = "type_center_crop";
    public static final String TYPE_WHITE_BLACK = "type_white_black";
    public static final String TYPE_GLIDE_CIRCLE = "type_glide_circle";
    public static final String TYPE_ROUND_CONNER = "type_round_conner";
    public static final String TYPE_GLIDE_STROKE = "type_glide_stroke";
    public static final String TYPE_BLUR = "type_blur";
    /**
     * Keyed by type string. It can hold null values for unknown types, which is why lookups test
     * containsKey instead of get.
     */
    private static Map<String, BitmapTransformation> transformationList = new HashMap<>();

    public static BitmapTransformation getTransformation(String type) {
        BitmapTransformation transformation;
        // containsKey also matches a cached null, so an unknown type skips the comparison chain on
        // repeat calls.
        if (transformationList.containsKey(type)) {
            transformation = transformationList.get(type);
        } else {
            // TextUtils.equals accepts null, so a null type matches no branch and is cached under
            // the null key, which HashMap permits.
            if (TextUtils.equals(type, TYPE_FIT_CENTER)) {
                transformation = new FitCenter();
            } else if (TextUtils.equals(type, TYPE_CENTER_INSIDE)) {
                transformation = new CenterInside();
            } else if (TextUtils.equals(type, TYPE_CENTER_CROP)) {
                transformation = new CenterCrop();
            } else if (TextUtils.equals(type, TYPE_WHITE_BLACK)) {
                transformation = new WhiteBlackTransformation();
            } else if (TextUtils.equals(type, TYPE_GLIDE_CIRCLE)) {
                transformation = new GlideCircleTransform();
            } else if (TextUtils.equals(type, TYPE_ROUND_CONNER)) {
                transformation = new GlideRoundCornersTransformation();
            } else if (TextUtils.equals(type, TYPE_GLIDE_STROKE)) {
                transformation = new GlideStrokeTransformation();
            } else if (TextUtils.equals(type, TYPE_BLUR)) {
                transformation = new BlurTransformation();
            } else {
                transformation = null;
            }
            // Instances are shared by every caller of the same type, so these transformations must
            // not hold per-request state.
            transformationList.put(type, transformation);
        }
        return transformation;
    }
}
