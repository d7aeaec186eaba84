/*
 * Base for list view objects whose rows start with a sender header, plus the holder that looks up
 * the header's avatar, name, time and re-upload views.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public abstract class BaseHeaderVO<T extends BaseHeaderVO.BaseHeaderViewHolder> extends ViewObject<T> {

    protected BaseHeaderVO() {
        // Passes null for all four base arguments, so these objects carry no context, model or
        // factories of their own.
        super(null, null, null, null);
    }


    public static class BaseHeaderViewHolder extends BaseViewHolder {
        public ImageView head;
        public TextView time;
        public TextView name;
        public TextView reupload;

        public BaseHeaderViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
            // The time view id comes from a different R class than the other ids.
            time = view.findViewById(com.kwad.sdk.R.id.time);
            reupload = view.findViewById(R.id.reupload);
        }
    }

}
