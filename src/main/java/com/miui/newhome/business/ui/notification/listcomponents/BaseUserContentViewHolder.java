/*
 * Row holder that extends the sender header with a user content block: its root layout, article
 * icon, user name and article text. The header views are found by the super constructor first.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qxr.feed.R;

public class BaseUserContentViewHolder extends BaseHeaderVO.BaseHeaderViewHolder {
    public LinearLayout contentRoot;
    public ImageView articleIcon;
    public TextView username;
    public TextView articleContent;

    public BaseUserContentViewHolder(View view) {
        super(view);
        contentRoot =view.findViewById(R.id.ll_content_root);
        articleIcon = view.findViewById(R.id.article_icon);
        username = view.findViewById(R.id.tv_username);
        articleContent = view.findViewById(R.id.article_content);
    }
}
