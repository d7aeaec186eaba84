/*
 * Renders a video feed card as a three-column grid of poster tiles, each with a title, a subtitle,
 * a bottom hint and a corner badge image, and each opening its own deep link. The constructor
 * caches the model and copies the card's position onto every child, and each bind hands the path
 * extra and the child list to a VideoThreeAdapter owned by the holder. Exposure is reported per
 * child item, at most once per card object, from onExpose.
 */
package com.miui.home.feed.ui.listcomponets.mivideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.mivideo.MiVideoModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoThreeModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class MiVideoThreeObject extends FeedItemBaseViewObject<MiVideoThreeObject.ViewHolder> {
    private static final String TAG = "MiVideoThreeObject";

    private MiVideoThreeModel mData;

    public MiVideoThreeObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        mData = (MiVideoThreeModel) object;
        // The child list must be non-null; each child takes the card's item position and keeps it
        // when it is later passed to the expose report.
        for (MiVideoModel miVideoModel : mData.getMiVideoItems()) {
            miVideoModel.setItemPosition(mData.getItemPosition());
        }
    }

    @Override
    protected void reportShow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.mivideo_video_three;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.adapter.setPath(getStringExtraValue("nh_path"));
        // setList redraws the whole grid from the model's shared list on every bind.
        holder.adapter.setList(mData.getMiVideoItems());
    }

    @Override
    public void onExpose() {
        super.onExpose();
        // The flag makes the report fire at most once per object, so later exposes of the same
        // card send nothing. It is set even when mData is null, so a null model is never retried.
        if (!mHasOneTrackReportedShow) {
            if (mData != null) {
                for (MiVideoModel videoModel : mData.getMiVideoItems()) {
                    // Only children with a tracked item are reported: with three tiles where one
                    // lacks it, two content_item_expose events are sent.
                    if (videoModel != null && videoModel.getTrackedItem() != null) {
                        OneTrackEvents.reportEvent("content_item_expose", videoModel, oneTrackShow(videoModel));
                    }
                }
            }
            mHasOneTrackReportedShow = true;
        }
    }


    static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private RecyclerView recyclerView;
        private VideoThreeAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_mivideo);
            // Nested scrolling is off so the grid does not take part in the outer feed's scroll.
            recyclerView.setNestedScrollingEnabled(false);
            Context context = itemView.getContext();
            // Three spans per row with one tile per span, so a six-item list fills two rows.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new VideoThreeAdapter();
            recyclerView.setAdapter(adapter);
        }
    }


    static class VideoThreeAdapter extends RecyclerView.Adapter<VideoThreeAdapter.ViewHolder> {


        private List<MiVideoModel> mList;

        private String mPath;

        @Override
        public int getItemCount() {
            // A null list, as before the first setList call, counts as zero tiles.
            if (mList == null || mList.isEmpty()) {
                return 0;
            }

            return mList.size();
        }

        public void setList(List<MiVideoModel> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void setPath(String path) {
            mPath = path;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mivideo_video_thress_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final MiVideoModel model = mList.get(position);
            ImageLoader.loadImage(holder.itemView.getContext(), model.getImageUrl(), holder.ivMiVideo);
            holder.tvTitle.setText(model.getTitle());
            holder.tvMiVideoNum.setText(model.getHintBottom());
            holder.tvSubTitle.setText(model.getSubTitle());
            // The listener is replaced on every bind so a recycled tile opens its current model's
            // link, and isFastClick drops quick repeat taps.
            holder.itemView.setOnClickListener(view -> {
                if (!PlayerUtils.isFastClick()) {
                    AppUtil.openMiVideoDeepLink(holder.itemView.getContext(), model.getDeeplink());
                }
            });
            // The badge image is loaded on every bind so a recycled tile shows the corner image of
            // the model it now holds.
            ImageLoader.loadImage(holder.itemView.getContext(), model.getCornerTop(), holder.ivVip);
        }

        class ViewHolder extends BaseViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
                ivMiVideo = itemView.findViewById(R.id.iv_mivideo);
                tvMiVideoNum = itemView.findViewById(R.id.tv_mivideo_num);
                tvTitle = itemView.findViewById(R.id.tv_mivideo_title);
                tvSubTitle = itemView.findViewById(R.id.tv_mivideo_subtitle);
                ivVip = itemView.findViewById(R.id.iv_vip);
            }

            private ImageView ivMiVideo;
            private TextView tvMiVideoNum;
            private TextView tvTitle;
            private TextView tvSubTitle;
            private ImageView ivVip;

        }
    }


}
