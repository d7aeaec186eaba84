/*
 * Shows a video thumbnail row with a like count that opens a short-video screen. Binding loads the
 * first image, or a gray placeholder, and sets the like count. A click collects the adapter's
 * HomeBaseModel entries into VideoSaveManager with this item's position, then launches
 * ShortVideoActivity in single-video mode. updateLikeCount asks for a partial rebind that only
 * refreshes the like count.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSimpleViewObject extends FeedItemBaseViewObject<VideoSimpleViewObject.ViewHolder> {

    /**
     * Stays null when the data is not a HomeVideoModel; every use below checks for that.
     */
    private HomeVideoModel mModel;

    public VideoSimpleViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        if (data instanceof HomeVideoModel)
            mModel = (HomeVideoModel) data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_simple;
    }

    @Override
    public void onExpose() {
        super.onExpose();
    }

    /**
     * Posts R.id.ll_like as a change payload, which the payload overload of onBindViewHolder turns
     * into a like-count refresh without reloading the image.
     */
    public void updateLikeCount() {
        notifyChanged(R.id.ll_like);
    }

    private void updateLikeCount(ViewHolder viewHolder) {
        if (viewHolder == null)
            return;
        // The count is shown only when above zero; a zero count or a missing model hides it.
        if (mModel != null && mModel.getLikeCnt() > 0L) {
            viewHolder.likeAmount.setVisibility(View.VISIBLE);
            viewHolder.likeAmount.setText(String.valueOf(NumUtils.format(getContext(), mModel.getLikeCnt())));
        } else {
            viewHolder.likeAmount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mModel != null && mModel.getImages() != null && mModel.getImages().size() > 0) {
            // Only the first image is loaded; with no model or no images the view gets a gray
            // color instead.
            ImageLoader.loadImage(getContext(), mModel.getImages().get(0).url, holder.imageView);
        } else {
            ImageLoader.loadImage(getContext(), getContext().getColor(R.color.image_background_color_gray), holder.imageView);
        }
        updateLikeCount(holder);
        holder.itemView.setOnClickListener(v -> {
            // Does nothing if the object is no longer attached to an adapter.
            CommonRecyclerViewAdapter adapter = getAdapter();
            if (adapter == null)
                return;

            List<Object> models = adapter.getDataList();
            ArrayList<HomeBaseModel> result = new ArrayList<>();
            int position = 0;
            // Keeps only HomeBaseModel entries, and the position is counted in this filtered list,
            // not the adapter. For example, the adapter list [String, A, this model] gives [A,
            // this model] with position 1. The match is by identity, and if this model is not
            // found the position stays 0.
            for (Object model : models) {
                if (model instanceof HomeBaseModel) {
                    if (model == mModel) {
                        position = result.size();
                    }
                    result.add((HomeBaseModel) model);
                }
            }

            // Saved before the launch, so the opened screen can read the list and position from
            // VideoSaveManager.
            VideoSaveManager.getInstance().saveVideos(result, position);

            ShortVideoActivity.launchModel(getContext(), mModel, getStringExtraValue("nh_path"),
                    ShortVideoActivity.Type.SINGLE_VIDEO, getStringExtraValue("nh_oneTrackPath"),
                    getStringExtraValue("nh_module"));
        });
    }

    @Override
    public void onBindViewHolder(VideoSimpleViewObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Only the first payload is examined, and only an Integer equal to R.id.ll_like does
        // anything.
        Object update = payloads.get(0);
        if (update instanceof Integer) {
            int type = (int) update;
            if (type == R.id.ll_like) {
                updateLikeCount(holder);
            }
        }
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView imageView;
        private TextView likeAmount;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv);
            likeAmount = view.findViewById(R.id.tv_like_amount);
        }
    }
}
