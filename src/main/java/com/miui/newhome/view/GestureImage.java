/*
 * LargeImageView subclass that can clip its drawing to a centered rectangle. As a transition
 * fraction goes from 0 to 1, that rectangle shrinks from the full view size toward the size of an
 * entry rectangle. updateClipRect does nothing until setEnterRect has been called. setImage(File)
 * passes along whichever thumbnail setThumbnail last stored.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.view.largeview.LargeImageView;
import com.miui.newhome.view.largeview.factory.FileBitmapDecoderFactory;

import java.io.File;

public class GestureImage extends LargeImageView {
    public static final String TAG = "GestureLayout";
    private Drawable mThumbnail;
    /**
     * 用来裁切的区域
     */
    public Rect mClipRect = new Rect();
    private boolean clipCanvas = false;
    public Rect mEnterRect;
    public float mClipFraction = 0.0f;

    /**
     * Width over height, or 0 when the height is 0, which avoids dividing by zero.
     */
    public float getImageRatio() {
        return getImageHeight() == 0 ? 0 : ((float) getImageWidth() / (float) getImageHeight());
    }

    public GestureImage(@NonNull Context context) {
        this(context, null);
    }

    public GestureImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipCanvas) {
            int layers = canvas.save();
            // The clip rect is kept in view coordinates, so it is shifted by the scroll offset for
            // clipping and shifted back afterwards, leaving the stored rect unchanged.
            mClipRect.offset(getScrollX(), getScrollY());
            canvas.clipRect(mClipRect);
            mClipRect.offset(-getScrollX(), -getScrollY());
            super.onDraw(canvas);
            canvas.restoreToCount(layers);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setEnterRect(Rect enterRect) {
        mEnterRect = enterRect;
    }

    public void setImage(File file) {
        setImage(new FileBitmapDecoderFactory(file), mThumbnail);
    }

    public void setThumbnail(Drawable thumbnail) {
        mThumbnail = thumbnail;
        super.setImage(thumbnail);
    }

    /**
     * 根据过渡比例更新裁切的范围
     */
    public void updateClipRect(float fraction) {
        if (mEnterRect == null) {
            return;
        }
        mClipFraction = fraction;
        // A fraction of 0 turns clipping off entirely.
        clipCanvas = mClipFraction > 0.0f;
        int dw = getWidth() - mEnterRect.width();
        int dh = getHeight() - mEnterRect.height();
        // Dividing by the view's scale keeps the clip at the intended on-screen size. With width
        // 1000, entry width 200, fraction 0.5 and scale 1, the clip is 1000 - 800*0.5 = 600 wide,
        // running from 200 to 800.
        int clipW = (int) ((getWidth() - dw * mClipFraction) / getScaleX());
        int clipH = (int) ((getHeight() - dh * mClipFraction) / getScaleY());

        mClipRect.left = getWidth() / 2 - (clipW / 2);
        mClipRect.right = getWidth() / 2 + (clipW / 2);

        mClipRect.top = getHeight() / 2 - (clipH / 2);
        mClipRect.bottom = getHeight() / 2 + (clipH / 2);
        invalidate();
    }

}
