/*
 * Shows a short-video recommendation that opens ShortVideoActivity as PGC video on click and
 * reports a click event on every click. oneTrackShow returns null, so no custom show parameters
 * are sent. The source line shows the item's source name through a formatted string.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

public class RecommendShortVideoRightObject extends RecommendVideoRightObject {
    private HomeBaseModel mData;

    public RecommendShortVideoRightObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (HomeBaseModel) data;
        setCustomReportShowEventName("recommendition_shown");
    }

    @Override
    protected Map<String, Object> oneTrackShow() {
        return null;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // Null data skips the whole bind, including the parent bind.
        if (mData == null) {
            return;
        }
        // The fallback title is set before the single parent bind, so it appears in one pass.
        if (TextUtils.isEmpty(mData.getTitle())) {
            mData.setTitle(viewHolder.itemView.getResources().getString(R.string.none_title));
        }
        super.onBindViewHolder(viewHolder);
        viewHolder.itemView.setOnClickListener(view -> {
            setRead(true);
            ShortVideoActivity.launchModelWithStats(getContext(), (HomeBaseModel) getData(), getStringExtraValue("nh_path"), ShortVideoActivity.Type.PGC_VIDEO,
                    this.getStaticParamsProvider(), getStringExtraValue("nh_oneTrackPath"), getStringExtraValue("nh_module"));
            Map<String, Object> params = new HashMap<>();
            // The video length is added only for a HomeVideoModel; other models report an empty
            // map.
            if (mData instanceof HomeVideoModel) {
                params.put("item_video_length", ((HomeVideoModel) mData).getDurationMillisecond());
            }
            OneTrackEvents.reportEvent("content_item_click",mData,params);
        });

        // A missing source is formatted as an empty string rather than null.
        viewHolder.source.setText(viewHolder.itemView.getResources().getString(R.string.source_short_video,
                TextUtils.isEmpty(mData.getSource()) ? "" : mData.getSource()));
    }
}
