/*
 * Dynamic-check row variant that shows the user name and limits article text to one line.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;

public class NotifyMailContentRecommandViewHolder extends NotifyMailCheckDynamicViewHolder {
    public NotifyMailContentRecommandViewHolder(View view) {
        super(view);
        username.setVisibility(View.VISIBLE);
        articleContent.setMaxLines(1);
    }
}
