/*
 * Shows a banner row in the detail list that switches the app out of basic mode when tapped.
 * Binding only attaches the click listener, and getLayoutId supplies the layout.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.basicmode.BasicModeUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class BasicModeBannerViewObject<VH extends BaseViewHolder> extends ViewObject<VH> {
    private static final String TAG = "BasicModeBannerViewObject";

    /**
     * Builds a banner with no data, action delegate factory or view object factory, since binding
     * reads nothing from them.
     */
    public BasicModeBannerViewObject(Context context) {
        super(context, (Object) null, (ActionDelegateFactory) null, (ViewObjectFactory) null);
    }

    public BasicModeBannerViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory fragmentViewObjectFactory) {
        super(context, data, actionDelegateFactory, fragmentViewObjectFactory);
    }

    /**
     * Runs on every bind and replaces any earlier click listener on the reused item view, so the
     * tap always uses this object's context.
     */
    @Override
    public void onBindViewHolder(VH holder) {
        ((RecyclerView.ViewHolder) holder).itemView.setOnClickListener(
                view -> BasicModeUtil.INSTANCE.gotoNormalMode(getContext())
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_basic_mode_banner_view;
    }
}
