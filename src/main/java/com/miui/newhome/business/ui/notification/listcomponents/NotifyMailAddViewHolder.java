/*
 * Header row holder for mail add notices, adding category and content views.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.TextView;

import com.qxr.feed.R;

public class NotifyMailAddViewHolder extends BaseHeaderVO.BaseHeaderViewHolder {
    private TextView category;
    private TextView content;

    public NotifyMailAddViewHolder(View view) {
        super(view);
        category = view.findViewById(R.id.category);
        // The category label is hidden as soon as the holder is built.
        category.setVisibility(View.GONE);
        content = view.findViewById(com.kwad.sdk.R.id.content);
    }
}
