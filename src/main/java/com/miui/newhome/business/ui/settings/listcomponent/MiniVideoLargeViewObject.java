/*
 * A favourite row for a mini video. After the base bind, it sets the title and hands the record to
 * a CoverVideoLayout2, and it stops that layout when the item is removed. The constructor casts
 * the data to the record, and the latest holder is kept weakly so remove can reach it.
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

public class MiniVideoLargeViewObject extends BaseFavourViewObject<MiniVideoLargeViewObject.ViewHolder> {
    private ModelRecord record;
    private WeakReference<ViewHolder> holderRef2;

    public MiniVideoLargeViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        record = (ModelRecord) data;
    }

    @Override
    public void remove() {
        // Stops the video only if a holder was bound and still exists, and does so before the base
        // removal runs.
        if(holderRef2 != null && holderRef2.get() != null){
            holderRef2.get().videoLayout.stop();
        }
        super.remove();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        this.holderRef2 = new WeakReference<>(holder);

        String videoTitle = record.getTitle();
        if (!TextUtils.isEmpty(videoTitle)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(videoTitle);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // Playback is switched off with playable(false) before the video data is set.
        holder.videoLayout.playable(false);
        // If either side is 0, both are replaced with the fallback 90 by 160. The values are
        // written back into the record, so later binds see non-zero sizes.
        if (record.getWidth() == 0 || record.getHeight() == 0) {
            record.setWidth(90);
            record.setHeight(160);
        }
        holder.videoLayout.setVideoData(record);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_large;
    }

    public static class ViewHolder extends BaseFavourViewObject.ViewHolder {
        private CoverVideoLayout2 videoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // title is declared in a parent holder class; this layout supplies it as tv_title.
            title = itemView.findViewById(R.id.tv_title);
            videoLayout = itemView.findViewById(R.id.video_layout);
        }
    }
}
