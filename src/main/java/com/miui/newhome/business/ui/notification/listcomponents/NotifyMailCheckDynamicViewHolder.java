/*
 * Holder for dynamic-check mail rows: the user content block plus a category label and content
 * text, the latter found through a different R class.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.TextView;

import com.qxr.feed.R;

public class NotifyMailCheckDynamicViewHolder extends BaseUserContentViewHolder {
    private TextView category;
    private TextView content;

    public NotifyMailCheckDynamicViewHolder(View view) {
        super(view);
        category = view.findViewById(R.id.category);
        content = view.findViewById(com.kwad.sdk.R.id.content);
    }
}
