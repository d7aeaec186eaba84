/*
 * Notification row holder that adds the reply image view to the shared notification views found by
 * its parent.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.ImageView;

import com.qxr.feed.R;

public class NotificationCommentViewHolder extends NotificationBaseViewObject.ViewHolder {
    public ImageView replyImage;

    public NotificationCommentViewHolder(View view) {
        super(view);
        replyImage = view.findViewById(R.id.iv_comment);
    }


}
