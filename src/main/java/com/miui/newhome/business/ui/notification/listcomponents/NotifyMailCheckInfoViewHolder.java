/*
 * Header row holder for info-check mail rows with category and content text.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.TextView;

import com.qxr.feed.R;

public class NotifyMailCheckInfoViewHolder extends BaseHeaderVO.BaseHeaderViewHolder {
    private TextView category;
    private TextView content;
    public NotifyMailCheckInfoViewHolder(View view) {
        super(view);
        category = view.findViewById(R.id.category);
        content = view.findViewById(com.kwad.sdk.R.id.content);
        // The re-upload view inherited from the header is always made visible for this row type.
        reupload.setVisibility(View.VISIBLE);
    }
}
