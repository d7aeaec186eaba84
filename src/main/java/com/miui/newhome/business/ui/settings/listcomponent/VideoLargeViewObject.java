/*
 * Binds a model record to a large video card: the title is shown only when it is non-empty, and
 * the video layout receives the record as its data with playback turned off at bind time. The
 * bound holder is kept through a weak reference, so removing the card can stop its video without
 * keeping the view alive.
 */
package com.miui.newhome.business.ui.settings.listcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.CoverVideoLayout2;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;

public class VideoLargeViewObject extends BaseFavourViewObject<VideoLargeViewObject.ViewHolder> {

    private ModelRecord modelRecord;
    /**
     * Replaced on every bind; a weak reference can be cleared once the holder is no longer
     * referenced, which is why remove() checks both the reference and its target.
     */
    private WeakReference<VideoLargeViewObject.ViewHolder> holderRef;

    public VideoLargeViewObject(Context context, Object data, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionFactory, viewObjectFactory);
        modelRecord = (ModelRecord) data;
    }

    @Override
    public void remove() {
        if (holderRef != null && holderRef.get() != null) {
            holderRef.get().videoLayout.stop();
        }
        super.remove();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_large;
    }

    @Override
    public void onBindViewHolder(VideoLargeViewObject.ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        holderRef = new WeakReference<>(viewHolder);

        String title = modelRecord.getTitle();
        if (!TextUtils.isEmpty(title)) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(title);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        viewHolder.videoLayout.playable(false);
        // 记录没有宽高信息时，自定义一个宽高
        if (modelRecord.getWidth() == 0 || modelRecord.getHeight() == 0) {
            // A record whose width or height is 0 falls back to 160 by 90, a 16:9 shape. The
            // values are written into the record itself, so later binds of the same record keep
            // them.
            modelRecord.setWidth(160);
            modelRecord.setHeight(90);
        }
        viewHolder.videoLayout.setVideoData(modelRecord);
    }

    public static class ViewHolder extends BaseFavourViewObject.ViewHolder {
        private CoverVideoLayout2 videoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            videoLayout = itemView.findViewById(R.id.video_layout);
            updateTitleStatus(title);
        }
    }
}
