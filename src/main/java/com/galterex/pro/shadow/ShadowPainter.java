/*
 * Paints soft shadows on a Canvas: a straight edge as a vertical linear gradient, and a corner as
 * a radial gradient over an arc, each drawn under an optional Matrix between save and restore.
 * setColor turns one base color into three alpha levels that the draws use, and the shader arrays
 * are static scratch buffers that each call fills anew.
 */
package com.galterex.pro.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {
    /**
     * Shared by every instance; each draw refills the colors, and the corner draw also rewrites
     * positions 1 and 2.
     */
    private static final int[] linearGradientColors = new int[3];
    private static final float[] linearGradientPositions = new float[]{0.0f, 0.5f, 1.0f};
    private static final int[] radialGradientColors = new int[4];
    private static final float[] radialGradientPositions = new float[]{0.0f, 0.0f, 0.5f, 1.0f};

    private int mainColor;
    private int midColor;
    private int outerColor;
    private final Path shadowPath = new Path();
    private Paint clipPaint = new Paint();
    @NonNull
    private final Paint linePaint = new Paint();

    @NonNull
    private final Paint arcPaint;
    @NonNull
    private final Paint rectPaint;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public void setColor(int color) {
        // Alpha levels out of 255 are 68, 20 and 0; e.g. black gives 0x44000000, 0x14000000 and
        // fully transparent black.
        mainColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        outerColor = ColorUtils.setAlphaComponent(color, 0);
        linePaint.setColor(mainColor);
    }

    public ShadowPainter(int color) {
        // setColor can run before arcPaint is assigned because it only touches linePaint, which
        // its field initializer has already created.
        setColor(color);

        clipPaint.setColor(Color.TRANSPARENT);

        arcPaint = new Paint(Paint.DITHER_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        this.rectPaint = new Paint(arcPaint);
    }

    public void drawRectShadow(
            @NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rect, int shadowSize) {
        // Mutates the caller's rect: it grows down by shadowSize and then shifts up by the same
        // amount, so only the top moves; e.g. top 10, bottom 20 and size 4 give top 6, bottom 20.
        rect.bottom += shadowSize;
        rect.offset(0f, -shadowSize);
        linearGradientColors[0] = outerColor;
        linearGradientColors[1] = midColor;
        linearGradientColors[2] = mainColor;
        // The gradient runs top to bottom: transparent at the top, mid color at the middle, main
        // color at the bottom edge.
        rectPaint.setShader(
                new LinearGradient(
                        rect.left,
                        rect.top,
                        rect.left,
                        rect.bottom,
                        linearGradientColors,
                        linearGradientPositions,
                        Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, rectPaint);

        canvas.restore();
    }

    public void drawCornerShadow(
            @NonNull Canvas canvas,
            @Nullable Matrix matrix,
            @NonNull RectF rect,
            int shadowSize,
            float startAngle,
            float sweepAngle) {
        // A negative sweep takes the unclipped branch, with colors darkening toward the rim;
        // otherwise the pie of the original rect is cut out and the ring around it fades outward
        // from the main color.
        boolean drawHorizontalEdge = (sweepAngle < 0);
        Path path = shadowPath;
        if (drawHorizontalEdge) {
            radialGradientColors[0] = Color.TRANSPARENT;
            radialGradientColors[1] = outerColor;
            radialGradientColors[2] = midColor;
            radialGradientColors[3] = mainColor;

        } else {
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle, sweepAngle);
            path.close();

            // Growing the rect outward by shadowSize also changes the caller's rect.
            float inset = -shadowSize;
            rect.inset(inset, inset);

            radialGradientColors[0] = Color.TRANSPARENT;
            radialGradientColors[1] = mainColor;
            radialGradientColors[2] = midColor;
            radialGradientColors[3] = outerColor;
        }
        float radius = rect.width() / 2;
        if (radius <= 0f) return;
        // The band from midRatio to the rim is shadowSize wide, and endRatio lies halfway across
        // it; e.g. a grown width of 40 and size 10 give radius 20, then 0.5 and 0.75.
        float midRatio = 1.0F - shadowSize / radius;
        float endRatio = midRatio + 1 / 2f * (1.0F - midRatio);
        radialGradientPositions[1] = midRatio;
        radialGradientPositions[2] = endRatio;


        arcPaint.setShader(
                new RadialGradient(
                        rect.centerX(),
                        rect.centerY(),
                        radius,
                        radialGradientColors,
                        radialGradientPositions,
                        Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        if (!drawHorizontalEdge) {
            // DIFFERENCE clipping keeps paint out of the inner pie, so only the ring beyond the
            // original corner is colored.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clipPaint);
        }

        canvas.drawArc(rect, startAngle, sweepAngle, true, arcPaint);

        canvas.restore();
    }

    /**
     * setColor keeps this paint at the main shadow color.
     */
    @NonNull
    public Paint getLinePaint() {
        return linePaint;
    }
}
