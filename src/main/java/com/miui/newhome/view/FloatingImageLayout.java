/*
 * Shows a floating promotional image from an ActivityModel. The image is a GIF, a static picture
 * or, for a mixed model, either its dynamic or its static variant, chosen by how much display time
 * has already been recorded. updateModel relies on the image view found in onFinishInflate, so it
 * must run after inflation; it picks the image, may start the GIF timer, and reports an exposure.
 * Hiding, whether by the close button or after a tapped image opens its link, adds the elapsed GIF
 * time to FloatingAdManager and clears the timer.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miui.newhome.ad.FloatingAdManager;
import com.miui.newhome.business.ui.active.ActiveUrlUtil;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.activities.ActivityModel;
import com.qxr.feed.R;

public class FloatingImageLayout extends NewHomeRelativeLayout {

    /**
     * Path tag passed through AppUtil.createPathBundle when the image's deep link is opened.
     */
    private static final String PATH = "mccTop-activity_image";
    private ImageView mImageBg;
    private ActivityModel mModel;
    private ImageView mImageClose;
    /**
     * Wall-clock start of a mixed model's dynamic image display; zero means no timing is running,
     * which hideFloatingLayout checks before recording anything.
     */
    private long mGifShowTime;

    public FloatingImageLayout(Context context) {
        super(context);
    }

    public FloatingImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True while the time FloatingAdManager has recorded for this id is below the model's
     * exposure-time value, so the dynamic variant is still chosen; mModel must already be set.
     */
    private boolean isMixGifShow(long id) {
        return FloatingAdManager.getExposeCount(id) < mModel.getExposeTimeMillis();
    }

    private void oneTrackClick() {
        OneTrackEvents.reportActivityIconClick("operation_icon_click", mModel);
        ActiveUrlUtil.reportUrl(mModel.getClickLink(), mModel.isMacroSwitch(), mModel.isOaidEncodeSwitch());
    }

    private void oneTrackExpose() {
        OneTrackEvents.reportActivityIconClick("operation_icon_expose", mModel);
        ActiveUrlUtil.reportUrl(mModel.getExposureLink(), mModel.isMacroSwitch(), mModel.isOaidEncodeSwitch());
    }

    public void hideFloatingLayout() {
        // Only the dynamic mixed image sets a start time, so time is added for that case alone;
        // shown at 1000 ms and hidden at 4500 ms adds 3500 ms. Resetting to zero keeps a second
        // hide from counting it again.
        if (mGifShowTime != 0) {
            FloatingAdManager.addExposeCount(mModel.getId(), System.currentTimeMillis() - mGifShowTime);
            mGifShowTime = 0;
        }
        setVisibility(GONE);
        // Drops the loaded image from the view once it is hidden.
        mImageBg.setImageDrawable(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageClose = findViewById(R.id.iv_floating_close);
        mImageClose.setOnClickListener(v -> hideFloatingLayout());
        mImageBg = findViewById(R.id.iv_floating_bg);

        mImageBg.setOnClickListener(v -> {
            // The tap is ignored when PlayerUtils reports a fast repeat click or when no model has
            // been set yet.
            if (!PlayerUtils.isFastClick() && mModel != null) {
                oneTrackClick();
                ActiveUrlUtil.openDeepLink(getContext(), mModel.getDeepLink(), mModel.getH5Link(), mModel.getPackageName(), mModel.isMacroSwitch(), mModel.isOaidEncodeSwitch(), AppUtil.createPathBundle(PATH));
                // When AppUtil.isOpenCircle accepts the model's link, the "entry" preference is
                // set to "activity" before the layout hides.
                if (AppUtil.isOpenCircle(mModel.getLink())) {
                    PreferenceUtil.getLocalInstance().setString("entry", "activity");
                }
                hideFloatingLayout();
            }
        });
    }

    public void updateModel(ActivityModel model) {
        if (model == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mModel = model;
            // Reset so an unfinished timing from the previous model is not carried over to this
            // one.
            mGifShowTime = 0;
            // This builder config, with a transition, center-inside scaling and the target view,
            // is used only for static images; GIF loads go through loadGif directly.
            ImageConfig.Builder builder = new ImageConfig.Builder();
            builder.isNeedTransition(true).scaleType(ImageConfig.ImageScaleType.CENTER_INSIDE).imageView(mImageBg);
            if (mModel.isGif()) {
                ImageLoader.loadGif(getContext(), mModel.getPicture(), null, mImageBg);
            } else if (mModel.isMix()) {
                if (isMixGifShow(mModel.getId())) {
                    ImageLoader.loadGif(getContext(), mModel.getMixImage().dynamicImage, null, mImageBg);
                    mGifShowTime = System.currentTimeMillis();
                } else {
                    builder.url(mModel.getMixImage().staticImage);
                    ImageLoader.loadImage(getContext(), builder.build());
                }
            } else {
                builder.url(model.getPicture());
                ImageLoader.loadImage(getContext(), builder.build());
            }
            // An exposure is reported on every call with a non-null model, whichever image variant
            // was picked.
            oneTrackExpose();
            FloatingAdManager.recordExposure(model);
        }
    }
}
