/*
 * Forwards every broadcast it receives to the IView given at construction by calling
 * onUpdateCommentStyle; the intent's action and extras are never read, so only the registration
 * filter decides which broadcasts arrive.
 */
package com.miui.entertain.videofeed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommentStyleBroadcastReceiver extends BroadcastReceiver {

    public static final String UPDATE_COMMENT_STYLE_ACTION = "update_comment_style_action";

    public CommentStyleBroadcastReceiver(IView view) {
        mView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mView.onUpdateCommentStyle();

    }

    private IView mView;

    public interface IView {
        void onUpdateCommentStyle();
    }
}
