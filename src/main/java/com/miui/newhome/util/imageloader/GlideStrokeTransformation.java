/*
 * Overlays a thin outline on a bitmap inside Glide's transformation pipeline. transform copies the
 * source into a pooled ARGB_8888 bitmap of the same size, then drawStroke picks a drawing routine
 * by shape. Corner shapes draw quarter arcs with drawArc and close the other edges with straight
 * drawLines segments, so only the chosen corners look rounded. Radius, diameter, shape, stroke
 * width and color are shared by every drawing method and also feed toString, which drives equals,
 * hashCode and the disk cache key, so instances with the same values count as the same
 * transformation.
 */
package com.miui.newhome.util.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws an outline onto a copy of the incoming bitmap taken from the pool and returns the copy.
 * The shape decides which corners are drawn as arcs.
 */
public class GlideStrokeTransformation extends BitmapTransformation {
    /**
     * The disk cache key is this name followed by toString, so radius, shape, stroke width and
     * color each change the key bytes.
     */
    private final String TAG = GlideStrokeTransformation.class.getName();
    /**
     * In pixels when set by the radius constructors; the other constructors leave it 0, which
     * makes every corner arc zero-sized.
     */
    private float radius;
    /**
     * Twice radius, fixed by the radius constructor; it is the side of the square box each corner
     * arc is drawn in.
     */
    private float diameter;
    private Shape shape;
    /**
     * Stroke width in pixels and ARGB color; these defaults are the same values reset restores.
     */
    private int strokeWidth = 1;
    private int strokeColor = 0x1A000000;

    public GlideStrokeTransformation() {
    }

    public GlideStrokeTransformation(Shape shape) {
        this.shape = shape;
    }

