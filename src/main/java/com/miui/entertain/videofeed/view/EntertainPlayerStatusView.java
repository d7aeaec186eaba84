/*
 * Player status view that supplies its own layout and narrows the base behavior: messages are
 * ignored and only the button's click listener is applied.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.miui.newhome.videoplayer.widget.StatusView;
import com.qxr.feed.R;

public class EntertainPlayerStatusView extends StatusView {

    public EntertainPlayerStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EntertainPlayerStatusView(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.entertain_player_status_layout;
    }

    /**
     * Ignores the message, so no text from it is shown.
     */
    @Override
    public void setMessage(String message) {

    }

    @Override
    public void setButtonTextAndAction(String text, View.OnClickListener listener) {
        // The text argument is unused; the listener is set only when the inherited btnAction is
        // non-null.
        if (btnAction != null) {
            btnAction.setOnClickListener(listener);
        }
    }
}
