/*
 * Draws one drawable scaled so that scale 1 fits the view width, and centres it on any axis where
 * it is smaller than the view. Every scroll goes through the overridden scrollTo, which clamps to
 * ranges computed from the current scale, so a scale change must update mScale before it scrolls.
 * Callers drive setScale, smoothScale, performDoubleClick, fling and stopScroll, and computeScroll
 * advances the OverScroller once per animation frame. setImage(factory, thumbnail) shows the
 * thumbnail at once and swaps in a bitmap decoded in the background, matched through
 * mDecodingFactory.
 */
package com.miui.newhome.view.largeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.largeview.factory.FileBitmapDecoderFactory;

/**
 * 看大图：图片按宽度铺满，比屏幕高的长图可上下滚动；可缩放（1为铺满宽度）、拖动和惯性滑动，双击在1倍和2倍之间切换
 */
public class LargeImageView extends View {
    /**
     * Longest side in pixels passed to FileBitmapDecoderFactory.decode, which lowers the
     * resolution by powers of two until the image fits.
     */
    private static final int MAX_BITMAP_SIDE = 4096;
    private static final float DOUBLE_CLICK_SCALE = 2f;

    private Drawable mDrawable;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * At 1 the image is drawn exactly as wide as the view; at 2 it is drawn twice as wide.
     */
    private float mScale = 1f;
    private final OverScroller mScroller;
    private ValueAnimator mScaleAnimator;
    private FileBitmapDecoderFactory mDecodingFactory;

