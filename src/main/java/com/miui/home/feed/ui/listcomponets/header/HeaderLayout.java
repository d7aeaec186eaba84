/*
 * Plainest header: it inflates item_view_head into itself and adds nothing, so all binding and
 * click handling come from the base class.
 */
package com.miui.home.feed.ui.listcomponets.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.miui.home.feed.model.bean.base.HeaderBean;
import com.qxr.feed.R;

public class HeaderLayout extends BaseHeaderLayout {

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_view_head, this, true);
    }

    @Override
    void initView(HeaderBean data) {
    }
}
