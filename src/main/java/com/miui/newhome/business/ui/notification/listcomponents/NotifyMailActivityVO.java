/*
 * Abstract header view object for mail rows that show text plus a grid of pictures, with exposure
 * reporting on its holder. Each ViewHolder builds its own NinePicAdapter and three-column
 * GridLayoutManager once, at construction. Subclasses must override onBindViewHolder, since the
 * base version throws AbstractMethodError.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.adapter.NinePicAdapter;
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder;

public abstract class NotifyMailActivityVO extends BaseHeaderVO<NotifyMailActivityVO.ViewHolder> {

    public static class ViewHolder extends BaseHeaderVO.BaseHeaderViewHolder implements ExposureReportable {
        private RecyclerView recyclerView;
        protected NotifyMailActivityVO notifyMailActivityVO;
        private NinePicAdapter adapter;
        private TextView content;
        private GridLayoutManager layoutManager;

        public ViewHolder(View view) {
            super(view);
            // The content id comes from the imported R class, while the recycler view id uses the
            // fully qualified one.
            content = view.findViewById(R.id.content);
            recyclerView = view.findViewById(com.qxr.feed.R.id.recycler_view);
            adapter = new NinePicAdapter(view.getContext());
            recyclerView.setAdapter(adapter);
            layoutManager = new GridLayoutManager(view.getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public void reportShow() {
        }

        @Override
        public boolean isShowEnough() {
            // The exposure visibility test is delegated to ViewUtil.isViewShowOneThird on the
            // row's root view.
            return ViewUtil.isViewShowOneThird(itemView);
        }
    }

    protected void onBindViewHolder(ViewHolder holder) {
        throw new AbstractMethodError();
    }
}
