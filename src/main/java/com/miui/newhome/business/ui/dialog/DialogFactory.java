/*
 * Turns a Dialog2 class into a shown UI element. show instantiates the class through createDialog,
 * which injects the callback, the extras and the context, and then routes it. MaskDialogDelegate
 * instances and bottom popups go to showPopup, ProgressDialog instances to showProgressDialog, and
 * everything else to buildAlertDialog. Each path reads the Dialog2 getters, wires their listeners
 * and ends with setDelegate, so the dialog class can reach the object that displays it. Popups
 * have their buttons bound by view id and can auto-dismiss after getDuration. The factory is a
 * lazily created singleton, and each showPopup call overwrites its context field.
 */
package com.miui.newhome.business.ui.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.content.res.AppCompatResources;

import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

import java.util.Objects;

import miuix.appcompat.app.k;

/**
 * @see Dialog2
 * @see k
 * @see miuix.appcompat.app.ProgressDialog
 * @see PopupWindow
 */
public class DialogFactory {
    /**
     * Application context from the most recent showPopup call. Button handlers use it to send
     * FixedPopupWindow.dismissAll, so it is set only after a popup has been shown.
     */
    private Context context;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization runs only once.
     */
    private static class SingletonHolder {
        private static final DialogFactory instance = new DialogFactory();
    }

    public static DialogFactory getInstance() {
        return SingletonHolder.instance;
    }

    private DialogFactory() {}

    /**
     * Copies each set field of settings into the builder, skipping zero resources and null
     * objects. When both the resource and the object form of a title or message exist, both are
     * passed, with the object form second. createTitleView and createContentView are each invoked
     * twice, once for the test and once for the argument, so implementations that inflate build
     * two views and their fields end up pointing at the second one.
     */
    private void buildAlertDialog(Context context, Dialog2 settings) {
        k.b builder = new k.b(context, R.style.AlertDialog_Theme_DayNight);
        if (settings.getTitleRes() != 0) {
            builder.d(settings.getTitleRes());
        }
        if (settings.getLayoutRes() != 0) {
            builder.e(settings.getLayoutRes());
        }
        if (settings.getMessageRes() != 0) {
            builder.c(settings.getMessageRes());
        }
        // The Dialog2 defaults are the platform OK and Cancel strings, so both buttons are
        // configured unless a subclass returns 0.
        if (settings.getPositiveTextRes() != 0) {
            builder.d(settings.getPositiveTextRes(), settings.getPositiveListener());
        }
        if (settings.getNegativeTextRes() != 0) {
            builder.b(settings.getNegativeTextRes(), settings.getNegativeListener());
        }
        if (settings.getTitle() != null) {
            builder.b(settings.getTitle());
        }
        if (settings.createTitleView() != null) {
            builder.a(settings.createTitleView());
        }
        if (settings.createContentView() != null) {
            builder.b(settings.createContentView());
        }
        if (settings.getMessage() != null) {
            builder.a(settings.getMessage());
        }
        builder.a(settings.getShowListener());
        // The dismiss and cancel wrappers look up the listener when the event fires and tolerate
        // null, whereas the show listener is passed through unchanged.
        builder.a((DialogInterface.OnDismissListener) dialog -> {
            if (settings.getDismissListener() != null) {
                settings.getDismissListener().onDismiss(dialog);
            }
        });
        builder.a((DialogInterface.OnCancelListener) dialog -> {
            if (settings.getCancelListener() != null) {
                settings.getCancelListener().onCancel(dialog);
            }
        });
        builder.a(settings.isCancelable());
        // The object returned by the builder's final call becomes the delegate.
        settings.setDelegate(builder.b());
    }

