/*
 * Shows a Bili video recommendation with a title, opening the video through AppUtil.openBili on
 * click. The source line shows the formatted play count. A click event is reported at most once
 * for each object, with the video length added when the data is a HomeVideoModel.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

public class RecommendBiliVideoRightObject extends RecommendVideoRightObject {
    /**
     * This is set only after reportEvent returns normally. If the report throws, the flag stays
     * false and the next click tries again.
     */
    private boolean isReportClick = false;
    /**
     * This holds the same object that was passed to the parent, cast to HomeVideoModel. Any other
     * type throws at construction.
     */
    private HomeVideoModel mData;
    public RecommendBiliVideoRightObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (HomeVideoModel) data;
        setCustomReportShowEventName("recommendition_shown");
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        // The fallback title is set after the first parent bind, so the parent binds a second time
        // to display it.
        if (TextUtils.isEmpty(mData.getTitle())) {
            mData.setTitle(viewHolder.itemView.getResources().getString(R.string.none_title));
        }
        super.onBindViewHolder(viewHolder);
        viewHolder.itemView.setOnClickListener(view -> {
            setRead(true);
            reportClick();
            AppUtil.openBili(getContext(), getStringExtraValue("nh_path"), mData, null, false);
        });

        String hotNum = NumUtils.format(getContext(), mData.getVideoPlayCnt());
        viewHolder.source.setText(getContext().getResources().getString(R.string.bili_hot_num, hotNum));
    }

    private void reportClick() {
        if (!isReportClick) {
            try {
                OneTrackEvents.reportEvent("content_item_click", mData,oneTrackClick());
                isReportClick = true;
            } catch (Exception ignored) {
            }
        }
    }

    protected Map<String, Object> oneTrackClick() {
        Map<String,Object> params = new HashMap<>();
        // When the data is not a HomeVideoModel, an empty map is sent.
        if (getData() instanceof HomeVideoModel) {
            params.put("item_video_length", ((HomeVideoModel) getData()).getDurationMillisecond());
        }
        return params;
    }
}
