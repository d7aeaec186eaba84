/*
 * Base footer row that looks up the action button once inflation finishes and, on each setData,
 * makes a click on it open the footer dialog anchored to that button and raise the more-button
 * action with the item's model. A subclass that overrides setData and calls super gets this
 * listener first and can replace it.
 */
package com.miui.home.feed.ui.listcomponets.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.newhome.util.FooterDialogHelper;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class BaseFooterLayout extends LinearLayout{
    View mAction;

    public BaseFooterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAction = findViewById(R.id.iv_action);
    }

    public void setData(ViewObject viewObject, FooterBean footerBean, FooterModel.FooterType type, String pageType) {
        mAction.setOnClickListener(view -> {
            FooterDialogHelper.showDialog(getContext(), viewObject, footerBean, mAction, pageType, getRight());
            viewObject.raiseAction(R.id.item_action_more_btn_click, footerBean.getHomeBaseModel());
        });
    }
}
