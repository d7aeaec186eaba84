/*
 * Footer row of the channel list that shows either a "more" layout or an empty layout, chosen by
 * the noChannel flag. It is built with no data or factories.
 */
package com.miui.newhome.business.ui.channel.listcomponets;

import android.content.Context;
import android.view.View;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class MoreChannelViewObject extends ViewObject<MoreChannelViewObject.ViewHolder> {
    public boolean noChannel;

    public MoreChannelViewObject(Context context) {
        super(context, null, null, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_channel_tag_more;
    }

    /**
     * A rebind is asked for only when the flag actually flips.
     */
    public void setNoChannel(boolean noChannel) {
        if (this.noChannel != noChannel) {
            this.noChannel = noChannel;
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Exactly one of the two layouts is visible at a time; true shows the empty layout.
        holder.mMoreChannelLayout.setVisibility(noChannel ? View.GONE : View.VISIBLE);
        holder.mNoChannelLayout.setVisibility(noChannel ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends BaseViewHolder {
        private View mMoreChannelLayout;
        private View mNoChannelLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mMoreChannelLayout = itemView.findViewById(R.id.more_layout);
            mNoChannelLayout = itemView.findViewById(R.id.empty_layout);
        }
    }
}