    public GlideStrokeTransformation(Shape shape, int strokeWidth, int strokeColor) {
        this.shape = shape;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    /**
     * Delegates with a radius of 4, which the next constructor scales by screen density.
     */
    public GlideStrokeTransformation(GlideRoundCornersTransformation.CornerType cornerType) {

        this(4, cornerType);
    }

    public GlideStrokeTransformation(float radius, GlideRoundCornersTransformation.CornerType cornerType) {
        // A null corner type falls back to rounding every corner.
        if (cornerType == null) {
            cornerType = GlideRoundCornersTransformation.CornerType.ALL;
        }
        // Treats the argument as dp: 4 at density 2.75 gives 11 px, and diameter becomes 22.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        this.diameter = this.radius * 2;
        this.shape = getShape(cornerType);
    }

    /**
     * The output has the size of toTransform, not outWidth by outHeight, and the source is never
     * scaled.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }

        Paint paint = new Paint();
        // Stroke style outlines shapes without filling them, so the image underneath stays
        // visible.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setColor(this.strokeColor);
        // Round caps soften line ends where straight segments meet the arcs.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The stroke goes onto a copy from the pool, so toTransform, which may be immutable or
        // shared, is left as it is.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        // The source is drawn first at the origin, so the outline drawn next lands on top of it.
        canvas.drawBitmap(toTransform, 0, 0, null);
        drawStroke(canvas, paint, width, height);
        return result;
    }

    private void drawStroke(Canvas canvas, Paint paint, float w, float h) {
        switch (this.shape) {
            case ALL:
                RectF rectF = new RectF(0, 0, w, h);
                // The path runs along the bitmap edges and a stroke is centered on its path, so
                // only the inner half of it is visible; the same holds for RECTANGLE.
                canvas.drawRoundRect(rectF, radius, radius, paint);
                break;
            case TOP_LEFT:
                drawTopLeftRoundStroke(canvas, paint, w, h);
                break;
            case TOP_RIGHT:
                drawTopRighttRoundStroke(canvas, paint, w, h);
                break;
            case BOTTOM_LEFT:
                drawBottomLeftRoundStroke(canvas, paint, w, h);
                break;
            case BOTTOM_RIGHT:
                drawBottomRightRoundStroke(canvas, paint, w, h);
                break;
            case LEFT:
                drawLeftRoundStroke(canvas, paint, w, h);
                break;
            case RIGHT:
                drawRightRoundStroke(canvas, paint, w, h);
                break;
            case CIRCLE:
                // The circle sits in the top-left square of side min(w, h): a 200x100 bitmap gives
                // center (50, 50). strokeWidth / 2 is integer division, so width 3 pulls the
                // radius in by 1 and width 1 by 0.
                float radius = Math.min(w, h) / 2;
                canvas.drawCircle(radius, radius, radius - strokeWidth / 2, paint);
                break;
            case RECTANGLE:
                canvas.drawRect(0, 0, w, h, paint);
                break;
        }
    }

    private void drawTopLeftRoundStroke(Canvas canvas, Paint paint, float w, float h) {
        RectF rectF = new RectF(0, 0, diameter, diameter);
        // Angles run clockwise from 3 o'clock, so 180 plus a 90 sweep traces the corner from the
        // left side up to the top.
        canvas.drawArc(rectF, 180, 90, false, paint);

        // Segments as (startX, startY, endX, endY): left, top, right and bottom edges
        canvas.drawLines(new float[]{
                0, radius,
                0, h,

                radius, 0,
                w, 0,

                w, 0,
                w, h,

                0, h,
                w, h,
        }, paint);
    }

    private void drawTopRighttRoundStroke(Canvas canvas, Paint paint, float w, float h) {
        RectF rectF = new RectF(w - diameter, 0, w, diameter);
        canvas.drawArc(rectF, 270, 90, false, paint);

        // Left and bottom edges run full length; the top edge stops at w - radius and the right
        // edge starts at radius, where the 270 to 360 arc joins them.
        canvas.drawLines(new float[]{
                0, 0,
                0, h,

                0, 0,
                w - radius, 0,

                w, radius,
                w, h,

                0, h,
                w, h,
        }, paint);
    }

    private void drawBottomLeftRoundStroke(Canvas canvas, Paint paint, float w, float h) {
        RectF rectF = new RectF(0, h - diameter, diameter, h);
        canvas.drawArc(rectF, 90, 90, false, paint);

        // The left edge stops at h - radius and the bottom edge starts at radius, meeting the 90
        // to 180 arc that rounds the bottom-left corner.
        canvas.drawLines(new float[]{
                0, 0,
                0, h - radius,

                0, 0,
                w, 0,

                w, 0,
                w, h,

                radius, h,
                w, h,
        }, paint);
    }

    private void drawBottomRightRoundStroke(Canvas canvas, Paint paint, float w, float h) {
        RectF rectF = new RectF(w - diameter, h - diameter, w, h);
        canvas.drawArc(rectF, 0, 90, false, paint);

        // The right edge stops at h - radius and the bottom edge at w - radius, meeting the 0 to
        // 90 arc at the bottom-right corner.
        canvas.drawLines(new float[]{
                0, 0,
                0, h,

                0, 0,
                w, 0,

                w, 0,
                w, h - radius,

                0, h,
                w - radius, h,
        }, paint);
    }

    private void drawLeftRoundStroke(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, false, paint);
        canvas.drawArc(new RectF(0, h - diameter, diameter, h), 90, 90, false, paint);
        // Both left corners are arcs, so the left edge is shortened at both ends and the top and
        // bottom edges start at radius.
        canvas.drawLines(new float[]{
                0, radius,
                0, h - radius,

                radius, 0,
                w, 0,

                w, 0,
                w, h,

                radius, h,
                w, h,
        }, paint);
    }

    private void drawRightRoundStroke(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawArc(new RectF(w - diameter, 0, w, diameter), 270, 90, false, paint);
        canvas.drawArc(new RectF(w - diameter, h - diameter, w, h), 0, 90, false, paint);
        // Both right corners are arcs, so the right edge runs from radius to h - radius and the
        // top and bottom edges stop at w - radius.
        canvas.drawLines(new float[]{
                0, 0,
                0, h,

                0, 0,
                w - radius, 0,

                w, radius,
                w, h - radius,

                0, h,
                w - radius, h,
        }, paint);
    }

    /**
     * Maps each CornerType to the Shape of the same name and any other constant to ALL; CIRCLE and
     * RECTANGLE are never returned, so they come only through the Shape constructors or setShape.
     */
    public Shape getShape(GlideRoundCornersTransformation.CornerType cornerType) {
        switch (cornerType) {
            case ALL:
                return Shape.ALL;
            case BOTTOM:
                return Shape.BOTTOM;
            case BOTTOM_LEFT:
                return Shape.BOTTOM_LEFT;
            case BOTTOM_RIGHT:
                return Shape.BOTTOM_RIGHT;
            case LEFT:
                return Shape.LEFT;
            case RIGHT:
                return Shape.RIGHT;
            case TOP:
                return Shape.TOP;
            case TOP_LEFT:
                return Shape.TOP_LEFT;
            case TOP_RIGHT:
                return Shape.TOP_RIGHT;
            case DIAGONAL_FROM_TOP_LEFT:
                return Shape.DIAGONAL_FROM_TOP_LEFT;
            case DIAGONAL_FROM_TOP_RIGHT:
                return Shape.DIAGONAL_FROM_TOP_RIGHT;
            case OTHER_BOTTOM_LEFT:
                return Shape.OTHER_BOTTOM_LEFT;
            case OTHER_BOTTOM_RIGHT:
                return Shape.OTHER_BOTTOM_RIGHT;
            case OTHER_TOP_LEFT:
                return Shape.OTHER_TOP_LEFT;
            case OTHER_TOP_RIGHT:
                return Shape.OTHER_TOP_RIGHT;
            default:
                return Shape.ALL;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((TAG + toString()).getBytes(Key.CHARSET));
    }

    public enum Shape {
        CIRCLE,
        RECTANGLE,
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        OTHER_TOP_LEFT,
        OTHER_TOP_RIGHT,
        OTHER_BOTTOM_LEFT,
        OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT,
        DIAGONAL_FROM_TOP_RIGHT
    }

    @Override
    public int hashCode() {
        // Built from toString, so instances that are equal also hash alike, as Glide's memory
        // cache keys require.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o.toString().equals(this.toString());
    }

    @NonNull
    @Override
    public String toString() {
        // Equality, hashing and the cache key all rest on this text, so a new field that changes
        // drawing must appear here or different outputs would share a key.
        return "GlideStrokeTransformation{" +
                "radius=" + radius +
                ", diameter=" + diameter +
                ", shape=" + shape.name() +
                ", strokeWidth=" + strokeWidth +
                ", strokeColor=" + strokeColor +
                '}';
    }

    /**
     * Only shape, color and width go back to defaults; radius and diameter keep their values, so
     * ALL afterwards draws with the last radius.
     */
    public void reset() {
        setShape(Shape.ALL);
        setStrokeColor(0x1A000000);
        setStrokeWidth(1);
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Stored as given, with no density scaling and no change to diameter, which the corner arcs
     * use for their boxes.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
