/*
 * Redraws each bitmap at its own size with the chosen corners rounded. A caller sets a radius in
 * dp and a CornerType. getCornerRadii turns the type into the eight radii that transform passes to
 * Path.addRoundRect, and the source is painted into that path through a clamped BitmapShader.
 * equals, hashCode and updateDiskCacheKey all include both radius and corner type, so different
 * roundings of one image are cached apart. Because the setters change that identity, set them
 * before the instance goes into a request.
 */
package com.miui.newhome.util.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the chosen corners of the image by radius dp; the other corners stay square.
 */
public class GlideRoundCornersTransformation extends BitmapTransformation {
    /**
     * Prefix of the disk-cache key and base of hashCode.
     */
    private static final String ID = "com.miui.newhome.util.imageloader.GlideRoundCornersTransformation";

    /**
     * Names which corners get the radius: single corners, pairs by side, OTHER_x for every corner
     * except x, and the two diagonals.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }

    /**
     * In pixels after setRadius converts it. It stays 0 until set, and 0 draws square corners.
     */
    private float radius;
    /**
     * By default all four corners are rounded.
     */
    private CornerType cornerType = CornerType.ALL;

    public GlideRoundCornersTransformation() {
    }

    /**
     * In dp; e.g. 12 at density 3.0 rounds by 36 px.
     */
    public void setRadius(float radius) {
        // Uses the system display density, not that of a particular context.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setCornerType(CornerType cornerType) {
        // Null falls back to ALL, so getCornerRadii and hashCode never see a null type.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    /**
     * Radii of the top-left, top-right, bottom-right and bottom-left corners.
     */
    private float[] getCornerRadii() {
        boolean tl;
        boolean tr;
        boolean br;
        boolean bl;
        switch (cornerType) {
            case TOP_LEFT: tl = true; tr = false; br = false; bl = false; break;
            case TOP_RIGHT: tl = false; tr = true; br = false; bl = false; break;
            case BOTTOM_LEFT: tl = false; tr = false; br = false; bl = true; break;
            case BOTTOM_RIGHT: tl = false; tr = false; br = true; bl = false; break;
            case TOP: tl = true; tr = true; br = false; bl = false; break;
            case BOTTOM: tl = false; tr = false; br = true; bl = true; break;
            case LEFT: tl = true; tr = false; br = false; bl = true; break;
            case RIGHT: tl = false; tr = true; br = true; bl = false; break;
            case OTHER_TOP_LEFT: tl = false; tr = true; br = true; bl = true; break;
            case OTHER_TOP_RIGHT: tl = true; tr = false; br = true; bl = true; break;
            case OTHER_BOTTOM_LEFT: tl = true; tr = true; br = true; bl = false; break;
            case OTHER_BOTTOM_RIGHT: tl = true; tr = true; br = false; bl = true; break;
            case DIAGONAL_FROM_TOP_LEFT: tl = true; tr = false; br = true; bl = false; break;
            case DIAGONAL_FROM_TOP_RIGHT: tl = false; tr = true; br = false; bl = true; break;
            // Only ALL reaches this branch, because every other constant has its own case.
            default: tl = true; tr = true; br = true; bl = true; break;
        }
        float a = tl ? radius : 0;
        float b = tr ? radius : 0;
        float c = br ? radius : 0;
        float d = bl ? radius : 0;
        // addRoundRect takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each value appears twice. For example, TOP with a radius
        // of 36 gives {36,36,36,36,0,0,0,0}.
        return new float[]{a, a, b, b, c, c, d, d};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size and ignores outWidth and outHeight, so any resizing has
        // to come from an earlier step.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Needs alpha so the cut-away corners come out transparent instead of opaque.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader samples source pixels at the same coordinates, so filling the path paints the
        // image clipped to the rounded shape.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), getCornerRadii(), Path.Direction.CW);
        canvas.drawPath(path, paint);
        // Detaches the result bitmap from the canvas before Glide takes it.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the radius in pixels, so two instances set to the same dp value are equal.
        return o instanceof GlideRoundCornersTransformation
                && ((GlideRoundCornersTransformation) o).radius == radius
                && ((GlideRoundCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Multiplying by 1000 keeps three decimals of the radius. For example, 36.5 px adds
        // 36500*31 = 1131500 to the ID hash, and then the ordinal is added.
        return ID.hashCode() + (int) (radius * 1000) * 31 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Key text is ID, then the float radius, then the enum name, for example ID + "36.0" +
        // "TOP".
        messageDigest.update((ID + radius + cornerType).getBytes(Key.CHARSET));
    }
}
