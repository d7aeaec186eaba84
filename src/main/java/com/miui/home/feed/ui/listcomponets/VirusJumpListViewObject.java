/*
 * Binds a list item that lays out its model's jump entries side by side, one equal-width cell per
 * entry. Each cell holds a 32dp icon above its name and opens its link on tap. The cells are
 * rebuilt from the model on every bind, so the row always matches the item currently bound.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.VirusJumpListModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

/**
 * A row of entries (icon and name) that each open their page: the action deep link, or the
 * jump url when there is no action.
 */
public class VirusJumpListViewObject extends FeedItemBaseViewObject<VirusJumpListViewObject.ViewHolder> {

    private VirusJumpListModel mModel;

    public VirusJumpListViewObject(Context context, Object o, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, o, actionDelegateFactory, viewObjectFactory);
        // Data of any other type leaves mModel null, and onBindViewHolder then binds nothing.
        if (mData instanceof VirusJumpListModel) {
            mModel = (VirusJumpListModel) mData;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_virus_jump_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (mModel == null || mModel.jumpInfoVOList == null) {
            return;
        }
        super.onBindViewHolder(holder);
        // A recycled holder still carries the cells of the item it showed before, so they are
        // cleared before the new cells are added.
        holder.jumpList.removeAllViews();
        for (VirusJumpListModel.JumpInfo info : mModel.jumpInfoVOList) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.dp_32);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            ImageLoader.loadImage(getContext(), info.iconUrl, icon);
            TextView name = new TextView(getContext());
            name.setText(info.name);
            cell.addView(name);
            // TextUtils.isEmpty treats null and "" alike. An entry whose action is "" or null
            // opens its jump url instead.
            String link = TextUtils.isEmpty(info.action) ? info.jumpUrl : info.action;
            cell.setOnClickListener(view -> AppUtil.openDeepLink(getContext(), link));
            // A width of 0 with weight 1 splits the row evenly; for example, three entries get a
            // third of the width each.
            holder.jumpList.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private LinearLayout jumpList;

        public ViewHolder(View itemView) {
            super(itemView);
            jumpList = itemView.findViewById(R.id.ll_jump_list);
        }
    }
}
