/*
 * Placeholder row shown when a favorites search finds nothing. It inflates its own no-data layout
 * and hooks the holder's reload button to this object on bind. A tap raises the same reload action
 * id as the plain favorites empty row, so one handler can serve both.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class FavorSearchEmptyDataViewObject extends ViewObject<FavorSearchEmptyDataViewObject.ViewHolder> implements View.OnClickListener {

    public FavorSearchEmptyDataViewObject(Context context, ActionDelegateFactory actionDelegateFactory) {
        super(context, null, actionDelegateFactory, null);
    }

    @Override
    public void onClick(View v) {
        raiseAction(R.id.item_action_reload);
    }

    @Override
    public void onBindViewHolder(FavorSearchEmptyDataViewObject.ViewHolder holder) {
        holder.reloadButton.setOnClickListener(this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_view_favor_search_no_data;
    }

    public static class ViewHolder extends BaseViewHolder {

        private Button reloadButton;
        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; the layout needs a view with the reload id for binding to
            // set its listener.
            reloadButton = itemView.findViewById(R.id.reload);
        }
    }
}
