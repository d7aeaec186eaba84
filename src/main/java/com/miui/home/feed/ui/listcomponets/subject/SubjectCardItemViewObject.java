/*
 * Binds one subject card inside a feed row. It loads the first image, shows the title, and for
 * outer-chain subjects puts an icon in front of the title. The source line shows either the
 * formatted creation time or the followable role's name. A tap on the more area logs a click and
 * opens the subject page. onScroll takes horizontal drag distances: it switches the more label
 * between the scroll and release hints and gives haptic and animation feedback once each time the
 * drag crosses 300 px. onScroll and the text setters do nothing until onBindViewHolder has stored
 * the holder.
 */
package com.miui.home.feed.ui.listcomponets.subject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.subject.SubjectActivity;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.view.tagtextview.CenterImageSpan;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectCardItemViewObject extends AbsNewsViewObject<SubjectCardItemViewObject.ViewHolder> {

    /**
     * Set when a drag first goes past SCROLL_DISTANCE and cleared when it comes back within it.
     * This stops the haptic pulse and animation from repeating on every scroll event.
     */
    private boolean isFeedback = false;
    private ViewHolder mViewHolder;
    private HomeSubjectModel.SubjectInfo mModel;
    /**
     * Loaded on first use and reused for every later crossing.
     */
    private Animation mAnimation;
    /**
     * Drag thresholds in pixels for onScroll. Past 300 the release hint shows, and at 700 or more
     * the event is ignored.
     */
    public static final int SCROLL_DISTANCE = 300;
    public static final float SCROLL_SCALE = 3;
    public static final int MAX_SCROLL_DISTANCE = 700;

    public SubjectCardItemViewObject(Context context, Object data, ActionDelegateFactory mActionDelegateFactory, ViewObjectFactory mViewObjectFactory) {
        super(context, data, mActionDelegateFactory, mViewObjectFactory);
        if(data instanceof HomeSubjectModel.SubjectInfo){
            mModel = (HomeSubjectModel.SubjectInfo) data;
        }
    }
    /**
     * Example: a first event at -350 vibrates, starts the scale animation and shows the release
     * hint. A following -320 only sets the hint again. -200 resets isFeedback and shows the scroll
     * hint. -800 changes nothing, and positive values are ignored.
     */
    public void onScroll(float dealX){
        if (dealX < 0) {
            if (Math.abs(dealX) >= MAX_SCROLL_DISTANCE) {
                return;
            }
            if(mViewHolder != null){
                if(Math.abs(dealX) > SCROLL_DISTANCE){
                    if(!isFeedback){
                        mViewHolder.tvMore.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        isFeedback = true;
                        if(mAnimation == null){
                            mAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.top_more_scale);
                        }
                        mViewHolder.tvMore.startAnimation(mAnimation);
                    }
                    setTextUp();
                }else {
                    isFeedback = false;
                    setTextScroll();
                }
            }

        }
    }
    private void setTextUp(){
        if(mViewHolder != null){
            mViewHolder.tvMore.setText(getContext().getString(R.string.up_hint_text));
        }
    }
    /**
     * Public so the row can restore the scroll hint after a spring-back release.
     */
    public void  setTextScroll(){
        if(mViewHolder != null){
            mViewHolder.tvMore.setText(getContext().getString(R.string.scroll_hint_text));
        }
    }
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        ViewGroup rootLayout;
        ImageView thumb;
        TextView description;
        TextView source;
        LinearLayout llMore;
        TextView tvMore;
        ViewGroup subjectMoreLayout;

        public ViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root_layout);
            thumb = view.findViewById(R.id.iv_bg);
            description = view.findViewById(R.id.tv_big_text);
            source = view.findViewById(R.id.tv_source);
            llMore = view.findViewById(R.id.ll_item_more);
            tvMore = view.findViewById(R.id.tv_item_more);
            subjectMoreLayout = view.findViewById(R.id.subject_more_layout);
        }
    }

    /**
     * For outer-chain subjects the title is prefixed with two spaces. The first space is covered
     * by the icon, bounded to 84 by 45 px, and the second leaves a gap before the text. If the
     * drawable fails to load, the view keeps whatever text it had. Nothing happens when the view
     * or the model is null.
     */
    void addText(TextView text){
        if(text != null && mModel != null){
            if(mModel.outerChain){
                Drawable drawable =  ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.subject_item_icon, null);
                if (drawable != null) {
                    String str = "  " + mModel.title;
                    SpannableString spannedString = new SpannableString(str);
                    drawable.setBounds(0, 0, 84,45);
                    CenterImageSpan imageSpan = new CenterImageSpan(drawable);
                    spannedString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    text.setText(spannedString);
                }
            }else{
                text.setText(mModel.title);
            }
        }
    }

    /**
     * Only the first image is used. When there is no image or its url is empty, the view keeps its
     * previous image.
     */
    protected void loadThumb(ImageView thumb) {
        List<Image> imageList = mData.getImages();
        if (thumb != null && imageList != null && imageList.size() > 0 && !TextUtils.isEmpty(imageList.get(0).url)) {
            ImageLoader.loadImage(getContext(), imageList.get(0).url, thumb);
        }
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_subject_card_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        mViewHolder = viewHolder;
        loadThumb(viewHolder.thumb);
        addText(viewHolder.description);
        // mModel is dereferenced without a check, so binding assumes the data was a SubjectInfo.
        viewHolder.llMore.setVisibility(mModel.isShowMoreView ? View.VISIBLE : View.GONE);
        String sourceName;
        if (mData.getFollowableRole() != null) {
            sourceName = mData.getFollowableRole().getName();
        } else {
            sourceName = null;
        }
        if(mModel.outerChain){
            // A non-positive creation time is clamped to 0 before it is formatted.
            long createTime = mModel.getCreateTime() > 0? mModel.getCreateTime() : 0;
            String formatCreateTime = DateUtil.format(getContext(),createTime);
            viewHolder.source.setVisibility(View.VISIBLE);
            viewHolder.source.setText(formatCreateTime);
        }else {
            // The source line is hidden when there is no followable role or its name is empty.
            if (!TextUtils.isEmpty(sourceName)) {
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.source.setText(sourceName);
            }else{
                viewHolder.source.setVisibility(View.GONE);
            }
        }

        // The click is logged with button_type "subject_more_" plus the subject position, for
        // example "subject_more_2" for position 2. It then opens the subject page with the subject
        // id, item position, tracking path and feed channel. The channel is an empty string when
        // there is no tracked item.
        viewHolder.subjectMoreLayout.setOnClickListener(v -> {
            Map params = new HashMap<>();
            params.put("button_type", "subject_more_" + mModel.getSubjectPosition());
            OneTrackHelper.trackOneTrack2("button_click", params);
            SubjectActivity.start(getContext(), mModel.getSubjectId(), mModel.getItemPosition(), getStringExtraValue("nh_oneTrackPath"),
                    mModel.getOneTrackedItemVO() == null ? "" : mModel.getOneTrackedItemVO().getFeedChannel());
        });
    }

    /**
     * The module name this card reports for statistics.
     */
    public String getModule() {
        return "feed_subject_card";
    }
}
