/*
 * A RelativeLayout that inflates the label layout into itself. It forwards background colour, icon
 * URL, text and text colour to the TopicView found inside.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qxr.feed.R;

public class HeaderTopicLayout extends RelativeLayout {

    private TopicView mLabelView;

    public HeaderTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated views become direct children of this layout.
        LayoutInflater.from(context).inflate(R.layout.item_view_label, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mLabelView is assigned only here. The setters below therefore need onFinishInflate to
        // have run, or they dereference null.
        mLabelView = (TopicView) findViewById(R.id.label_view);
    }

    public void setBackgroundColor(String color) {
        mLabelView.setBackgroundColor(color);
    }

    public void setIconUrl(String icon) {
        mLabelView.setLabelImage(icon);
    }

    public void setText(String text) {
        mLabelView.setLabelText(text);
    }

    public void setTextColor(String textColor) {
        mLabelView.setTextColor(textColor);
    }
}
