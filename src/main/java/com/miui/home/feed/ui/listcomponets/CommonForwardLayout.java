/*
 * Forwarded-post layout that adds an image grid below what ForwardLayout shows. onFinishInflate
 * puts a NinePicAdapter in forward mode into a three-column GridLayoutManager. setData picks the
 * column count from the number of images, hands the images and model to the adapter, and hides the
 * grid when there are none. Taps on a picture or on the grid itself go to the inherited mListener
 * when it is set. showDeletePage hides the grid as well.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.view.adapter.NinePicAdapter;
import com.qxr.feed.R;

import java.util.List;

public class CommonForwardLayout extends ForwardLayout {

    private RecyclerView mPicView;
    private NinePicAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    public CommonForwardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_forward, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPicView = findViewById(R.id.rv_pics);
        mAdapter = new NinePicAdapter(getContext());
        mAdapter.setForward(true);
        mPicView.setAdapter(mAdapter);
        // Starts at three columns, and setData changes the span count for each item it binds.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        mPicView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void setData(FollowUserModel followUserModel) {
        super.setData(followUserModel);

        List<Image> images = followUserModel.getImages();
        // A null or empty image list hides the grid, and the adapter keeps whatever data it had
        // before.
        if (images == null || images.isEmpty()) {
            mPicView.setVisibility(GONE);
        } else {
            // 2张或4张图用两列，单图用一列，其余用三列
            if (images.size() == 2 || images.size() == 4) {
                mLayoutManager.setSpanCount( 2);
            } else if (images.size() == 1) {
                mLayoutManager.setSpanCount( 1);
            } else {
                mLayoutManager.setSpanCount( 3);
            }
            mAdapter.setData(followUserModel.getImages());
            mAdapter.setModel(followUserModel);
            // A picture tap reports only onTrackPicClick, without the position.
            mAdapter.setOnItemClickListener((position, v) -> {
                if (mListener != null) {
                    mListener.onTrackPicClick();
                }
            });

            mPicView.setVisibility(VISIBLE);
        }

        // Set on every bind, even when the grid is hidden.
        mPicView.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });

    }

    @Override
    public void showDeletePage() {
        super.showDeletePage();
        mPicView.setVisibility(GONE);
    }
}
