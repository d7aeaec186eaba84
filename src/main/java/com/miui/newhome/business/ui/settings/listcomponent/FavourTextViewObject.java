/*
 * A text-only favourite row: it adds nothing to the shared favourite binding except the
 * item_favour_text layout. Its holder finds no views beyond those the base holder finds.
 */
package com.miui.newhome.business.ui.settings.listcomponent;

import android.content.Context;
import android.view.View;

import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class FavourTextViewObject extends BaseFavourViewObject<FavourTextViewObject.ViewHolder> {

    public FavourTextViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * Delegates entirely to the base bind, which fills the header, the buttons and the checkbox.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_favour_text;
    }

    public static class ViewHolder extends BaseFavourViewObject.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