    public LargeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
    }

    public void setImage(Drawable drawable) {
        // Clearing the factory makes any decode still running drop its result, because its
        // main-thread callback compares against this field.
        mDecodingFactory = null;
        mDrawable = drawable;
        mImageWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        mImageHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // A new image changes both scroll ranges, so the current scroll is pulled back inside
        // them.
        clampScroll();
        invalidate();
    }

    /**
     * 解码完成前先显示缩略图；在后台线程解码，解码期间又设置了图片时丢弃解码结果
     */
    public void setImage(FileBitmapDecoderFactory factory, Drawable thumbnail) {
        if (thumbnail != null) {
            setImage(thumbnail);
        }
        // Assigned after the thumbnail call, because setImage(Drawable) resets this field to null;
        // in the other order every decode result would be dropped.
        mDecodingFactory = factory;
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Bitmap bitmap = factory.decode(MAX_BITMAP_SIDE);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (bitmap != null && mDecodingFactory == factory) {
                    setImage(new BitmapDrawable(getResources(), bitmap));
                }
            });
        });
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * 至少3倍；扁图放大到高度铺满控件的倍数更大时取它
     */
    public float getMaxScale() {
        // Example: a 1080x1920 view and a 1000x500 image give a fit-width height of 540; 1920/540
        // ≈ 3.56, so the maximum scale is 3.56 rather than 3.
        float fitWidthHeight = heightAtWidth(getWidth());
        if (fitWidthHeight <= 0) {
            return 3f;
        }
        return Math.max(3f, getHeight() / fitWidthHeight);
    }

    public void setScale(float scale) {
        setScale(scale, getWidth() / 2, getHeight() / 2);
    }

    /**
     * 以(focusX, focusY)为中心缩放，焦点下的图片内容保持不动
     */
    public void setScale(float scale, int focusX, int focusY) {
        // With no image, or a non-positive scale, only the value is stored, floored at 0.01, and
        // no focus correction is done.
        if (scale <= 0 || mImageWidth <= 0) {
            mScale = Math.max(scale, 0.01f);
            invalidate();
            return;
        }
        // These are the coordinates of the point under the focus, measured in the drawn image.
        // Example: a 1000x2000 view with a 1000x1000 image at scale 1 has offsetY 500, so focus
        // (500, 1000) is content point (500, 500). At scale 2 the ratio is 2 and both offsets
        // become 0. The scroll becomes (500, 0), which keeps that point at screen (500, 1000).
        float contentX = getScrollX() + focusX - getOffsetX();
        float contentY = getScrollY() + focusY - getOffsetY();
        float ratio = scale / mScale;
        // This must be set before scrollTo and the offset calls below, because both read mScale to
        // get the new ranges and the new centring.
        mScale = scale;
        scrollTo((int) (contentX * ratio - focusX + getOffsetX()), (int) (contentY * ratio - focusY + getOffsetY()));
        clampScroll();
        invalidate();
    }

    public void smoothScale(float scale, int focusX, int focusY) {
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        // The animation starts from the current scale, and any earlier animation is cancelled so
        // that two animators never fight. Each frame zooms around the same focus.
        mScaleAnimator = ValueAnimator.ofFloat(mScale, scale);
        mScaleAnimator.addUpdateListener(animation -> setScale((float) animation.getAnimatedValue(), focusX, focusY));
        mScaleAnimator.start();
    }

    /**
     * 双击：1倍时放大到2倍，否则回到1倍
     */
    public boolean performDoubleClick(MotionEvent e) {
        // Any scale above 1 goes back to 1, not only 2. A scale of 1 or below goes to 2.
        float target = mScale > 1f ? 1f : DOUBLE_CLICK_SCALE;
        smoothScale(target, (int) e.getX(), (int) e.getY());
        return true;
    }

    public void fling(int velocityX, int velocityY) {
        // The bounds match the clamp in scrollTo, so the fling stops at the image edges.
        // computeScroll then applies each step.
        mScroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, getScrollRangeX(), 0, getScrollRangeY());
        postInvalidateOnAnimation();
    }

    public void stopScroll() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    @Override
    public void computeScroll() {
        // Posting another frame keeps the fling moving until the scroller reports that it has
        // finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll is clamped here to [0, range], including scrolls from the framework and
        // from the fling. A range of 0 pins that axis.
        super.scrollTo(Math.max(0, Math.min(x, getScrollRangeX())), Math.max(0, Math.min(y, getScrollRangeY())));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < getScrollRangeY();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? getScrollX() > 0 : getScrollX() < getScrollRangeX();
    }

    private void clampScroll() {
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * 按当前缩放画出来的宽度
     */
    private float getDrawWidth() {
        return getWidth() * mScale;
    }

    private float getDrawHeight() {
        return heightAtWidth(getWidth()) * mScale;
    }

    /**
     * 宽度为width时图片的高度
     */
    private float heightAtWidth(int width) {
        // The aspect ratio is kept: width 1080 for a 1000x3000 image gives 3240. The result is 0
        // while the image width is unknown, so both ranges become 0 and getMaxScale returns 3.
        return mImageWidth <= 0 ? 0 : (float) width * mImageHeight / mImageWidth;
    }

    private int getScrollRangeX() {
        return (int) Math.max(0, getDrawWidth() - getWidth());
    }

    private int getScrollRangeY() {
        return (int) Math.max(0, getDrawHeight() - getHeight());
    }

    /**
     * 比控件小时居中
     */
    private float getOffsetX() {
        // Example: a view 1080 wide at scale 0.5 draws the image 540 wide, so the offset is
        // (1080-540)/2 = 270. Once the image is drawn wider than the view, the offset is 0 and
        // scrolling takes over.
        return Math.max(0, (getWidth() - getDrawWidth()) / 2);
    }

    private float getOffsetY() {
        return Math.max(0, (getHeight() - getDrawHeight()) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null || mImageWidth <= 0) {
            return;
        }
        // The bounds are in content coordinates. The view's scroll translates the canvas before
        // onDraw, so the scrolled parts move off screen.
        int left = (int) getOffsetX();
        int top = (int) getOffsetY();
        mDrawable.setBounds(left, top, left + (int) getDrawWidth(), top + (int) getDrawHeight());
        mDrawable.draw(canvas);
    }
}
