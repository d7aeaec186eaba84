/*
 * Binds a list of operation tabs as icon-and-title items in a RecyclerView. updateData replaces
 * the list and redraws every item. Each item's clickable row carries its tab object as a view tag,
 * so the one shared click listener can tell which tab was tapped.
 */
package com.miui.newhome.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.vertical.TabOperationVo;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

import java.util.List;

public class VerticalTagsAdapter extends RecyclerView.Adapter<VerticalTagsAdapter.ViewHolder> {
    private Context mContext;
    private List<TabOperationVo> mTags;
    private View.OnClickListener mClickListener;

    public VerticalTagsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mTags == null ? 0 : mTags.size();
    }

    /**
     * Returns indexOf, which is -1 for a tab not in the list, when the list has items. It returns
     * 0 when the list is null or empty.
     */
    public int getPosition(TabOperationVo tab) {

        if (mTags != null && mTags.size()> 0) {
            return mTags.indexOf(tab);
        }

        return 0;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void updateData(List<TabOperationVo> tags) {
        this.mTags = tags;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TabOperationVo tab = mTags.get(position);
        ImageConfig.Builder builder = new ImageConfig.Builder();
        // Loads the icon with no scale type applied and with the transition enabled.
        builder.url(tab.getImageUrl()).scaleType(ImageConfig.ImageScaleType.NONE).isNeedTransition(true).imageView(holder.tagIcon);
        ImageLoader.loadImage(mContext, builder.build());
        holder.tagText.setText(tab.getTitle());
        // The shared click listener gets the tab back from this tag, so the tag must be set for
        // the listener to work on this row.
        holder.tagItems.setTag(tab);
        holder.tagItems.setOnClickListener(mClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.vertical_operation_tags_item, parent, false));
    }

    public class ViewHolder extends BaseViewHolder {
        private ImageView tagIcon;
        private TextView tagText;
        private LinearLayout tagItems;

        public ViewHolder(View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.iv_tag_icon);
            tagText = itemView.findViewById(R.id.tv_tag_text);
            tagItems = itemView.findViewById(R.id.tag_item);
        }
    }
}
