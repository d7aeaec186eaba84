/*
 * A favourite row for a ModelRecord with a picture on the right, a title, and a duration badge for
 * video records. It runs the base bind first and then fills these views from the record; the
 * footer is always hidden.
 */
package com.miui.newhome.business.ui.settings.listcomponent;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.ui.listcomponets.footer.FooterLayout;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class ModelRecordViewObject extends BaseFavourViewObject<ModelRecordViewObject.ViewHolder> {
    public ModelRecordViewObject(Context context, ModelRecord data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        ModelRecord record = (ModelRecord) getData();
        List<Image> images = record.getImages();
        // Only the first image is loaded; with no images, the picture view is hidden.
        if (images != null && images.size() > 0) {
            holder.ivPic.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), images.get(0).url, holder.ivPic);

        } else {
            holder.ivPic.setVisibility(View.GONE);
        }
        // Only actionType "video" shows the duration, formatted by TimeUtil from the record. Other
        // types use INVISIBLE, which keeps the badge's space in the layout.
        if ("video".equals(record.getActionType())) {
            holder.videoDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(TimeUtil.formatTime(record.getDuration()));
        } else {
            holder.videoDuration.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(record.getTitle());
        // Copies the record creation time into the create-time field of the model itself, so the
        // change outlasts this bind.
        record.setCreateTime(record.getRecordCreateTime());
        holder.vFooter.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_favour_right_pic;
    }

    /**
     * Adds the picture, duration and footer views; title comes from a parent holder.
     */
    public static class ViewHolder extends BaseFavourViewObject.ViewHolder {
        private ImageView ivPic;
        private LinearLayout videoDuration;
        private TextView tvDuration;
        private FooterLayout vFooter;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_fav_right_pic);
            videoDuration = itemView.findViewById(R.id.ll_fav_right_pic_duration);
            tvDuration = itemView.findViewById(R.id.tv_fav_right_pic_duration);
            title = itemView.findViewById(R.id.tv_title);
            vFooter = itemView.findViewById(R.id.fl_fav_right_pic_footer);
        }
    }

}
