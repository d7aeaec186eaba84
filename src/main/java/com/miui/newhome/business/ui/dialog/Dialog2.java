/*
 * Contract that DialogFactory reads to build an alert dialog, a progress dialog or a popup.
 * Resource getters are compared against 0 and object getters against null, so 0 or null means "not
 * set". The factory calls the last three setters: callbacks and extras right after instantiation,
 * and the delegate once the UI object exists. Button texts default to the platform OK and Cancel
 * strings.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

public interface Dialog2 {

    @StringRes
    int getTitleRes();

    default String getTitle() {
        return null;
    }

    default View createTitleView() {
        return null;
    }

    default CharSequence getMessage() {
        return null;
    }

    @StringRes
    int getMessageRes();

    @StringRes
    default int getPositiveTextRes() {
        return android.R.string.ok;
    }

    DialogInterface.OnClickListener getPositiveListener();

    @StringRes
    default int getNegativeTextRes() {
        return android.R.string.cancel;
    }

    DialogInterface.OnClickListener getNegativeListener();

    boolean isBottomPopup();

    @LayoutRes
    default int getLayoutRes() {
        return 0;
    }

    default View createContentView() {
        return null;
    }

    DialogInterface.OnShowListener getShowListener();

    DialogInterface.OnCancelListener getCancelListener();

    DialogInterface.OnDismissListener getDismissListener();

    boolean isCancelable();

    /**
     * @return zero means the popup won't be dismissed automatically.
     */
    default int getDuration() {
        return 0;
    }

    void setCallbacks(ActivityResultCallback<ActivityResult> callback);

    void setExtras(Bundle extras);

    void setDelegate(Object delegate);
}
