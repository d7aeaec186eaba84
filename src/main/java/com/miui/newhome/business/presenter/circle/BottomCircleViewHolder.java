/*
 * Holds the views of one circle card in a list row. The constructor looks up the container, the
 * middle background, the icon, and the name and description texts once, so binding code can use
 * the public fields without repeated lookups.
 */
package com.miui.newhome.business.presenter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.util.FolmUtil;
import com.qxr.feed.R;

import miuix.animation.ITouchStyle;
import miuix.animation.a;

public class BottomCircleViewHolder extends BaseViewHolder{

    public View rootView;

    public View middleBackground;

    public ImageView circleIcon;

    public TextView circleName;

    public TextView circleDesc;

    public BottomCircleViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.cl_circle_layout);
        middleBackground = itemView.findViewById(R.id.v_middle_bg);
        circleIcon = (ImageView) itemView.findViewById(R.id.iv_circle);
        circleName = (TextView) itemView.findViewById(R.id.tv_circle_name);
        circleDesc = (TextView) itemView.findViewById(R.id.tv_circle_desc);
        // The touch style is set up only when FolmUtil.canUseFolm() returns true. It is attached
        // to rootView, the inner card layout, rather than to itemView.
        if (FolmUtil.canUseFolm()) {
            // Touch feedback on the circle card
            ITouchStyle action = a.a(new View[]{}).a();
            action.b(1.0f);
            action.b(rootView);
        }

    }
}
