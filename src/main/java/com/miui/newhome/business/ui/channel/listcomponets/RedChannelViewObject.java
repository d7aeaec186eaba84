/*
 * Channel row that uses its own layout and shows the channel's icon as a wide image in long_icon
 * instead of its name. All listeners and the operation icon still come from the parent bind. Here
 * the name is hidden first, and a Glide request listener shows it again only if the image fails to
 * load.
 */
package com.miui.newhome.business.ui.channel.listcomponets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.bumptech.glide.request.target.Target;
import com.qxr.feed.R;

public class RedChannelViewObject extends ChannelViewObject {

    public RedChannelViewObject(Context context, Channel channel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, channel, actionFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_channel_red_layout;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // Returning before super means that with a null channel the holder is not linked back to
        // this object and Glide is never called.
        if (channel == null) return;
        super.onBindViewHolder(holder);
        ImageView longIcon = holder.itemView.findViewById(R.id.long_icon);
        // The name is hidden before the load starts, so text does not flash while the image loads;
        // the listener below decides its final state.
        holder.name.setVisibility(View.GONE);
        GlideApp.with(getContext())
                .load(channel.icon)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The visibility change is posted to the main thread, since view changes
                        // belong on the UI thread. Returning false lets Glide carry on with its
                        // usual failure handling.
                        ThreadDispatcher.getInstance().postToMainThread(() -> holder.name.setVisibility(View.VISIBLE));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The name is hidden again on success in case a failed load for this
                        // recycled holder had shown it. Returning false lets Glide put the image
                        // into long_icon as usual.
                        ThreadDispatcher.getInstance().postToMainThread(() -> holder.name.setVisibility(View.GONE));
                        return false;
                    }
                }).into(longIcon);
    }
}
