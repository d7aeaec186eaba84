/*
 * Shows a forwarded CP item inside a ForwardLayout as a link block with the item's title, its
 * first image and a play icon for videos. When the forwarded item is deleted, the parent's
 * deleted-content page replaces the block instead. onFinishInflate looks up the views that setData
 * and showDeletePage then use.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

import java.util.List;

public class ForwardCpNewsLayout extends ForwardLayout {
    private ImageView mIvPlay;
    private TextView mTvTitle;
    private ImageView mIvImage;
    private LinearLayout mLink;
    public ForwardCpNewsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_forward_cp, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvPlay = findViewById(R.id.iv_play);
        mTvTitle = findViewById(R.id.tv_forward_title);
        mIvImage = findViewById(R.id.share_content_image);
        mLink = findViewById(R.id.ll_link_msg);
    }

    /**
     * The parent binds the shared parts first, and the collapsible text is then hidden for every
     * model. Without CP content the method returns there, leaving the link block as the layout has
     * it.
     */
    @Override
    public void setData(FollowUserModel model) {
        super.setData(model);
        mCollapsibleTextView.setVisibility(GONE);
        ForwardCpContentModel cpContent = model.getForwardCpContent();
        if (cpContent == null) {
            return;
        }

        if (cpContent.isDeleted()) {
            showDeletePage();
            return;
        }

        mLink.setVisibility(VISIBLE);
        // Only the forward_cp_video view type shows the play icon.
        if ("forward_cp_video".equals(cpContent.getViewType())) {
            mIvPlay.setVisibility(VISIBLE);
        } else {
            mIvPlay.setVisibility(GONE);
        }
        mTvTitle.setText(cpContent.getTitle());
        List<Image> images = cpContent.getImageList();
        // url stays empty when the image list is null or empty; otherwise only the first image is
        // loaded.
        String url = "";
        if (images != null && !images.isEmpty()) {
            url = images.get(0).url;
        }
        ImageLoader.loadRoundImageWithStroke(getContext(), url, getResources().getDrawable(R.drawable.ic_share_link, getContext().getTheme()),
                mIvImage);
    }

    /**
     * Also hides the link block, which the parent's delete page does not cover.
     */
    @Override
    public void showDeletePage() {
        super.showDeletePage();
        mLink.setVisibility(GONE);
    }
}
