/*
 * AdActionButton that paints a progress fill under the normal button drawing. While mStatus is
 * downloading or paused, onDraw fills a rectangle from the left edge in proportion to
 * mDownLoadProgress over getMaxProgress, then lets the parent draw on top. The fill starts in the
 * theme colour and setProgressColor can replace it.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qxr.feed.R;

/**
 * 下载按钮：下载中和暂停时，按下载进度从左向右填充进度色
 */
public class DownloadButton extends AdActionButton {
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressPaint.setColor(getResources().getColor(R.color.theme_color, null));
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    /**
     * 广告展示一段时间后把按钮换成主题色，引起注意
     */
    public void changeBtnColor(Context context) {
        // Replaces the background with a flat colour; the progress fill still draws over it.
        setBackgroundColor(context.getResources().getColor(R.color.theme_color, null));
        setTextColor(context.getResources().getColor(R.color.white_no_dark, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStatus == STATUS_START_DOWNLOADING || mStatus == STATUS_START_PAUSE) {
            // For example, a 300 px button at 40 of 100 fills 0..120. Max is floored at 1 to avoid
            // dividing by zero.
            float right = getWidth() * (float) mDownLoadProgress / Math.max(getMaxProgress(), 1);
            canvas.drawRect(0, 0, right, getHeight(), mProgressPaint);
        }
        // View.draw paints the background before onDraw, so the fill lies over the background and
        // the parent's text is drawn over the fill.
        super.onDraw(canvas);
    }
}
