/*
 * A FrameLayout that inflates layout_grid_pics into itself and keeps that layout's
 * recycler_view_pics RecyclerView.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qxr.feed.R;

public class WeiboPicsView extends FrameLayout {

    private RecyclerView mRecyclerView;

    public WeiboPicsView(@NonNull Context context) {
        super(context);
    }

    /**
     * Called only from the two-argument constructor, so a view built with just a Context has no
     * inflated content.
     */
    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout_grid_pics,this);
        mRecyclerView = root.findViewById(R.id.recycler_view_pics);
    }

    public WeiboPicsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
