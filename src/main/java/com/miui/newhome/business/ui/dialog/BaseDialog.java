/*
 * Base implementation of Dialog2 that DialogFactory instantiates by reflection. It holds the
 * context, the extras Bundle and the result callback that the factory injects before showing, plus
 * the delegate object the factory stores once the alert, progress dialog or popup is built.
 * Subclasses report outcomes through sendResult, which wraps the code and an optional Intent in an
 * ActivityResult and passes it to the registered callback, the way an activity returns a result.
 * The optional hooks return neutral defaults (0, null or false), so a subclass overrides only what
 * it displays; isCancelable defaults to true.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.miui.newhome.NHApplication;
import com.miui.newhome.util.LogUtil;

/**
 * @see BaseProgressDialog
 */
public abstract class BaseDialog implements Dialog2 {
    private static final String TAG = "BaseDialog";
    /**
     * Starts as the application context; DialogFactory.createDialog replaces it through setContext
     * with the context passed to show, and subclasses inflate their views with it.
     */
    protected Context mContext;
    /**
     * Assigned by DialogFactory only after the dialog or popup is built, so it is null before that
     * and can hold different types; check its type before use, as LoginDialog does.
     */
    public Object mDelegate;
    private Bundle mExtras;

    protected ActivityResultCallback<ActivityResult> mCallbacks;

    /**
     * Class.newInstance in DialogFactory.createDialog calls this no-argument constructor, so every
     * concrete subclass needs an accessible one.
     */
    public BaseDialog() {
        mContext = NHApplication.getAppContext();
    }

    protected Bundle getExtras() {
        return mExtras;
    }

    /**
     * Send result to dialog caller through {@link #mCallbacks}, activity like behaviour.
     */
    protected void sendResult(int resultCode) {
        LogUtil.i(TAG, "sendResult: code = " + resultCode);
        // With no callback attached, the result is only logged and then dropped.
        if (mCallbacks != null) {
            mCallbacks.onActivityResult(new ActivityResult(resultCode, null));
        }
    }

    /**
     * Attach {@link #mCallbacks} to dialog caller, activity like behaviour.
     */
    @Override
    public void setCallbacks(ActivityResultCallback<ActivityResult> callbacks) {
        mCallbacks = callbacks;
    }

    protected void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the instance that shows this dialog, an alert dialog or a popup window.
     *
     * @param dialog instance
     */
    @Override
    public final void setDelegate(Object dialog) {
        mDelegate = dialog;
    }

    /**
     * Set extras for arguments, activity launch style.
     */
    @Override
    public final void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public BaseDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Send result to dialog caller through {@link #mCallbacks}, activity like behaviour.
     */
    protected void sendResult(int resultCode, Intent data) {
        LogUtil.i(TAG, "sendResult: code = " + resultCode + ", data = " + data);
        if (mCallbacks != null) {
            mCallbacks.onActivityResult(new ActivityResult(resultCode, data));
        }
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getMessageRes() {
        return 0;
    }

    @Override
    public DialogInterface.OnClickListener getNegativeListener() {
        return null;
    }

    @Override
    public DialogInterface.OnClickListener getPositiveListener() {
        return null;
    }

    @Override
    public DialogInterface.OnShowListener getShowListener() {
        return null;
    }

    @Override
    public DialogInterface.OnCancelListener getCancelListener() {
        return null;
    }

    @Override
    public DialogInterface.OnDismissListener getDismissListener() {
        return null;
    }

    /**
     * False sends the dialog to the alert or progress path in DialogFactory.show, unless the class
     * also implements MaskDialogDelegate.
     */
    @Override
    public boolean isBottomPopup() {
        return false;
    }

    /**
     * In DialogFactory.createCenterPopup, true gives a plain PopupWindow and false gives a
     * FixedPopupWindow that ignores outside touches.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    public void decorateTitleView(TextView titleView) {}

    public void decorateMessageView(TextView messageView) {}
}
