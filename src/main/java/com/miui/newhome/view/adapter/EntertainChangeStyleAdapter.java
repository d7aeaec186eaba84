/*
 * Shows a list of style options, each as an image and a labelled checkbox, and marks the selected
 * option with a blue outline drawn over its image. A click on either the checkbox or the whole row
 * passes the bound position and the option's style to the callback. The options are copied into a
 * list the adapter owns, and every replacement redraws all rows.
 */
package com.miui.newhome.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.ui.settings.EntertainStylePreference;
import com.miui.newhome.util.imageloader.GlideApp;
import com.galterex.pro.anim.AnimConfig;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class EntertainChangeStyleAdapter extends RecyclerView.Adapter<EntertainChangeStyleAdapter
        .MyHolderView> {
    /**
     * Loaded once and set as the foreground of whichever rows are selected.
     */
    private final Drawable mStyleBlueLine;
    private final List<EntertainStylePreference.StyleOption> mData;
    /**
     * Called without a null check on every click, so it must be non-null.
     */
    private final OnItemClickCallback mOnItemClickCallback;

    public EntertainChangeStyleAdapter(Context context, OnItemClickCallback onItemClickCallback) {
        mStyleBlueLine = context.getDrawable(R.drawable.shape_homefeed_style_blue_line);
        mData = new ArrayList<>();
        mOnItemClickCallback = onItemClickCallback;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * A null list is ignored and the current options stay shown.
     */
    public void setData(List<EntertainStylePreference.StyleOption> data) {
        if (data == null) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolderView holder, int position) {
        EntertainStylePreference.StyleOption option = mData.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (option == null) {
            return;
        }
        // Cleared explicitly when unselected, because a recycled holder keeps the foreground it
        // had before.
        holder.styleIv.setForeground(option.selected ? mStyleBlueLine : null);
        GlideApp.with(holder.itemView.getContext()).load(option.iconRes).into(holder.styleIv);
        holder.styleCb.setChecked(option.selected);
        holder.styleCb.setText(option.labelRes);

        // The position is captured at bind time, which stays correct because every setData call
        // rebinds all rows.
        holder.styleCb.setOnClickListener(v -> {
            mOnItemClickCallback.onClick(position, option.style);
        });
        holder.itemView.setOnClickListener(v -> {
            mOnItemClickCallback.onClick(position, option.style);
        });
        miuix.animation.a.a(new View[]{}).a().b(holder.itemView, new AnimConfig[0]);
    }

    @NonNull
    @Override
    public MyHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_style_layout, parent,
                false);
        return new MyHolderView(viewItem);
    }

    public static class MyHolderView extends BaseViewHolder {
        ImageView styleIv;
        CheckBox styleCb;

        public MyHolderView(@NonNull View itemView) {
            super(itemView);
            styleIv = itemView.findViewById(R.id.iv_style);
            styleCb = itemView.findViewById(R.id.cb_style);
        }
    }

    public interface OnItemClickCallback {
        void onClick(int position, int clickStyle);
    }
}
