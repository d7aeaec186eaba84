/*
 * Abstract base for the top-of-feed scrolling rows. It fixes the shared layout and the holder,
 * whose container and more views the subclasses fill or hide when binding.
 */
package com.miui.home.feed.ui.listcomponets.feedTop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public abstract class TopListBaseObject extends FeedItemBaseViewObject<TopListBaseObject.ViewHolder> {

    public TopListBaseObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                             ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.top_scroll_item_view;
    }

    /**
     * Only delegates, so subclasses get the base binding by calling super.
     */
    @Override
    public void onBindViewHolder(ViewHolder vh) {
        super.onBindViewHolder(vh);
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        /**
         * Package-private so subclasses in this package can reach the views directly.
         */
        LinearLayout llContainer;
        LinearLayout llMore;
        TextView tvMore;

        public ViewHolder(View itemView) {
            super(itemView);
            // The casts assume the layout declares these ids as a LinearLayout, a LinearLayout and
            // a TextView.
            llContainer = (LinearLayout)itemView.findViewById(R.id.ll_item_container);
            llMore = (LinearLayout)itemView.findViewById(R.id.ll_item_more);
            tvMore = (TextView)itemView.findViewById(R.id.tv_item_more);
        }
    }
}
