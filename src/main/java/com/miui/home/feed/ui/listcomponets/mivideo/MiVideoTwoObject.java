/*
 * Shows a card with a two-column grid of videos. The constructor copies the card's item position
 * onto every child model. onExpose reports one exposure event per tracked child, only once for
 * each view object. On bind, the card hands the nh_path extra and the child list to a nested
 * adapter, and each cell opens its video's deeplink when tapped.
 */
package com.miui.home.feed.ui.listcomponets.mivideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.mivideo.MiVideoModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoTwoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.circle.CircleListDivider;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * 秒追剧 双列的节目单
 */
public class MiVideoTwoObject extends FeedItemBaseViewObject<MiVideoTwoObject.ViewHolder> {

    private final static String TAG = "MiVideoTwoObject";

    /**
     * Parsed from the constructor's data argument, which must be a MiVideoTwoModel with a non-null
     * item list, or construction fails.
     */
    private MiVideoTwoModel mData;

    public MiVideoTwoObject(Context context, Object data, ActionDelegateFactory actionFactory, ViewObjectFactory factory) {
        super(context, data, actionFactory, factory);
        this.mData = (MiVideoTwoModel) data;

        // Every child gets the card's position, so child-level tracking events share the card's
        // slot in the feed.
        for (MiVideoModel miVideoModel: mData.getMiVideoItems()) {
            miVideoModel.setItemPosition(mData.getItemPosition());
        }
    }

    @Override
    public void onExpose() {
        super.onExpose();
        // The inherited flag makes this loop run once per view object, even if the card is exposed
        // again after scrolling. Children that are null or have no tracked item are skipped.
        if (!mHasOneTrackReportedShow) {
            if (mData != null) {
                for (MiVideoModel miVideoModel : mData.getMiVideoItems()) {
                    if (miVideoModel != null && miVideoModel.getTrackedItem() != null) {
                        OneTrackEvents.reportEvent("content_item_expose",
                                miVideoModel, oneTrackShow(miVideoModel));
                    }
                }
            }
            // Set even when mData is null, so a later call never retries.
            mHasOneTrackReportedShow = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mivideo_video_two;
    }

    @Override
    protected void reportShow() {
        // 曝光在onExpose中上报
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // The path is passed before the list, so it is already in place when setList triggers
        // notifyDataSetChanged and every cell rebinds.
        holder.adapter.setPath(getStringExtraValue("nh_path"));
        holder.adapter.setList(mData.getMiVideoItems());
    }

    /**
     * Adapter for the inner two-column grid. It holds a reference to the model's list rather than
     * a copy, and inflates one item layout per cell.
     */
    static class VideoTwoAdapter extends RecyclerView.Adapter<VideoTwoAdapter.ViewHolder> {

        private List<MiVideoModel> mList;

        private String mPath;

        /**
         * A full refresh is used because the whole list is replaced on every bind of the outer
         * card.
         */
        public void setList(List<MiVideoModel> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivideo_video_two_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind sets every view again, so a recycled cell never keeps text or images from
            // its previous item.
            MiVideoModel info = mList.get(position);
            ImageLoader.loadImage(holder.itemView.getContext(), info.getImageUrl(), holder.ivMiVideo);
            holder.tvTitle.setText(info.getTitle());
            holder.tvMiVideoNum.setText(info.getHintBottom());
            holder.tvSubTitle.setText(info.getSubTitle());

            // The listener is set again on each bind and captures this position's model, so a
            // recycled cell opens the right deeplink. PlayerUtils.isFastClick drops rapid repeat
            // taps.
            holder.itemView.setOnClickListener(v -> {
                if (!PlayerUtils.isFastClick()) {
                    AppUtil.openMiVideoDeepLink(holder.itemView.getContext(), info.getDeeplink());
                }
            });

            // 角标
            ImageLoader.loadImage(holder.itemView.getContext(), info.getCornerTop(), holder.ivVip);
        }

        @Override
        public int getItemCount() {
            // Returns 0 before setList is first called (list still null), so the grid is empty
            // until the outer card binds.
            return mList == null || mList.isEmpty() ? 0 : mList.size();
        }

        public void setPath(String path) {
            mPath = path;
        }

        class ViewHolder extends BaseViewHolder {
            private ImageView ivMiVideo;
            private TextView tvMiVideoNum;
            private TextView tvTitle;
            private TextView tvSubTitle;
            private ImageView ivVip;

            public ViewHolder(View view) {
                super(view);
                ivMiVideo = view.findViewById(R.id.iv_mivideo);
                tvMiVideoNum = view.findViewById(R.id.tv_mivideo_num);
                tvTitle = view.findViewById(R.id.tv_mivideo_title);
                tvSubTitle = view.findViewById(R.id.tv_mivideo_subtitle);
                ivVip = view.findViewById(R.id.iv_vip);
            }
        }
    }

    /**
     * Builds the nested grid once per holder. Nested scrolling is off so the outer feed scrolls.
     * The divider and adapter are added here rather than at bind, so a reused holder does not
     * stack extra decorations or adapters.
     */
    static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        public RecyclerView recyclerView;

        private RecyclerView.ItemDecoration decoration;

        private VideoTwoAdapter adapter;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_view_mivideo);
            recyclerView.setNestedScrollingEnabled(false);
            Context context = view.getContext();
            decoration = new CircleListDivider(context, 0,
                    context.getResources().getDimensionPixelSize(R.dimen.dp_6_67), context.getColor(R.color.white_mcc));
            // Two spans put the videos side by side, filling row by row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(decoration);
            adapter = new VideoTwoAdapter();
            recyclerView.setAdapter(adapter);
        }
    }
}
