/*
 * Builds its content in the constructor in one of two ways, chosen by getLayoutId. If a subclass
 * gives a layout, it is inflated into this view and only the message view is looked up, through
 * R.id.message. Otherwise a black panel with a white message and a white button is created in
 * code. setMessage and setButtonTextAndAction write to whichever views exist and do nothing for
 * the ones that are missing.
 */
package com.miui.newhome.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qxr.feed.R;

/**
 * 播放器上的状态提示：一行提示文字和一个操作按钮（如出错后的重试）。
 * getLayoutId为0时用代码建的默认视图，子类可给出自己的布局
 */
public class StatusView extends LinearLayout {
    protected TextView tvMessage;
    protected TextView btnAction;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable, so taps on the overlay are used up here and do not reach the views beneath
        // it.
        setClickable(true);
        // getLayoutId runs during the superclass constructor, so an override must not depend on
        // the subclass's own fields, which are not yet set at that point.
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
            // btnAction stays null on this path, so setButtonTextAndAction does nothing unless the
            // subclass assigns it.
            tvMessage = findViewById(R.id.message);
        } else {
            setBackgroundColor(Color.BLACK);
            tvMessage = new TextView(context);
            tvMessage.setTextColor(Color.WHITE);
            addView(tvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            btnAction = new TextView(context);
            btnAction.setTextColor(Color.WHITE);
            btnAction.setGravity(Gravity.CENTER);
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
            btnAction.setPadding(padding, padding, padding, padding);
            addView(btnAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setButtonTextAndAction(String text, View.OnClickListener listener) {
        if (btnAction != null) {
            btnAction.setText(text);
            btnAction.setOnClickListener(listener);
        }
    }
}
