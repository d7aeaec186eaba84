/*
 * Drives a draggable strip of hot-search entries at the top of the feed. onBindViewHolder keeps
 * the holder, rebuilds one TopHotView per entry and arms a one-shot exposure flag. A caller then
 * feeds drag offsets to onScroll, which shifts the strip and the more area and switches the hint
 * text. On release it calls onSpringBack, which animates both back and opens the hot list channel
 * if the drag passed the threshold. onScroll and onSpringBack need a prior bind, since they act on
 * the stored holder.
 */
package com.miui.home.feed.ui.listcomponets.feedTop;

import android.animation.Animator;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * 负责处理滚动热搜相关逻辑
 */
public class TopHotListObject extends TopListBaseObject {

    private static final String SLIDE_LEFT2 = "left_2";
    /**
     * Drag offsets are divided by this, so the views move a third of the finger distance.
     */
    private static final float SCROLL_SCALE = 3;
    /**
     * Release threshold: a drag further left than this opens the hot list.
     */
    private static final int SCROLL_DISTANCE = 300;
    /**
     * Drags reaching this distance are ignored, which leaves the views at their last offset.
     */
    private static final int MAX_SCROLL_DISTANCE = 700;

    private List<HotTabSearchModel> mTopHotList;
    private ViewHolder mViewHolder;
    private Animation mAnimation;
    /**
     * False while the spring-back animation runs, so a second release cannot start another one.
     */
    private boolean mAnimaFinish = true;
    /**
     * Makes the haptic tick and the scale animation fire once per crossing of the threshold; it is
     * cleared when the drag comes back within the threshold.
     */
    private boolean isFeedback = false;
    private boolean mIsInit = false;

    public TopHotListObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                            ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        this.mTopHotList = (List<HotTabSearchModel>)data;
    }

    /**
     * 恢复回弹状态
     * @param dealX 滑动距离
     */
    private void resetStatus(final float dealX) {
        mAnimaFinish = false;
        mViewHolder.llMore.animate().translationX(0).setDuration(200).setInterpolator(
                new LinearInterpolator());
        mViewHolder.llContainer.animate().translationX(0).setDuration(200).setInterpolator(
                new LinearInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimaFinish = true;
                mViewHolder.llMore.clearAnimation();
                mViewHolder.llContainer.clearAnimation();
                // 满足跳转条件就跳转
                if (dealX < -SCROLL_DISTANCE) {
                    // For example, a release at -450 navigates after the 200 ms return, while a
                    // release at -250 only springs back.
                    ChannelHelper.openChannel(getContext(), "main_hotlist");
                    OneTrackEvents.reportAppTopSlide(SLIDE_LEFT2);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The hint resets as soon as the return animation starts, not when it ends.
        setTextScroll();
    }

    /**
     * 右侧显示滑动查看更多
     */
    private void setTextScroll() {
        // Lists of fewer than three entries get the alternate hint string.
        if (mTopHotList.size() < 3) {
            mViewHolder.tvMore.setText(getContext().getString(R.string.scroll_hint_text_less));
        } else {
            mViewHolder.tvMore.setText(getContext().getString(R.string.scroll_hint_text));
        }
    }

    /**
     * 右侧显示松手跳转热搜
     */
    private void setTextUp() {
        if (mTopHotList.size() < 3) {
            mViewHolder.tvMore.setText(getContext().getString(R.string.up_hint_text_less));
        } else {
            mViewHolder.tvMore.setText(getContext().getString(R.string.up_hint_text));
        }
    }

    /**
     * 只处理自己需要的滚动热搜曝光逻辑
     */
    public void exposeHotView() {
        // 热搜列表数据上报曝光
        if (mTopHotList != null && mTopHotList.size() > 0) {
            for (HotTabSearchModel model : mTopHotList) {
                TopHotTrack.oneTrackReport("content_item_expose", model);
            }
            // 滚动热搜列表第一次初始化曝光上报
            if (mIsInit) {
                OneTrackEvents.reportPageEvent("app_top_slide_expose");
                mIsInit = false;
            }
        }
    }

    /**
     * 控制容器部分拖动
     * @param dealX 滑动距离
     */
    public void onScroll(float dealX) {
        // Only leftward drags are handled; zero or positive offsets leave the views and the hint
        // unchanged.
        if (dealX < 0) {
            // 达到700不再滑动
            if (Math.abs(dealX) >= MAX_SCROLL_DISTANCE) {
                return;
            }
            // Example: a dealX of -450 moves both views to -150 and, being past 300, triggers the
            // feedback and the release hint.
            mViewHolder.llContainer.setTranslationX(dealX/SCROLL_SCALE);
            mViewHolder.llMore.setTranslationX(dealX/SCROLL_SCALE);
            // 滑动距离大于300松开跳转热搜
            if (Math.abs(dealX) > SCROLL_DISTANCE) {
                if (!isFeedback) {
                    // 震动、动画只需要执行一次
                    mViewHolder.tvMore.performHapticFeedback(
                            HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    isFeedback = true;
                    if (mAnimation == null) {
                        // Loaded lazily on first use and reused across later drags.
                        mAnimation =  AnimationUtils.loadAnimation(getContext(), R.anim.top_more_scale);
                    }
                    mViewHolder.tvMore.startAnimation(mAnimation);
                }
                setTextUp();
            } else {
                isFeedback = false;
                setTextScroll();
            }
        }
    }

    /**
     * 抬手回弹
     */
    public void onSpringBack(float dealX) {
        // A release that arrives while a spring-back is running is dropped, including its
        // navigation check.
        if (mAnimaFinish) {
            resetStatus(dealX);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder vh) {
        super.onBindViewHolder(vh);
        // Kept for the drag and spring-back methods, which act on the most recently bound holder.
        mViewHolder = vh;
        vh.llMore.setVisibility(View.VISIBLE);
        vh.llMore.setOnClickListener((View v) -> {
            OneTrackEvents.reportPageEvent("app_top_slide_click");
            ChannelHelper.openChannel(getContext(), "main_hotlist");
        });
        // 热搜列表数据绑定，显示数据
        if (mTopHotList != null && mTopHotList.size() > 0) {
            setTextScroll();
            // Cleared first because a reused holder still contains the views from an earlier bind.
            vh.llContainer.removeAllViews();
            for (int i = 0; i < mTopHotList.size(); i++) {
                TopHotView hotView = new TopHotView(getContext());
                // Ranks passed to the views start at 1 and follow list order.
                hotView.setData(mTopHotList.get(i), i + 1);
                vh.llContainer.addView(hotView);
            }
            // Makes the next exposeHotView call also report the slide exposure.
            mIsInit = true;
        }
    }
}
