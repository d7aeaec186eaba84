/*
 * Hosts a refresh button that the user can drag with ViewDragHelper. A drag starts only when the
 * touch-down lands inside the button. On release, the button snaps to the nearer side edge and
 * keeps its vertical position. Bounds are recomputed in onLayout and enforced by the clamp
 * callbacks. The last position is saved in SharedPreferences, read back on inflate and reapplied
 * on each layout, so it survives relayouts and restarts.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.miui.newhome.util.ApplicationUtil;
import com.qxr.feed.R;

public class HomeFeedRelativeLayout extends RelativeLayout {
    protected static final String TAG = "HomeFeedFrameLayout";
    private static final String CONFIG_FILE_NAME = "refresh_button_location";
    private static final String KEY_LOCATION_X = "location_x";
    private static final String KEY_LOCATION_Y = "location_y";

    private View mRefreshButton;
    private View mBottomTabLl;

    private ViewDragHelper mViewDragHelper;
    /**
     * -1 means no stored position, so RelativeLayout's own placement of the button is kept.
     */
    private int mButtonLocationX = -1;
    private int mButtonLocationY = -1;
    private int mMinStartLocation;
    private int mMaxBottomLocation;
    private int mMaxEndLoaction;
    private int mMinTopLocation;
    private boolean mProcessMoveEvent;
    boolean mDragable = false;


    public HomeFeedRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public HomeFeedRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFeedRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void computeScroll() {
        // continueSettling moves the button a step toward the snap target; invalidating keeps
        // calling this until it settles.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRefreshButton = findViewById(R.id.btn_refresh);
        mBottomTabLl = findViewById(R.id.bottom_tab_container_fl);
        mViewDragHelper = ViewDragHelper.create(HomeFeedRelativeLayout.this, new ViewDragCallBack());
        mMinStartLocation = getResources().getDimensionPixelOffset(R.dimen.dp_6_67);
        // The upper bound for the button's top is a fixed 200 pixels rather than a dimension
        // resource.
        mMinTopLocation = 200;
        //读取上次刷新按钮的位置
        SharedPreferences sharedPreferences = ApplicationUtil.getApplication().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        mButtonLocationY = sharedPreferences.getInt(KEY_LOCATION_Y, -1);
        mButtonLocationX = sharedPreferences.getInt(KEY_LOCATION_X, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Whether a drag is allowed is decided only at ACTION_DOWN and kept for the rest of the
        // gesture; the bounds test is strict, so a touch exactly on the button's edge does not
        // count.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int xPos = (int) event.getX();
                int yPos = (int) event.getY();
                mDragable = xPos > mRefreshButton.getLeft() && xPos < mRefreshButton.getRight()
                        && yPos > mRefreshButton.getTop() && yPos < mRefreshButton.getBottom();
            }
        }
        if (mDragable) {
            mProcessMoveEvent = mViewDragHelper.shouldInterceptTouchEvent(event);
        }
        // Once the helper starts intercepting, this stays true until onViewReleased clears it, so
        // the whole drag goes to onTouchEvent.
        return mProcessMoveEvent || super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Resources resources = getResources();
        int bottomRefreshButtonHeight = mRefreshButton == null ? 0 : mRefreshButton.getHeight();
        int bottomRefreshButtonWidth = mRefreshButton == null ? 0 : mRefreshButton.getWidth();
        int bottomTabHeight = mBottomTabLl != null ? +mBottomTabLl.getHeight() : 0;

        // The lowest allowed top keeps the button above the bottom tab with a dp_10 margin.
        // Example: a height of 2000, a button of 150, a tab of 200 and a margin of 30 give 1620.
        mMaxBottomLocation = getHeight() - bottomRefreshButtonHeight - bottomTabHeight - resources.getDimensionPixelSize(R.dimen.dp_10);
        mMaxEndLoaction = getWidth() - bottomRefreshButtonWidth - resources.getDimensionPixelSize(R.dimen.dp_6_67);

        int newLocationX = mButtonLocationX;
        int newLocationY = mButtonLocationY;
        // A stored position is pulled back inside the current bounds. A top outside the range
        // jumps to the bottom, so a saved top of 100 becomes mMaxBottomLocation.
        if (newLocationX > mMaxEndLoaction) {
            newLocationX = mMaxEndLoaction;
        }
        if (newLocationY > mMaxBottomLocation || newLocationY < mMinTopLocation) {
            newLocationY = mMaxBottomLocation;
        }
        if (mRefreshButton != null) {
            // Overrides RelativeLayout's placement only when a position is stored, which places
            // the button on every layout pass.
            if (newLocationX != -1 || mButtonLocationY != -1) {
                mRefreshButton.layout(newLocationX, newLocationY, newLocationX + bottomRefreshButtonWidth,
                        newLocationY + bottomRefreshButtonHeight);
            }
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mProcessMoveEvent) {
            mViewDragHelper.processTouchEvent(event);
        }
        // Events are consumed only during a drag, so they are otherwise left to other views.
        return mProcessMoveEvent;
    }

    private void saveRefreshButtonLocation(int newLocationX, int newLocationY) {
        //保存刷新按钮的位置
        Context context = getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(KEY_LOCATION_Y, newLocationY).putInt(KEY_LOCATION_X, newLocationX).apply();
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {
        @Override
        public int getOrderedChildIndex(int index) {
            return super.getOrderedChildIndex(index >= 3 ? index - 3 : index);
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mRefreshButton;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Keeps the dragged top between the fixed 200-pixel limit and the bottom limit set in
            // onLayout.
            return Math.max(mMinTopLocation, Math.min(mMaxBottomLocation, top));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(mMinStartLocation, Math.min(mMaxEndLoaction, left));
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            mProcessMoveEvent = false;
            // The button snaps to the side its center is nearer to. Example: a width of 1080, a
            // button of 150 and a left of 400 give a center of 475, which is below 540, so it
            // snaps to mMinStartLocation.
            int newLeft = (mButtonLocationX + mRefreshButton.getWidth() / 2) < getWidth() / 2
                    ? mMinStartLocation : mMaxEndLoaction;
            int newTop = mButtonLocationY;
            mViewDragHelper.settleCapturedViewAt(newLeft, newTop);
            // The settle target is saved at once, so a restart restores the snapped position
            // rather than the release point.
            saveRefreshButtonLocation(newLeft, newTop);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Tracking every move keeps onLayout reapplying the latest position, so a relayout
            // during or after a drag does not throw the button back.
            mButtonLocationX = left;
            mButtonLocationY = top;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    }
}
