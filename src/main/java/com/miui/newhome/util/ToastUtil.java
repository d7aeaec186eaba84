/*
 * Shows toasts from any thread by posting to the main thread through ThreadDispatcher. One static
 * mToast is shared. Each display replaces it, removes any pending dismissRunnable and reposts it
 * on a main-looper Handler 3000 ms later, where it cancels and clears the toast. A text toast is
 * skipped when the same String references as the last call arrive while mToast is still set.
 * initToast and setToast build a two-text custom layout and adjust the toast's window parameters
 * through reflection.
 */
package com.miui.newhome.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qxr.feed.R;

import java.lang.reflect.Field;

public class ToastUtil {

    private static String showLeftStr;
    private static String showRightStr;
    private static Toast mToast;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper. Clearing mToast lets the next text toast with the same strings be
     * shown again.
     */
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    private ToastUtil() {
    }

    /**
     * Reads a possibly private field declared on the object's runtime class itself. Inherited
     * fields are not found and raise NoSuchFieldException.
     */
    private static Object getField(Object object, String name) throws IllegalAccessException, NoSuchFieldException {
        Field field = object.getClass().getDeclaredField(name);
        Object o = null;
        if (field != null) {
            field.setAccessible(true);
            o = field.get(object);
        }
        return o;
    }

    private static void initToast(Context context) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        if (mToast == null) {
            Context applicationCtx = context.getApplicationContext();

            LayoutInflater inflater = (LayoutInflater) (applicationCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.custom_toast_layout, null);

            mToast = Toast.makeText(applicationCtx, "", Toast.LENGTH_SHORT);
            // Bottom-anchored with a 140-pixel vertical offset.
            mToast.setGravity(Gravity.BOTTOM, 0, 140);
            mToast.setView(view);

            // Relies on the Toast's internal "mTN" object and its "mParams" layout params. If
            // either is absent, the exception is logged and the toast keeps its default window
            // settings.
            try {
                Object mTN = getField(mToast, "mTN");
                if (mTN != null) {
                    Object mParams = getField(mTN, "mParams");
                    if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        // Replaces all existing flags, keeping the screen on and the toast
                        // unfocusable, and stretches it to full width.
                        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void setToast(Context context, String showLeftStr, String showRightStr, View.OnClickListener listener) {
        initToast(context);

        View layout = mToast.getView();

        View verticalLine = layout.findViewById(R.id.toast_vertical_line);
        TextView toastVipView = (TextView) layout.findViewById(R.id.toast_right_tv);
        // The right-hand action text and its divider appear only for a non-empty string, and the
        // listener is attached to that text.
        if (!TextUtils.isEmpty(showRightStr)) {
            toastVipView.setText(showRightStr);
            toastVipView.setOnClickListener(listener);
            toastVipView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
        } else {
            toastVipView.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        TextView textView = (TextView) layout.findViewById(R.id.toast_left_tv);
        textView.setText(showLeftStr);
    }

    public static void show(Context context, String pContent) {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            // The context check runs inside the posted task, so an Activity destroyed between the
            // call and the main-thread run is still skipped.
            if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                showToast(context, pContent, null, null);
            }
        });
    }

    public static void show(Context context, int pContentId) {
        show(context, pContentId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int pContentId, final int pDuration) {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                showToast(context, pContentId, 0, null, pDuration);
            }
        });
    }

    public static void show(final Context context, final View view) {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                showToast(context, view, null);
            }
        });
    }

    /**
     * Inflation happens on the calling thread before posting, and no destroyed-Activity check is
     * made.
     */
    public static void showExitSecondTip(final Context context) {
        LayoutInflater inflater = (LayoutInflater) (context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.custom_toast_black_layout, null);

        ThreadDispatcher.getInstance().postToMainThread(() -> showToast(context, view, null));
    }

    private static void showToast(Context context, int showLeftStrId, int showRightStrId, View.OnClickListener listener) {
        showToast(context, showLeftStrId, showRightStrId, listener, Toast.LENGTH_SHORT);
    }

    private static void showToast(Context context, int showLeftStrId, int showRightStrId, View.OnClickListener listener, int duration) {
        if (context == null) {
            return;
        }
        // An id of 0 or less maps to null, so a right id of 0 means no right text.
        String leftViewString = showLeftStrId > 0 ? context.getResources().getString(showLeftStrId) : null;
        String rightViewString = showRightStrId > 0 ? context.getResources().getString(showRightStrId) : null;
        showToast(context, leftViewString, rightViewString, listener, duration);
    }

    private static void showToast(Context context, String showLeftStr, String showRightStr, View.OnClickListener listener) {
        showToast(context, showLeftStr, showRightStr, listener, Toast.LENGTH_SHORT);
    }

    private static void showToast(Context context, String showLeftStr, String showRightStr, View.OnClickListener listener, int duration) {
        if (context == null) {
            return;
        }
        // The comparison is by reference, not content. The same String instance within the 3000 ms
        // window is suppressed, while an equal string built separately is shown again. The right
        // string and listener only affect this comparison, not the displayed toast.
        if (mToast == null || showLeftStr != ToastUtil.showLeftStr || showRightStr != ToastUtil.showRightStr) {
            mHandler.removeCallbacks(dismissRunnable);
            mToast = Toast.makeText(context.getApplicationContext(), showLeftStr, duration);
            mToast.show();
            mHandler.postDelayed(dismissRunnable, 3000);
            ToastUtil.showLeftStr = showLeftStr;
            ToastUtil.showRightStr = showRightStr;
        }
    }

    private static void showToast(Context context, View view, View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        mHandler.removeCallbacks(dismissRunnable);
        // From API level 30 the passed view is ignored and the please_again_exit string is shown
        // as plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mToast = Toast.makeText(context.getApplicationContext(), R.string.please_again_exit, Toast.LENGTH_SHORT);
        } else {
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            mToast.setView(view);
        }
        mToast.show();
        mHandler.postDelayed(dismissRunnable, 3000);
    }
}
