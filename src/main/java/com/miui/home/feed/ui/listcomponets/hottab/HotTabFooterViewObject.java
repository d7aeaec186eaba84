/*
 * Binds the footer row of a hot-search group in a recycler list. onBindViewHolder reads a
 * HotTabSearchGroupModel from the bound data, sets the clickable area and the two divider views
 * from fields on that model, and sends taps back through raiseAction. The ViewHolder looks up its
 * three views by id once, so each bind only changes visibility and listeners.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class HotTabFooterViewObject extends ViewObject<HotTabFooterViewObject.ViewHolder> {

    /**
     * Shared by every bind; a tap raises the footer-root action id with the whole group model as
     * payload.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            raiseAction(R.id.ll_footer_root, data);
        }
    };

    public HotTabFooterViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // With no data, the holder keeps whatever state an earlier bind left on it.
        if (data == null) return;

        HotTabSearchGroupModel groupModel = (HotTabSearchGroupModel) data;

        holder.rl_click.setOnClickListener(mClickListener);

        // the "more" footer is hidden for hot type 6
        holder.rl_click.setVisibility(groupModel.hotType != 6 ? View.VISIBLE : View.GONE);

        // The two divider flags are independent, so a footer can show neither divider, either one,
        // or both.
        holder.footer_bottom_view.setVisibility(groupModel.showFooterBottomDivide ? View.VISIBLE : View.GONE);
        holder.topDivider.setVisibility(groupModel.showFooterTopDivide ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_hottab_footer;
    }

    public static class ViewHolder extends BaseViewHolder {
        private LinearLayout rl_click;
        private View footer_bottom_view;
        private View topDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_click = itemView.findViewById(R.id.rl_click);
            footer_bottom_view = itemView.findViewById(R.id.footer_bottom_view);
            topDivider = itemView.findViewById(R.id.footer_top_divider);
        }
    }
}
