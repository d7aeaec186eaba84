/*
 * Builds one thumbnail entry in the horizontal row of recommended videos, using either a compact
 * or a full-screen layout. Binding shows the title and the duration formatted by TimeUtil. It also
 * loads the model's first image as a rounded, stroked cover and falls back to a gray rounded
 * shape. A click raises the recommendation action with the model and sends a content_item_click
 * OneTrack event carrying the video length and source id. The holder forwards exposure reports to
 * the bound view object.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailHorRecommendVo extends FeedItemBaseViewObject<VideoDetailHorRecommendVo.ViewHolder> {

    public static final String PATH = "mcc-detail-videofinish-recommend";

    private boolean isFullScreen;
    public HomeVideoModel mData;
    private int mIndex;
    private final Drawable mDefaultDrawable;
    private OnItemClickListener mOnItemListener;

    /**
     * The action is raised first, then the event map is filled from mData and reported.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            raiseAction(R.id.video_detail_tail_recommend_click, mData);
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("item_video_length", mData.getDurationMillisecond());
            extraParams.put("item_from_id", mData.getItemFromId());
            OneTrackEvents.reportEvent("content_item_click", mData, extraParams);
        }
    };

    public VideoDetailHorRecommendVo(Context context, HomeVideoModel data,
                                     ActionDelegateFactory actionFactory, int index,
                                     boolean isFullScreen, OnItemClickListener listener) {
        super(context, data, actionFactory, null);
        this.isFullScreen = isFullScreen;
        mData = data;
        mIndex = index;
        mOnItemListener = listener;
        // Loaded once and used both as the placeholder while loading and as the cover when the
        // model has no images.
        mDefaultDrawable = context.getResources().getDrawable(R.drawable.shape_round_gray_2_6, context.getTheme());
        // Uses the same nh_path value as the soon-play entry, so both kinds of recommendation
        // report under one path.
        addExtraValue("nh_path", PATH);
    }

    @Override
    protected void reportSenShow() {

    }

    @Override
    public int getLayoutId() {
        return isFullScreen ? R.layout.video_detail_horizontal_recommend_fullscreen : R.layout.video_detail_horizontal_recommend;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (mData == null) {
            return;
        }
        // Both references point to this object: bindedViewObject serves the base holder, and vo
        // serves the reportShow forward below.
        holder.bindedViewObject = this;
        holder.vo = this;
        holder.title.setText(mData.getTitle());
        holder.duration.setText(TimeUtil.formatTime(mData.getDuration()));
        List<Image> images = mData.getImages();
        // Only the first image is used; a null or empty list shows mDefaultDrawable directly
        // without calling the loader.
        if (images != null && !images.isEmpty()) {
            ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, mDefaultDrawable, holder.imageView);
        } else {
            holder.imageView.setImageDrawable(mDefaultDrawable);
        }
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView duration;
        private VideoDetailHorRecommendVo vo;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(com.kwad.sdk.R.id.title);
            duration = itemView.findViewById(R.id.duration);
        }

        @Override
        public void reportShow() {
            if (vo != null) {
                vo.reportShow();
            }
        }
    }

    /**
     * The callback type that the constructor accepts and keeps in mOnItemListener.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeVideoModel item);
    }
}
