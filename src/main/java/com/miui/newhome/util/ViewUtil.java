/*
 * Static view helpers: show or hide a TextView by its text, estimate a RecyclerView's vertical
 * scroll offset, measure how much of a view is visible, and draw a view into a JPEG file. The
 * three visibility measures differ: getVisibilityPercents gives an int from 0 to 100 from the
 * local visible rect, getViewShowByPercent gives a fraction from the global rect clipped to screen
 * margins (the one VideoUtil's auto-play uses), and isViewShowByPercent tests the local rect
 * against a threshold.
 */
package com.miui.newhome.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.util.image.BitmapUtils;

import java.io.File;

public class ViewUtil {

    private static final String TAG = "ViewUtil";

    private ViewUtil(){}

    public static void displayTextview(TextView view, String text) {
        if  (view == null) {
            return;
        }
        // Empty or null text uses GONE so the view also gives up its layout space.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Assumes every row has the first visible row's height. Example: position 3, row height 200
     * and top -50 give 3*200+50 = 650. Layout managers other than LinearLayoutManager give 0.
     */
    public static int getScollYDistance(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null)
            return 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            if (firstVisiableChildView == null) {
                return 0;
            }
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return 0;
    }

    public static float getViewShowByPercent(View view) {
        return getViewShowByPercent(view, 0, 0);
    }

/**
     * @return 返回view在屏幕上可见的百分比，完全显示为100，完全不可见为0
     */
    public static int getVisibilityPercents(View v) {
        // Starts at 100 so a fully shown view keeps it. Example: height 200 with the local rect's
        // top at 50 gives (200-50)*100/200 = 75; integer division drops any fraction.
        int percents = 100;
        if (v == null) {
            return 0;
        }

        Rect currentViewRect = new Rect();
        boolean isVisible = v.getLocalVisibleRect(currentViewRect);
        int height = v.getHeight();

        if (isVisible) {
            // top partially hidden
            if (viewIsPartiallyHiddenTop(currentViewRect)) {
                percents = (height - currentViewRect.top) * 100 / height;
            } else if (viewIsPartiallyHiddenBottom(currentViewRect, height)) {
                // bottom partially hidden
                percents = currentViewRect.bottom * 100 / height;
            }
        } else {
            percents = 0;
        }
        return percents;
    }

    private static boolean viewIsPartiallyHiddenTop(Rect currentViewRect) {
        return currentViewRect.top > 0;
    }

    private static boolean viewIsPartiallyHiddenBottom(Rect currentViewRect, int height) {
        return currentViewRect.bottom > 0 && currentViewRect.bottom < height;
    }


    /**
     * 返回view 在屏幕上可见比例百分比
     * @param target view
     * @param topMargin 顶部预留控件
     * @param bottomMargin 底部预留控件
     * @return float
     */
    public static float getViewShowByPercent(View target, int topMargin, int bottomMargin) {
        // The top edge is raised to at least topMargin and the bottom capped at display height
        // minus bottomMargin, then divided by full height. Example: height 400, rect 100 to 500,
        // topMargin 150, display 2000, bottomMargin 0 gives (500-150)/400 = 0.875.
        if (target == null) {
            return 0.0f;
        }
        final Rect targetRect = new Rect();

        boolean isVisible = target.getGlobalVisibleRect(targetRect);

        if (isVisible && target.getHeight() > 0) {
            int top = targetRect.top;
            top = top > topMargin ? top : topMargin;
            // The navigation bar height is added to the screen height only when BarUtils reports
            // the bar as not visible.
            int navigationBarHeight = BarUtils.isNavBarVisible()? 0 : BarUtils.getNavBarHeight();
            int displayHeight = DisplayUtil.getScreenHeight() + navigationBarHeight;
            int bottom = targetRect.bottom;
            bottom = bottom <= displayHeight - bottomMargin ? bottom : displayHeight - bottomMargin;
            return (float)(bottom - top)/ target.getHeight();
        }
        return 0.0f;
    }

    /**
     * A visible view with zero height counts as shown whatever the threshold; otherwise visible
     * height over full height is compared with percent, e.g. 100 of 300 pixels gives about 0.333.
     */
    public static boolean isViewShowByPercent(View target, float percent) {
        if (target == null) {
            return false;
        }
        final Rect targetRect = new Rect();

        boolean isVisiable = target.getLocalVisibleRect(targetRect);

        if (isVisiable) {
            if (target.getHeight() > 0) {
                float targetPercent = ((float) (targetRect.bottom - targetRect.top)) / target.getHeight();
                if (targetPercent >= percent) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean isViewShowOneThird(View target) {
        return isViewShowByPercent(target, 0.33333334f);
    }


    /**
     * Requires the whole height inside the local visible rect.
     */
    public static boolean isViewShowTotally(View target) {
        return isViewShowByPercent(target, 1.0f);
    }

    /**
     * Draws the view into a bitmap and writes it to the file as JPEG
     * on the current thread.
     * @return true if snapshot success, false otherwise
     */
    @Nullable
    public static boolean syncSnapshot(@Nullable View targetView, File targetFile) {
        // Runs on the calling thread at the view's measured size in ARGB_4444. An unmeasured view
        // has zero width, createBitmap throws, and the catch returns false.
        if (targetView == null) {
            return false;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(targetView.getMeasuredWidth(),
                    targetView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(bitmap);
            targetView.draw(c);
            return BitmapUtils.syncSaveBitmapAsJpg(bitmap, targetFile);
        } catch (Exception e) {
            LogUtil.e(TAG, "snapshot view fail", e);
            return false;
        }

    }
}
