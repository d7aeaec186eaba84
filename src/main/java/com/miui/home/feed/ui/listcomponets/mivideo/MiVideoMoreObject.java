/*
 * Draws a fixed "more" entry in the video section, and tapping it opens a constant deep link. It
 * has no data model, so the constructor passes null for both the data and the view-object factory,
 * and a bind only attaches the click listener.
 */
package com.miui.home.feed.ui.listcomponets.mivideo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import java.util.List;

public class MiVideoMoreObject extends ViewObject<MiVideoMoreObject.ViewHolder> {
    public static final String DEEPLINK_MIVIDEO_MORE = "mv://MccFilterChannel?url=channel/mcc_filter_media&ref=com.miui.newhome";

    public MiVideoMoreObject(Context context, ActionDelegateFactory actionDelegateFactory) {
        super(context, null, actionDelegateFactory, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mivideo_more;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The click opens the constant link at once, without the isFastClick throttle the other
        // video cards use.
        holder.llMore.setOnClickListener(view -> AppUtil.openMiVideoDeepLink(holder.llMore.getContext(),DEEPLINK_MIVIDEO_MORE));
    }

    public static class ViewHolder extends BaseViewHolder {

        private LinearLayout llMore;

        public ViewHolder(View itemView) {
            super(itemView);
            llMore = (LinearLayout) itemView.findViewById(R.id.ll_mivideo_more);
        }
    }

}
