/*
 * Renders a preference row from a custom layout whose logout button opens a confirmation dialog.
 * Confirming calls AccountLogoutHelper.logout with the preference's context; cancelling only
 * closes the dialog.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.galterex.pro.settings.AccountLogoutHelper;
import com.qxr.feed.R;

import miuix.appcompat.app.AlertDialog;

public class LogoutPreference extends Preference {

    public LogoutPreference(Context context) {
        this(context, null);
    }

    public LogoutPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain a view with id button_logout that is a TextView, because
        // onBindViewHolder casts it.
        setLayoutResource(R.layout.settings_logout_button);
    }

    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getResources().getString(R.string.setting_logout_title));
        builder.setMessage(getContext().getResources().getString(R.string.setting_logout_message));
        builder.setPositiveButton(R.string.setting_logout, (dialog, which) -> (new AccountLogoutHelper()).logout(getContext(), true, false));
        // The empty handler is enough, because the dialog dismisses itself on a button press.
        builder.setNegativeButton(R.string.setting_dialog_cancel, (dialog, which) -> {
        });
        builder.setCancelable(true);
        // Any exception from creating or showing the dialog is swallowed, so the click then does
        // nothing.
        try {
            builder.create().show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView v = (TextView) holder.findViewById(R.id.button_logout);
        // Rows can be rebound, so the click listener is set again on every bind.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

}