    /**
     * Content is chosen in this order: the layout resource, then createContentView, then the
     * default view from createDialogView. The first two span the full width, and the default view
     * uses a fixed dimension width.
     */
    private PopupWindow createBottomPopup(Context context, Dialog2 dialog) {
        int width;
        View view;

        if (dialog.getLayoutRes() != 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            view = View.inflate(context, dialog.getLayoutRes(), null);
        } else if (dialog.createContentView() != null) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            view = dialog.createContentView();
        } else {
            width = context.getResources().getDimensionPixelSize(R.dimen.dp_348);
            view = createDialogView(context, dialog);
        }
        PopupWindow window = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int minMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_22);
        // Lifts the popup above the navigation bar when the bar is visible. For example, a 60 px
        // base margin with a 130 px bar gives a 190 px offset from the bottom, and the same margin
        // with no bar gives 60 px.
        int margin = BarUtils.isNavBarVisible() ? minMargin + BarUtils.getNavBarHeight() : minMargin;
        window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, margin);
        // Fades the content in from transparent to opaque over 200 ms on an accelerating curve.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        return window;
    }

    @SuppressLint("ClickableViewAccessibility")
    private PopupWindow createCenterPopup(Context context, Dialog2 dialog) {
        PopupWindow window;
        if (!(dialog instanceof MaskDialogDelegate)) {
            throw new IllegalArgumentException("Not an IPopupDialog instance");
        }
        View view;
        if (dialog.getLayoutRes() != 0) {
            view = View.inflate(context, dialog.getLayoutRes(), null);
        } else if (dialog.createContentView() != null) {
            view = dialog.createContentView();
        } else {
            view = createDialogView(context, dialog);
        }
        // A non-cancelable dialog uses FixedPopupWindow, whose dismiss() does nothing, together
        // with an interceptor that consumes touches outside the content. As a result, neither
        // outside taps nor plain dismiss() calls close it, and only its broadcast does.
        if (!dialog.isCancelable()) {
            window = new FixedPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setTouchInterceptor((v, event) -> {
                LogUtil.v("DialogFactory", "onTouch() called with: v = [" + v.getWidth() + "," + v.getHeight()
                        + "], event = [" + event.getX() + "," + event.getY() + "]");
                // A touch counts as outside when its local coordinates fall beyond [0, width] by
                // [0, height]. On a 300x200 view, x = 310 or y = -5 is consumed, while (150, 100)
                // passes through to the content.
                boolean isTouchOutside =
                        event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight();
                if (isTouchOutside) {
                    LogUtil.v("DialogFactory", "onTouch(): touch outside, intercept it");
                    return true;
                }
                return false;
            });
        } else {
            window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        window.setAnimationStyle(R.style.Animation_Dialog_Center);
        MaskDialogDelegate delegate = (MaskDialogDelegate) dialog;
        window.setBackgroundDrawable(AppCompatResources.getDrawable(context, delegate.background()));
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The root view of the popup's window; the dim flag is applied to its layout params.
        View superView = window.getContentView().getRootView();
        if (delegate.addMask() && superView != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Reuses the window's existing params so only the dim settings change; a fresh params
            // object is created when none is attached.
            WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) superView.getLayoutParams();
            if (wlp == null) {
                wlp = new WindowManager.LayoutParams();
            }
            // Add a flag to set the background dim to WM.LayoutParams
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // dimAmount runs from 0 (no dimming) to 1 (fully dark).
            wlp.dimAmount = 0.3f;
            if (wm != null) {
                wm.updateViewLayout(superView, wlp);
            }
        }
        return window;
    }

    /**
     * Instantiation happens before the context checks, so a class that cannot be instantiated
     * makes requireNonNull throw NullPointerException even when the context is usable.
     */
    public void show(Context context, Class<? extends Dialog2> dialogClass, Bundle extras, ActivityResultCallback<ActivityResult> callback) {
        final Dialog2 dialog = Objects.requireNonNull(createDialog(context, dialogClass, extras, callback));
        // A null context, or an activity that is finishing, drops the dialog after it has already
        // received its callback, so that callback never fires.
        if (context == null) {
            LogUtil.w("DialogFactory", "context null");
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            LogUtil.w("DialogFactory", "showDialog: activity is finishing, return...");
            return;
        }
        // The popup check runs first, so a ProgressDialog that is also a MaskDialogDelegate or a
        // bottom popup is shown as a popup.
        if (dialog instanceof MaskDialogDelegate || dialog.isBottomPopup()) {
            showPopup(context, dialog);
            return;
        }
        if (dialog instanceof ProgressDialog) {
            showProgressDialog(context, (ProgressDialog) dialog);
            return;
        }

        buildAlertDialog(context, dialog);
    }

    /**
     * Default content for popups without a custom view. It picks the bottom or center layout from
     * isBottomPopup, resolves the title and message preferring resource ids, and sets text only on
     * views the chosen layout contains.
     */
    private View createDialogView(Context context, Dialog2 settings) {
        // If there is no overwrite of content view, a default one will be applied.
        boolean isPopup = settings.isBottomPopup();
        View view;
        if (isPopup) {
            view = View.inflate(context, R.layout.dialog_common_bottom_popup_style_view, null);
        } else {
            view = View.inflate(context, R.layout.dialog_common_center_style_view, null);
        }
        String title;
        if (settings.getTitleRes() != 0) {
            title = context.getString(settings.getTitleRes());
        } else {
            title = settings.getTitle();
        }
        String message;
        if (settings.getMessageRes() != 0) {
            message = context.getString(settings.getMessageRes());
        } else {
            // With a message resource of 0, getMessage() is converted to a String, so a dialog
            // using this default view must supply one of the two.
            message = settings.getMessage().toString();
        }
        String btnNegative = context.getString(settings.getNegativeTextRes());
        String btnPositive = context.getString(settings.getPositiveTextRes());

        TextView titleView = view.findViewById(R.id.tv_dialog_title);
        if (titleView != null) {
            titleView.setText(title);
        }

        TextView messageView = view.findViewById(R.id.tv_dialog_message);
        if (messageView != null) {
            messageView.setText(message);
        }

        TextView btnNegativeView = view.findViewById(R.id.tv_dialog_btn_negative);
        if (btnNegativeView != null) {
            btnNegativeView.setText(btnNegative);
        }

        Button btnPositiveView = view.findViewById(R.id.btn_dialog_btn_positive);
        if (btnPositiveView != null) {
            btnPositiveView.setText(btnPositive);
        }
        return view;
    }

    /**
     * Progress dialogs are never cancelable, whatever isCancelable returns. A non-null getMessage
     * overrides the message resource, and the delegate is set only after show().
     */
    private void showProgressDialog(Context context, ProgressDialog settings) {
        miuix.appcompat.app.ProgressDialog dialog = new miuix.appcompat.app.ProgressDialog(context);
        String message = null;
        if (settings.getMessageRes() != 0) {
            message = context.getString(settings.getMessageRes());
        }
        // The CharSequence is cast to String, so getMessage must return a String on this path.
        message = settings.getMessage() != null ? (String) settings.getMessage() : message;
        dialog.setMessage(message);
        dialog.setProgress(settings.getProgress());
        dialog.setMax(settings.max());
        dialog.setCancelable(false);
        dialog.setOnShowListener(settings.getShowListener());
        dialog.setOnDismissListener(di -> {
            if (settings.getDismissListener() != null) {
                settings.getDismissListener().onDismiss(di);
            }
        });
        dialog.setOnCancelListener(di -> {
            if (settings.getCancelListener() != null) {
                settings.getCancelListener().onCancel(di);
            }
        });
        dialog.show();
        settings.setDelegate(dialog);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showPopup(Context context, Dialog2 settings) {
        PopupWindow popup;
        if (settings.isBottomPopup()) {
            popup = createBottomPopup(context, settings);
        } else {
            popup = createCenterPopup(context, settings);
        }

        this.context = context.getApplicationContext();
        bindButtons(popup, settings);
        if (settings.getShowListener() != null) {
            // The show listener receives null because a PopupWindow is not a DialogInterface, so
            // every listener used with popups must handle a null argument.
            settings.getShowListener().onShow(null);
        }

        if (settings.getDuration() != 0) {
            BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            };
            context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            // This replaces any dismiss listener already on the popup and unregisters the receiver
            // when the popup closes, so the receiver lives only as long as the popup.
            popup.setOnDismissListener(() -> {
                context.unregisterReceiver(screenOffReceiver);
            });
            // Does nothing if the popup has already closed. On a FixedPopupWindow the call reaches
            // the no-op dismiss(), so the timer does not close it.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }, settings.getDuration());
        }
        settings.setDelegate(popup);
    }

    /**
     * Creates the dialog through the public no-argument constructor. On access or instantiation
     * errors it logs and returns null. Only BaseDialog subclasses receive the caller's context.
     */
    private Dialog2 createDialog(Context context, Class<? extends Dialog2> dialogClass, Bundle extras, ActivityResultCallback<ActivityResult> callback) {
        Dialog2 dialog = null;
        try {
            dialog = dialogClass.newInstance();
            dialog.setCallbacks(callback);
            dialog.setExtras(extras);
            if (dialog instanceof BaseDialog) {
                ((BaseDialog) dialog).setContext(context);
            }
        } catch (IllegalAccessException | InstantiationException e) {
            LogUtil.e("DialogFactory", "createDialog: ", e);
        }
        return dialog;
    }

    /**
     * Finds the buttons by id; each button closes the popup first and then calls the matching
     * listener with a null dialog. The negative listener gets which = 0 and the positive listener
     * gets BUTTON_POSITIVE.
     */
    private void bindButtons(PopupWindow popupWindow, Dialog2 settings) {
        if (popupWindow == null) {
            return;
        }
        View view = popupWindow.getContentView();
        TextView btnNegativeView = view.findViewById(R.id.tv_dialog_btn_negative);
        if (btnNegativeView != null) {
            btnNegativeView.setOnClickListener(v -> {
                // A FixedPopupWindow ignores dismiss(), so the broadcast is sent instead, which
                // closes every FixedPopupWindow listening on that LocalBroadcastManager.
                if (popupWindow instanceof FixedPopupWindow) {
                    FixedPopupWindow.dismissAll(context);
                } else {
                    popupWindow.dismiss();
                }
                if (settings.getNegativeListener() != null) {
                    settings.getNegativeListener().onClick(null, 0);
                }
            });
        }
        Button btnPositiveView = view.findViewById(R.id.btn_dialog_btn_positive);
        if (btnPositiveView != null) {
            btnPositiveView.setOnClickListener(v -> {
                if (popupWindow instanceof FixedPopupWindow) {
                    FixedPopupWindow.dismissAll(context);
                } else {
                    popupWindow.dismiss();
                }
                if (settings.getPositiveListener() != null) {
                    settings.getPositiveListener().onClick(null, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }
}
