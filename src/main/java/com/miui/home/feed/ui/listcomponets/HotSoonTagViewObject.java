/*
 * A fixed list item that shows the short-video tag layout. It has no data or action delegates, and
 * binding changes nothing.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;

import androidx.annotation.NonNull;

import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder;

public class HotSoonTagViewObject extends ViewObject {

    public HotSoonTagViewObject(Context context) {
        // Passes null for the data and for both factories, because the item only inflates a static
        // layout.
        super(context, null, null, null);
    }

    @Override
    protected void onBindViewHolder(@NonNull FeedFlowViewHolder holder) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_short_video_tag;
    }
}
