/*
 * Adds a settings row whose button opens the system bug report screen for this app. The button is
 * looked up and wired each time the row's view is bound. The layout used for this preference must
 * therefore contain a TextView with id btn_setting_feedback.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qxr.feed.R;

public class FeedbackPreference extends Preference {
    private TextView feedbackButton;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        feedbackButton = (TextView) view.findViewById(R.id.btn_setting_feedback);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("miui.intent.action.BUGREPORT");
                intent.putExtra("packageName", "com.qxr.feed");
                intent.putExtra("appTitle", getContext().getResources().getString(com.kwad.sdk.R.string.app_name));
                // The package name, app title and category extras tell the bug report screen which
                // app the report is about.
                intent.putExtra("extra_category", 1);
                getContext().startActivity(intent);
            }
        });

    }

    public FeedbackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
