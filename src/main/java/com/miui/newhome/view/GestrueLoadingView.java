/*
 * Shows image loading progress as a pie: a filled dark circle with a light ring, and a light
 * sector that grows clockwise from the top as progress goes from 0 to 100. It follows the
 * ImageViewLoadListener callbacks, becoming visible on start and hidden on finish. The circle is
 * sized from the width alone, so on a non-square view the width is used for both axes.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.qxr.feed.R;

public class GestrueLoadingView extends View implements ImageViewLoadListener {

    private float mWidth;
    private float mHeight;

    private RectF bgRectF;//绘制环背景的RectF
    private RectF rectF; //绘制扇形的矩形
    private Paint bgPaint; //绘制环背景的画笔
    private Paint strokePaint;
    private Paint paint;    //绘制扇形的画笔
    private float mSweep = 0; //扇形的角度值
    private float mRadius; //半径
    private float mStorkeWidth; //边框宽度
    private int mColor; //颜色值
    private int mColorBg; //颜色值


    public GestrueLoadingView(Context context) {
        super(context);
        init();
    }

    public GestrueLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mColor = getResources().getColor(R.color.white80,getContext().getTheme());
        mColorBg = getResources().getColor(R.color.black_20,getContext().getTheme());
        mStorkeWidth = getResources().getDimensionPixelSize(R.dimen.dp_1_33);
        bgRectF = new RectF();
        rectF = new RectF();

        paint = new Paint();
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(mColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(mStorkeWidth);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(mColorBg);
        bgPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background circle is drawn twice, filled and then stroked, so the ring sits on top
        // of the fill; the progress sector is drawn last.
        canvas.drawArc(bgRectF, -90, 360, true, bgPaint);
        canvas.drawArc(bgRectF, -90, 360, true, strokePaint);
        canvas.drawArc(rectF,-90,mSweep,true,paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are skipped, and the previous rectangles are kept.
        if (w != 0 && h!=0) {
            mHeight = h;
            mWidth = w;
            mRadius = mWidth / 2;
            float center = mWidth / 2;  //获取圆心的x坐标
            float storkeWidth = mStorkeWidth / 2;
            // Inset by half the stroke width so the whole stroke stays inside the view.
            bgRectF.set(center - mRadius + storkeWidth, center - mRadius + storkeWidth, center + mRadius - storkeWidth, center + mRadius - storkeWidth);
            float offset = 4;
            // The sector is inset by a further half stroke plus 4 px, leaving a gap inside the
            // ring; width 100 with stroke 4 gives a ring rect of 2 to 98 and a sector rect of 8 to
            // 92.
            rectF.set(bgRectF.left + storkeWidth + offset, bgRectF.top + storkeWidth + offset,
                    bgRectF.right - storkeWidth - offset, bgRectF.bottom - storkeWidth - offset);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onStart() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onFinish() {
        setVisibility(GONE);
    }

    @Override
    public void onProgress(int progress) {
        // Progress 50 maps to 180 degrees; postInvalidate allows this to be called off the UI
        // thread.
        mSweep = (float) progress / 100 * 360;
        postInvalidate();
    }
}
