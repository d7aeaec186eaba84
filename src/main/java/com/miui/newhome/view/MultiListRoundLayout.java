/*
 * Frame layout that clips its drawing and touches to shapes held by an RCHelper and places its
 * first child at the top or the bottom. The constructor passes the attributes to the helper, and
 * onSizeChanged passes it each new size. The draw and touch methods then read the helper's mLayer,
 * mClipPath, mClipBackground and mAreaRegion. onLayout positions only child 0, so at least one
 * child is expected.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MultiListRoundLayout extends FrameLayout {

    RCHelper mRCHelper = new RCHelper();
    private int mMeasuredHeight;
    private int childWidth;
    private int childHeight;
    private int popupDirection;

    public MultiListRoundLayout(Context context) {
        this(context, null);
    }

    public MultiListRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiListRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRCHelper.initAttrs(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw into a separate layer bounded by mLayer, so onClipDraw acts on that layer
        // before restore composites it onto the canvas.
        canvas.saveLayer(mRCHelper.mLayer, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        mRCHelper.onClipDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {//假设按下时X，Y在裁剪控件外，忽略此事件，直接return false，保证后续事件接收不到
            if (!mRCHelper.mAreaRegion.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
        }
        // Down and up refresh the drawable state so pressed visuals follow the gesture; cancel
        // first clears the pressed state, since no up will follow.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            refreshDrawableState();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            refreshDrawableState();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        // When mClipBackground is set, the whole draw, background included, is confined to
        // mClipPath; otherwise only dispatchDraw applies the helper.
        if (mRCHelper.mClipBackground) {
            canvas.save();
            canvas.clipPath(mRCHelper.mClipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        childWidth = getChildAt(0).getMeasuredWidth();
        childHeight = getChildAt(0).getMeasuredHeight();
        // Direction 1 aligns the child's bottom with this view's height, so a view 300 px tall
        // with a child 120 px tall gives top 180; any other value pins the child to the top.
        if (popupDirection == 1) {
            mMeasuredHeight = this.getHeight();
            getChildAt(0).layout(0, mMeasuredHeight - childHeight, childWidth, mMeasuredHeight);
        } else {
            getChildAt(0).layout(0, 0, childWidth, childHeight);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRCHelper.onSizeChanged(this, w, h);
    }

    public void setPopupDirection(int direction) {
        this.popupDirection = direction;
    }
}
