/*
 * Binds one recommended-video feed item: a thumbnail on the right, a duration badge, a title and a
 * source line. The constructor reads pixel sizes from resources, rewrites the model's image URLs
 * for the default thumbnail size and reads an experiment setting from local preferences.
 * onBindViewHolder uses that setting to choose the thumbnail corner style and, through
 * bindPauseView, the look of the duration badge and pause icon. Each bind registers the object for
 * lifecycle notifications, so onLifeCycleNotify can dismiss the popup window when the home screen
 * hides.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

import org.json.JSONObject;

public class RecommendVideoRightObject extends AbsNewsViewObject<RecommendVideoRightObject.ViewHolder> implements ViewObject.LifeCycleNotify {

    /**
     * Values of the stored experiment setting. Any other value takes the default branch in
     * bindPauseView and the stroked thumbnail in onBindViewHolder.
     */
    private static final int EXPERIMENT_DEFAULT = 0;
    private static final int EXPERIMENT_1 = 1;
    private static final int EXPERIMENT_2 = 2;
    public static final Typeface TYPE_FACE_NORMAL = Typeface.create("miui", Typeface.NORMAL);
    /**
     * Gray placeholder, used while the thumbnail loads and also when the model has no images.
     */
    private final Drawable mDefaultDrawable;
    HomeVideoModel mData;
    private final int defaultWidth;
    private final int defaultHeight;
    private final int dimen_7;
    private final int dimen_9;
    private final int dimen_10;
    private final int dimen_15;
    private final int dimen_18;
    private final int dimen_21;
    private final int dimen_24;
    private final int dimen_30;
    private final int dimen_sp_30;
    /**
     * Read once in the constructor, so a later change to the preference does not affect objects
     * that already exist.
     */
    private int mVideoRetrieval;
    /**
     * Only ever dismissed and cleared in this class. onLifeCycleNotify does that only while the
     * window is showing.
     */
    private PopupWindow mPopWindow;

    public RecommendVideoRightObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        defaultWidth = resources.getDimensionPixelSize(R.dimen.dp_93_33);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.dp_63_33);
        dimen_7 = resources.getDimensionPixelSize(R.dimen.dp_2_33);
        dimen_9 = resources.getDimensionPixelSize(R.dimen.dp_3);
        dimen_10 = resources.getDimensionPixelSize(R.dimen.dp_3_33);
        dimen_15 = resources.getDimensionPixelSize(R.dimen.dp_5);
        dimen_18 = resources.getDimensionPixelSize(R.dimen.dp_6);
        dimen_21 = resources.getDimensionPixelSize(R.dimen.dp_7);
        dimen_24 = resources.getDimensionPixelSize(R.dimen.dp_8);
        dimen_30 = resources.getDimensionPixelSize(R.dimen.dp_10);
        dimen_sp_30 = resources.getDimensionPixelSize(R.dimen.sp_10);
        // The data must be a non-null HomeVideoModel. The cast throws on any other type, and the
        // next line dereferences the result, so null fails here, before the null check in
        // onBindViewHolder.
        mData = (HomeVideoModel) getData();
        // Rewrites the image URLs for the defaultWidth by defaultHeight thumbnail once, at
        // construction, before any bind loads them.
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
        // When the key is missing the setting is EXPERIMENT_DEFAULT, which gives the default badge
        // and the stroked thumbnail.
        mVideoRetrieval = PreferenceUtil.getLocalInstance().getInt("key_mini_video_retrieval", EXPERIMENT_DEFAULT);
    }

    @Override
    protected JSONObject addExtraFeild(JSONObject jsonObject) {
        // Copies the two named keys from the static params provider into the given JSON and
        // returns that same object.
        JsonParams.copyParams(jsonObject, this.getStaticParamsProvider(), "fromPath", "entryFromStockId");
        return jsonObject;
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        // Returns no footer type. The only footer content bound here is the source text in
        // setFooter.
        return null;
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType notifyType) {
        // Reacts only to onNewHomeHide. After dismissing, the field is nulled, so a second hide
        // does nothing.
        if (notifyType == ViewObject.LifeCycleNotifyType.onNewHomeHide) {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                mPopWindow = null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecommendVideoRightObject.ViewHolder holder) {
        super.onBindViewHolder(holder);

        if (mData == null) {
            return;
        }

        List<Image> images = mData.getImages();
        // Only the first image is loaded. A null or empty list shows the gray placeholder, so a
        // recycled holder does not keep a previous item's picture.
        if (images != null && !images.isEmpty() && images.size() > 0) {
            // Experiment 1 gives rounded corners of dimen_18 pixels. Every other setting uses the
            // stroked loader.
            if (mVideoRetrieval == EXPERIMENT_1) {
                ImageLoader.loadRoundImageWithCornerSize(getContext(), images.get(0).url, mDefaultDrawable, holder.ivPic, dimen_18);
            } else {
                ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, mDefaultDrawable, holder.ivPic);
            }
        } else {
            holder.ivPic.setImageDrawable(mDefaultDrawable);
        }

        // A duration of zero or less hides the badge. A positive value is made visible again,
        // which matters for recycled holders, and is formatted by TimeUtil.
        if (mData.getDuration() <= 0) {
            holder.tvDuration.setVisibility(View.GONE);
        } else {
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(TimeUtil.formatTime(mData.getDuration()));
        }


        // A null or empty title is bound as an empty string, so old text from a recycled view is
        // cleared.
        holder.title.setText(TextUtils.isEmpty(mData.getTitle()) ? "" : mData.getTitle());
        holder.title.setLineSpacing(0f, 1.05f);

        bindPauseView(holder);

        setFooter(holder, mData);

        // Runs on every bind, so notifications about the home screen hiding reach this object once
        // it has been shown.
        registerLifeCycleNotify(this);
    }

    /**
     * Styles the pause icon and the duration badge for the current experiment. Experiments 1 and 2
     * hide the pause icon and restyle the badge. The default branch only sets the text size and
     * shows the icon, and does not reset a background, padding or drawable set by another branch.
     */
    private void bindPauseView(RecommendVideoRightObject.ViewHolder holder) {
        switch (mVideoRetrieval) {
            case EXPERIMENT_1:
                // The margin call below casts the badge's layout params to
                // FrameLayout.LayoutParams, so this branch needs the badge to sit directly in a
                // FrameLayout.
                holder.ivPause.setVisibility(View.GONE);

                holder.tvDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen_30);
                holder.tvDuration.setBackgroundResource(R.drawable.bg_video_duation);
                holder.tvDuration.setPadding(dimen_10, dimen_9, dimen_10, dimen_9);
                holder.tvDuration.setTypeface(TYPE_FACE_NORMAL);
                ((FrameLayout.LayoutParams) holder.tvDuration.getLayoutParams()).setMargins(0, 0, dimen_15, dimen_15);
                break;
            case EXPERIMENT_2:
                holder.ivPause.setVisibility(View.GONE);

                holder.tvDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen_30);
                holder.tvDuration.setBackgroundResource(R.drawable.bg_video_duation_with_play);
                // Puts the play icon on the left of the duration text, with dimen_9 pixels between
                // them.
                holder.tvDuration.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ic_duration_play), null, null, null);
                holder.tvDuration.setCompoundDrawablePadding(dimen_9);
                holder.tvDuration.setPadding(dimen_24, dimen_7, dimen_21, dimen_7);
                break;
            default:
                holder.tvDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen_sp_30);
                holder.ivPause.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The footer shows only the source name. It is hidden when the source is null or empty.
     */
    private void setFooter(RecommendVideoRightObject.ViewHolder holder, HomeVideoModel model) {
        String source = model.getSource();
        if (!TextUtils.isEmpty(source)) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(source);
        } else {
            holder.source.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_recommend_right;
    }

    /**
     * Looks up every child view once, when the holder is created. The binds here set ivPic,
     * tvDuration, title, source and ivPause.
     */
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {

        public ImageView ivPic;
        public TextView tvDuration;
        public TextView source;
        public TextView commentCount;
        public TextView publishTime;
        public TextView playCount;
        public ImageView ivPause;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_one_pic_right_pic);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            source = itemView.findViewById(R.id.tv_source);
            publishTime = itemView.findViewById(R.id.tv_publish_time);
            commentCount = itemView.findViewById(R.id.tv_comment);
            playCount = itemView.findViewById(R.id.tv_play_count);
            ivPause = itemView.findViewById(R.id.image_pause);
        }
    }
}
