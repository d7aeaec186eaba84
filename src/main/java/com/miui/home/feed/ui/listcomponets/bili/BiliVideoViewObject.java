/*
 * Binds one Bilibili video item in the feed list, filling in its cover image, title, play count
 * and duration and adding tap and long-press handlers. The constructor casts the model once into
 * mData and reads a debug flag from local preferences. onBindViewHolder fills the holder's views
 * from mData and sets the listeners. A tap opens the video through AppUtil.openBili and reports a
 * click event. A long press shows a menu built by FooterDialogHelper, placed on the holder's
 * anchor view, or on the whole item when that view is mostly hidden.
 */
package com.miui.home.feed.ui.listcomponets.bili;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.bili.BiliVideoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.FooterDialogHelper;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class BiliVideoViewObject extends FeedItemBaseViewObject<BiliVideoViewObject.ViewHolder> {
    private static final String TAG = "BiliVideoViewObject";
    private BiliVideoModel mData;
    /**
     * Read once per instance; when true, bind does not set the long-press menu.
     */
    private boolean debugMode;

    public BiliVideoViewObject(Context context, Object model, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, model, actionDelegateFactory, viewObjectFactory);
        mData = (BiliVideoModel) model;
        debugMode = PreferenceUtil.getLocalInstance().getBoolean("key_is_newhome_debug", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bili_video_item;
    }


    @Override
    public void onBindViewHolder(final BiliVideoViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Only the first image is used as the cover; with a null or empty list this call leaves
        // the image view alone.
        if (mData.getImages() != null && mData.getImages().size() > 0) {
            ImageLoader.loadImage(holder.itemView.getContext(), mData.getImages().get(0).url, holder.ivBiliImage);
        }
        holder.bindedViewObject = this;
        holder.tvBiliTitle.setText(mData.getTitle());
        // A play count of zero or less hides the counter instead of showing a formatted zero.
        if (mData.getVideoPlayCnt() <= 0) {
            holder.tvBiliHotNum.setVisibility(View.GONE);
        } else {
            holder.tvBiliHotNum.setVisibility(View.VISIBLE);
            String str = NumUtils.format(getContext(), mData.getVideoPlayCnt());
            holder.tvBiliHotNum.setText(str);
        }
        if (mData.getDuration() <= 0) {
            holder.tvBiliDuration.setVisibility(View.GONE);
        } else {
            holder.tvBiliDuration.setVisibility(View.VISIBLE);
            // Duration is multiplied by 1000 before formatting, so 125 becomes 125000; the cast to
            // int applies to the duration before the multiplication.
            holder.tvBiliDuration.setText(NumUtils.stringForTime((int) mData.getDuration() * 1000));
        }
        // The tap handler reads the inherited data field rather than mData, and passes the item's
        // nh_path extra to the opener.
        holder.itemView.setOnClickListener(v -> {
            String path = getStringExtraValue("nh_path");
            AppUtil.openBili(v.getContext(), path, (BiliVideoModel) data, null, false);
            OneTrackEvents.reportEvent("content_item_click", (BiliVideoModel) data, oneTrackShow());
        });
        // With the debug flag on, this method sets no long-press listener.
        if (!debugMode) {
            holder.itemView.setOnLongClickListener(v -> {
                showDialog(getContext(), holder, mData, getStringExtraValue("nh_path"), holder.anchor);
                return true;
            });
        }
    }

    private void showDialog(Context context, final ViewHolder holder,
                            HomeBaseModel dataModel, String extraUrl, View view) {
        // The menu entries depend on this view object, the model and the nh_path extra.
        List<MainItemModel> list = FooterDialogHelper.getMainPageData(context, this, dataModel, extraUrl);
        // When the anchor view is less than half visible, the whole item view becomes the anchor
        // instead.
        DialogUtil.showMultiListDialog(context,
                        isDialogAnchorViewOutWindow(view) ? holder.itemView : view, list)
                .setSecondPageHeader()
                .isShowArrow(true).showAtRight(false);
    }

    /** 锚点视图可见比例不足一半时改用整个条目作为锚点 */
    private boolean isDialogAnchorViewOutWindow(View anchorView) {
        // A null anchor or a missing list host returns false, so the caller keeps the given view.
        if (anchorView == null) {
            return false;
        }
        if (NewHomeInnerView.getInstance() == null) {
            return false;
        }
        // The list's hidden bottom height is passed to the visibility check; for example, 0.4 is
        // below 0.5, so this returns true and the item becomes the anchor.
        float percent = ViewUtil.getViewShowByPercent(anchorView, 0, (int) NewHomeInnerView.getInstance().getRecyclerViewHiddenBottomHeight());
        return percent < 0.5f;
    }

    /**
     * Looks up the cover, play count, duration, title and menu anchor views once per inflated
     * item.
     */
    static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView ivBiliImage;
        private TextView tvBiliHotNum;
        private TextView tvBiliDuration;
        private TextView tvBiliTitle;
        private View anchor;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBiliImage = (ImageView) itemView.findViewById(R.id.iv_bili);
            tvBiliHotNum = (TextView) itemView.findViewById(R.id.tv_bili_hot_num);
            tvBiliDuration = (TextView) itemView.findViewById(R.id.tv_bili_time);
            tvBiliTitle = (TextView) itemView.findViewById(R.id.tv_bili_title);
            anchor = itemView.findViewById(R.id.anchor);
        }
    }
}
