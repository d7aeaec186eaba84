/*
 * Counts down on a dialog button: each tick shows the original label with the remaining whole
 * seconds, and on finish restores the label and re-enables the button.
 */
package com.miui.newhome.business.ui.dialog;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class CountDownButtonTimer extends CountDownTimer {

    final Button button;
    final CharSequence originalText;

    CountDownButtonTimer(PrivacyRevertDialog dialog, long millisInFuture, long countDownInterval, Button button, CharSequence txt) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.originalText = txt;
    }

    @Override
    public void onFinish() {
        button.setText(originalText);
        button.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The +1 rounds up, so 9500 ms left gives 9 + 1 and shows "Label (10)", and the count
        // never shows 0 before onFinish.
        button.setText(String.format(Locale.getDefault(), "%s (%d)",
            originalText, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
    }

}
