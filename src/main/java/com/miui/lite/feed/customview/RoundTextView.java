/*
 * Text view whose background and text are cut to a rounded rectangle. The constructor reads the
 * RoundAttrs radii, and onMeasure sizes a clip path to the measured bounds on every pass. draw
 * clips the canvas to that path for the whole of the normal drawing.
 */
package com.miui.lite.feed.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.miui.newhome.CustomStyleables;

public class RoundTextView extends AppCompatTextView {

    private float cornerRadius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private float[] cornerRadii;

    //最终path的宽
    private int width;
    //最终path的高
    private int height;

    private Path clipPath;
    private RectF bounds;


    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomStyleables.RoundAttrs);
        cornerRadius = typedArray.getDimension(0, 0);
        topLeftRadius = typedArray.getDimension(3, 0);
        topRightRadius = typedArray.getDimension(4, 0);
        bottomRightRadius = typedArray.getDimension(2, 0);
        bottomLeftRadius = typedArray.getDimension(1, 0);
        typedArray.recycle();
        clipPath = new Path();
        bounds = new RectF();
        // Ordered for Path.addRoundRect as x and y pairs from the top-left going clockwise, and
        // ignored when cornerRadius is positive.
        cornerRadii = new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The clip covers the background, text and any compound drawables, since all of them are
        // drawn within super.draw.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The path starts at 0,0 in view coordinates and covers the whole view including padding.
        // For example, a 120 by 40 measure gives a 120 by 40 clip rectangle.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;

        clipPath.reset();
        // If cornerRadius is positive every corner uses it. Otherwise the per-corner values apply,
        // and if all of them are zero the clip has square corners.
        if (cornerRadius > 0) {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
        }

        setMeasuredDimension(width, height);
    }
}
