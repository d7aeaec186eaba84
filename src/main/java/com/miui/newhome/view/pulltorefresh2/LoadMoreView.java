/*
 * Draws a circled arrow icon whose shape morphs with a progress value. refresh stores the progress
 * and invalidates, and onDraw derives the shaft length, shaft position and arm spread from it. At
 * progress 1 a long shaft is centred vertically and two arms at 45 degrees form an upward arrow.
 * At 0 a short shaft sits near the top of the circle and the arms have zero length.
 */
package com.miui.newhome.view.pulltorefresh2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.qxr.feed.R;

public class LoadMoreView extends View {
    private float mStrokeWidth;
    private float mPadding;
    private float mInnerPadding;
    private float longLineLength;
    private float shortLineLength;
    private float armLength;
    private Paint mPaint;
    private float progress = 1f;

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = getResources().getDimensionPixelSize(R.dimen.dp_0_67);
        mPadding = getResources().getDimensionPixelSize(R.dimen.dp_1_67);
        mInnerPadding = getResources().getDimensionPixelSize(R.dimen.dp_2);
        longLineLength = getResources().getDimensionPixelSize(R.dimen.dp_6);
        shortLineLength = getResources().getDimensionPixelSize(R.dimen.dp_4_67);
        armLength = getResources().getDimensionPixelSize(R.dimen.dp_3_67);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.black_40));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // The radius is taken from the width only and subtracts half the stroke plus the padding,
        // so the stroked ring stays inside the view edges.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - mStrokeWidth / 2 - mPadding, mPaint);

        float lineLength = longLineLength * progress + shortLineLength * (1 - progress);
        // Blends between a vertically centred shaft at progress 1 and a top offset of padding plus
        // inner padding at progress 0; at 0.5 it is the average of the two positions.
        float lineStartY = (viewHeight - lineLength) / 2 * progress + (mPadding + mInnerPadding) * (1 - progress);
        canvas.drawLine(viewWidth / 2, lineStartY, viewWidth / 2, lineStartY + lineLength, mPaint);

        // The arm angle (progress times 45 degrees) and the arm length both scale with progress,
        // so the arms shrink to nothing at 0.
        double rotateOffsetX = armLength * Math.cos(progress * (Math.PI / 4)) * progress;
        double rotateOffsetY = armLength * Math.sin(progress * (Math.PI / 4)) * progress;

        canvas.drawLine(viewWidth / 2, lineStartY, (float) (viewWidth / 2 - rotateOffsetX), (float) (lineStartY + rotateOffsetY), mPaint);
        canvas.drawLine(viewWidth / 2, lineStartY, (float) (viewWidth / 2 + rotateOffsetX), (float) (lineStartY + rotateOffsetY), mPaint);
    }

    /**
     * The value is stored without clamping, so anything outside 0..1 extrapolates the geometry.
     */
    public void refresh(float progress) {
        this.progress = progress;
        invalidate();
    }
}
