/*
 * Holds the views of a follower notification row: the author avatar, name and time, the follow
 * button area and its label, and the item container.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.AvatarTagView;
import com.qxr.feed.R;

public class NotificationFansViewHolder extends BaseViewHolder {
    private AvatarTagView authorHead;
    private TextView authorName;
    private TextView time;
    private TextView followText;
    private View llFollow;
    private View itemView;

    public NotificationFansViewHolder(View view) {
        super(view);
        authorHead = (AvatarTagView) view.findViewById(R.id.author_head);
        authorName = (TextView) view.findViewById(R.id.author_name);
        time = (TextView) view.findViewById(com.kwad.sdk.R.id.time);
        llFollow = view.findViewById(R.id.ll_follow);
        followText = (TextView) view.findViewById(R.id.follow_text);
        // This itemView field holds the ll_item child, not the root view passed to super.
        itemView = view.findViewById(R.id.ll_item);
    }
}
