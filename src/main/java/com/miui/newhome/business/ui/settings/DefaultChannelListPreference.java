/*
 * Renders one tab's channels as a four-column grid of checkboxes and makes the tapped one that
 * tab's default. updateChannels records the bottom tab index and copies the given list into the
 * preference's own list object. Each bind creates a fresh adapter over that same object. A tap
 * marks only the tapped channel as default and redraws the grid. It then saves the choice and the
 * full list locally and remotely through ChannelHelper, and broadcasts the new default's channel
 * type with the tab index.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.market.sdk.utils.d;
import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.view.GridSpacingItemDecoration;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultChannelListPreference extends Preference {
    private ChannelAdapter adapter;
    private RecyclerView recyclerView;
    private List<Channel> channels = new ArrayList<>();
    private int bottomTabIndex;

    public DefaultChannelListPreference(Context context) {
        this(context, null);
    }

    public DefaultChannelListPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultChannelListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain a RecyclerView with id recycler_view, which initView looks up on
        // every bind.
        setLayoutResource(R.layout.activity_default_channel_list);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        initView(holder);
    }

    private void initView(PreferenceViewHolder holder) {
        recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Adding the decoration only when none exists keeps repeated binds of the same view from
        // stacking spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(
                    new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelSize(R.dimen.dp_10), false));
        }
        // The adapter shares the channels list by reference, so in-place changes made by
        // updateChannels show up through it.
        adapter = new ChannelAdapter(getContext());
        adapter.setList(channels);
        recyclerView.setAdapter(adapter);
        adapter.setOnChannelClickListener((rootView, position) -> {
            if (d.a(channels)) {
                return;
            }
            // The tapped entry's checkbox toggles before this click callback runs, so its flag is
            // set here as well, and the other entries are cleared.
            for (int i = 0; i < channels.size(); i++) {
                // For example, tapping position 2 of five channels leaves only index 2 true and
                // sets the other four to false.
                channels.get(i).defaultChannel = i == position;
            }
            adapter.setList(channels);
            Channel channel = channels.get(position);
            if (channel != null) {
                // These run in order: save the default, save the whole list locally, then push the
                // list to the server. All of them are keyed by the tab index last given to
                // updateChannels.
                ChannelHelper.saveSettingDefaultChannel(channel, bottomTabIndex);
                /** 根据当前频道列表重新将数据保存在本地和服务器 */
                ChannelHelper.saveMyChannelsToLocal(channels, bottomTabIndex);
                //点击默认频道  需要主动触发一次  强制向服务器更新频道
                ChannelHelper.saveSelectChannelToRemote(channels, bottomTabIndex);
                broadcastSelectedType(channel.channelType);
            }
        });
    }

    private void broadcastSelectedType(String type) {
        // 默认选中的channel更改后发送广播
        Intent intent = new Intent("com.miui.newhome_my_channel_changed");
        intent.putExtra("isChanged", true);
        intent.putExtra("selectedType", type);
        intent.putExtra("bottomTabIndex", bottomTabIndex);
        getContext().sendBroadcast(intent);
    }


    /**
     * The tab index is stored every time. The list is changed in place rather than replaced, so an
     * adapter that already holds it sees the new items after notifyDataSetChanged. Before the
     * first bind, adapter is null and initView picks up the list instead.
     */
    public void updateChannels(int bottomTabIndex, List<Channel> chls) {
        this.bottomTabIndex = bottomTabIndex;
        if (!d.a(chls)) {
            this.channels.clear();
            this.channels.addAll(chls);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
        private List<Channel> channels;
        private OnChannelClickListener listener;
        private Context context;

        public ChannelAdapter(Context context) {
            this.context = context;
        }

        public void setOnChannelClickListener(OnChannelClickListener listener) {
            this.listener = listener;
        }


        @Override
        public int getItemCount() {
            // A list that is null, as it is before setList, counts as zero items.
            return channels == null || channels.isEmpty() ? 0 : channels.size();
        }


        public void setList(List<Channel> data) {
            this.channels = data;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int pos) {
            final Channel channel = channels.get(pos);
            holder.checkBox.setText(channel.channelName);
            if (channel.defaultChannel) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The listener is set after setChecked so the restored state is not written back into
            // the channel. From then on, user toggles keep defaultChannel in step with the box.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    channel.defaultChannel = true;
                } else {
                    channel.defaultChannel = false;
                }
            });
            holder.checkBox.setOnClickListener(view -> listener.onChannelClick(holder.checkBox, pos));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
            return new ViewHolder(root);
        }

        class ViewHolder extends BaseViewHolder {
            public CheckBox checkBox;

            public ViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_channel);
                // Marked non-recyclable, so this holder is not returned to the pool and reused for
                // another position with stale listeners.
                setIsRecyclable(false);
            }
        }

        interface OnChannelClickListener {
            void onChannelClick(View view, int position);
        }
    }
}
