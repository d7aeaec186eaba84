/*
 * Builds the text pre-filled in a forward editor: "//@", the author name, a full-width colon, then
 * the user's input or, when that is empty, a default string resource. For example, name "abc" and
 * input "hi" give "//@abc：hi".
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.qxr.feed.R;

public class ForwardUtil {
    public static final String PREFIX = "//@";
    public static final String SUFFIX = "：";

    private ForwardUtil() {
    }

    public static String getForwardEditContent(FollowAbleModel data, String input) {
        // A null model gives an empty string rather than a bare prefix.
        if (data == null) return "";
        String forwardStr = new StringBuilder().append(PREFIX).append(data.getName() + SUFFIX).toString();
        if (!TextUtils.isEmpty(input)) {
            forwardStr += input;
        } else {
            String defaultInput = ApplicationUtil.getApplication().getResources().getString(R.string.user_dync_forward);
            forwardStr += defaultInput;
        }
        return forwardStr;
    }
}
