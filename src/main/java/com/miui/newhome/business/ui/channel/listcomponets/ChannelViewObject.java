/*
 * Binds one channel bean to a row of an editable channel list and reports the user's taps back as
 * actions. The setters change the shared Channel object in place, then ask for a rebind. Some
 * setters pass CHANGE_PAYLOAD, so the partial bind only redraws the add or delete icon. Others do
 * a full bind, which also rewires the listeners and sets the drag handle's visibility. Clicks,
 * long presses and icon taps are not handled here; they are raised as actions for the list's
 * action delegates.
 */
package com.miui.newhome.business.ui.channel.listcomponets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class ChannelViewObject extends ViewObject<ChannelViewObject.ViewHolder> {
    /**
     * The same bean is passed to super and returned by getData, and the setters change it in
     * place, so any other holder of the bean sees the new flags.
     */
    protected Channel channel;
    /**
     * The partial bind matches this marker with ==, so only this exact instance triggers the
     * icon-only refresh.
     */
    public static final Object CHANGE_PAYLOAD = new Object();

    public ChannelViewObject(Context context, Channel channel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, channel, actionFactory, viewObjectFactory);
        this.channel = channel;
    }

    /**
     * Marking a channel as default also forces it selected, while clearing the flag leaves the
     * selection as it was; with a null channel nothing changes and no rebind is asked for.
     */
    public void setDefaultChannel(boolean isDefaultChannel) {
        if (channel != null) {
            channel.defaultChannel = isDefaultChannel;
            if (isDefaultChannel) {
                channel.isSelected = true;
            }
            notifyChanged(CHANGE_PAYLOAD);
        }
    }

    public boolean isDefaultChannel() {
        return channel.defaultChannel;
    }

    public String getChannelType() {
        return channel.channelType;
    }

    public void setChannelType(String channelType) {
    }

    /**
     * This asks for a full rebind without a payload, because the drag handle's visibility and the
     * long-press rule are only set in the full bind.
     */
    public void setEditAble(boolean editAble) {
        channel.editAble = editAble;
        notifyChanged();
    }

    public boolean isEditAble() {
        return channel.editAble;
    }

    public boolean isForbidDelete() {
        return channel.forbidDelete;
    }

    /**
     * The rebind is asked for only when the flag really changes, so repeated calls with the same
     * value cost nothing.
     */
    public void setOnlyOne(boolean isOnlyOne) {
        if (this.channel != null && channel.isOnlyOne != isOnlyOne) {
            channel.isOnlyOne = isOnlyOne;
            notifyChanged(CHANGE_PAYLOAD);
        }
    }

    /**
     * Unlike the other setters, this one asks for a rebind even when the channel is null.
     */
    public void setSelected(boolean isSelected) {
        if (channel != null) {
            channel.isSelected = isSelected;
        }
        notifyChanged(CHANGE_PAYLOAD);
    }

    public boolean isSelected() {
        return channel != null && channel.isSelected;
    }

    @Override
    public Channel getData() {
        return channel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_channel_layout;
    }

    /**
     * Counts only ChannelViewObject entries, subclasses included, that come before this one, so
     * other rows are skipped. For example, in [header, A, B, more, C] the index of C is 2. If this
     * object is not in the list, it returns the total number of channel entries; with no adapter
     * or list, it returns 0.
     */
    public int getChannelIndex() {
        int pos = 0;
        CommonRecyclerViewAdapter adapter = getAdapter();
        if (adapter != null) {
            List<BaseViewObject> list = adapter.getList();
            if (list != null) {
                for (BaseViewObject base : list) {
                    if (this == base) {
                        return pos;
                    }
                    if (base instanceof ChannelViewObject) {
                        pos++;
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Any of these views can be null when a layout lacks the id, so the binds null-check every one
     * except name.
     */
    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public ImageView icon;
        public TextView name;
        public TextView sourceText;
        public ImageView operationImageView;
        public ImageView operationHandlerView;
        public View indicatorNew;
        public ChannelViewObject mViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.kwad.sdk.R.id.icon);
            name = itemView.findViewById(R.id.name);
            sourceText = itemView.findViewById(R.id.tv_source_from);
            operationImageView = itemView.findViewById(R.id.ic_operation);
            operationHandlerView = itemView.findViewById(R.id.iv_operation_handler);
            indicatorNew = itemView.findViewById(R.id.indicator_new);
        }

        /**
         * A row counts as shown once ViewUtil.isViewShowOneThird accepts its item view.
         */
        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {
        }
    }

    @Override
    public void onBindViewHolder(final ChannelViewObject.ViewHolder holder) {
        // The back reference is set before the null check, so the holder points at this object
        // even when there is no channel to draw.
        holder.mViewObject = this;
        if (channel == null) return;
        // A long press is consumed only while the list is editable; returning false lets the
        // normal long-click handling go on.
        holder.itemView.setOnLongClickListener(v -> {
            if (channel.editAble) {
                raiseAction(R.id.view_object_item_long_clicked, holder);
                return true;
            }
            return false;
        });

        // Only selected channels raise the item-clicked action; an unselected one is added through
        // the operation icon instead.
        holder.itemView.setOnClickListener(v -> {
            if (channel.isSelected) {
                raiseAction(R.id.view_object_item_clicked, ChannelViewObject.this);
            }
        });

        Context context = getContext();
        holder.name.setText(channel.channelName);
        if (holder.icon != null) {
            ImageLoader.loadImage(holder.itemView.getContext(), channel.icon, holder.icon);
        }
        // A selected channel that is the only one or cannot be deleted shows a grey delete icon,
        // with a night variant. Any other selected channel shows the normal delete icon, and an
        // unselected one shows the add icon. The payload bind repeats this choice, so keep the two
        // in step.
        if (holder.operationImageView != null) {
            if (isSelected()) {
                if (channel.isOnlyOne || channel.forbidDelete) {
                    holder.operationImageView.setImageResource(ScreenUtil.isNightMode(context) ? R.drawable.ic_delect_channel_gray_night : R.drawable.ic_delect_channel_gray);
                } else {
                    holder.operationImageView.setImageResource(R.drawable.ic_delect_channel);
                }
            } else {
                holder.operationImageView.setImageResource(R.drawable.ic_add_channel);
            }
            holder.operationImageView.setOnClickListener(v -> {
                // The tap raises an action using the icon's own view id, except when this is the
                // only channel or it is selected and forbidDelete is set. So with forbidDelete
                // true, a selected channel does nothing, but an unselected one can still be added.
                if (!channel.isOnlyOne && (!isSelected() || !channel.forbidDelete)) {
                    isDefaultChannel();
                    raiseAction(v.getId(), holder);
                }
            });
            holder.operationImageView.setVisibility(channel.editAble ? View.VISIBLE : View.GONE);
        }
        if (holder.sourceText != null) {
            // Setting an empty string clears text left over from a recycled row.
            if (channel.sourceSlogan != null) {
                holder.sourceText.setText(channel.sourceSlogan);
            } else {
                holder.sourceText.setText("");
            }
        }

        if (holder.operationHandlerView != null) {
            // INVISIBLE keeps the handle's space in the layout, whereas the operation icon is
            // removed with GONE.
            holder.operationHandlerView.setVisibility(channel.editAble ? View.VISIBLE : View.INVISIBLE);
            // Any touch on the handle raises the long-click action at once. Returning false leaves
            // the touch unconsumed, so the event keeps flowing.
            holder.operationHandlerView.setOnTouchListener((v, event) -> {
                raiseAction(R.id.view_object_item_long_clicked, holder);
                return false;
            });
        }
        if (holder.indicatorNew != null) {
            holder.indicatorNew.setVisibility(channel.isNewChannel() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        // After super, only the operation icon and its visibility are refreshed, and only if the
        // payloads contain CHANGE_PAYLOAD. The break stops a repeated marker from redrawing the
        // icon twice.
        super.onBindViewHolder(holder, payloads);
        if (payloads == null || channel == null) return;
        for (Object o : payloads) {
            if (o == CHANGE_PAYLOAD && holder.operationImageView != null) {
                if (isSelected()) {
                    if (channel.isOnlyOne || channel.forbidDelete) {
                        holder.operationImageView.setImageResource(ScreenUtil.isNightMode(getContext()) ? R.drawable.ic_delect_channel_gray_night : R.drawable.ic_delect_channel_gray);
                    } else {
                        holder.operationImageView.setImageResource(R.drawable.ic_delect_channel);
                    }
                } else {
                    holder.operationImageView.setImageResource(R.drawable.ic_add_channel);
                }
                holder.operationImageView.setVisibility(channel.editAble ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
