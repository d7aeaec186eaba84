/*
 * A seek bar with time labels and a preview frame that switches between three looks: paused,
 * playing and dragging. A drag shows the time readout and shifts the view down; release hides it,
 * restores the look from the last video status and reports the final progress to the listener.
 * While a drag is active, setProgress calls are ignored, so playback updates cannot move the
 * user's thumb. Labels are derived from videoDuration in milliseconds scaled by progress over max.
 */
package com.miui.newhome.business.ui.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.newhome.view.SeekBar;
import com.qxr.feed.R;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class ShortVideoProgressBar extends ConstraintLayout {

    private TextView positionText;
    private TextView durationText;
    private TextView slashText;
    private View seekBarMask;
    private SeekBar seekBar;
    private ViewGroup previewContainer;
    private ImageView previewImage;
    private LottieAnimationView previewLottie;
    /**
     * Each drawable and height for the three looks is loaded once in the constructor and reused on
     * every style switch.
     */
    private final Drawable playingProgressDrawable;
    private final Drawable dragProgressDrawable;
    private final Drawable pauseProgressDrawable;
    private final Drawable dragThumbDrawable;
    private final Drawable playingThumbDrawable;
    private final Drawable pauseThumbDrawable;
    private final int pauseThumbHeight;
    private final int dragTranslationY;
    private final int previewWidth;
    private final int previewHeight;
    private final int playingThumbHeight;
    private final int dragThumbHeight;

    /**
     * True between start and stop of a touch drag. It blocks setProgress and the style change in
     * setVideoStatus.
     */
    private boolean tracking;
    private long videoDuration;
    /**
     * 0 selects the paused look and 1 the playing look; any other value leaves the current look as
     * it is.
     */
    private int videoStatus;

    /**
     * The builder and formatter are shared by every formatTime call, which empties the builder
     * first.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private ProgressChangeListener listener;
    private TouchDelegateView touchDelegateView;

    private Runnable hidePreviewTask = () -> hidePreview();

    public ShortVideoProgressBar(Context context) {
        this(context, null);
    }

    public ShortVideoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_short_video_progress_bar, this);
        positionText = findViewById(R.id.progress_bar_position);
        durationText = findViewById(R.id.progress_bar_duration);
        slashText = findViewById(R.id.progress_bar_slash);
        seekBarMask = findViewById(R.id.seekbar_mask);
        seekBar = findViewById(R.id.progress_seekBar);
        previewImage = findViewById(R.id.preview_iv);
        previewContainer = findViewById(R.id.preview_container);
        previewLottie = findViewById(R.id.preview_lottie);
        // Once played, the preview animation restarts endlessly until it is stopped.
        previewLottie.setRepeatMode(ValueAnimator.RESTART);
        previewLottie.setRepeatCount(ValueAnimator.INFINITE);

        playingProgressDrawable = context.getDrawable(R.drawable.short_video_player_layer_progress_bar);
        dragProgressDrawable = context.getDrawable(R.drawable.short_video_player_progress_bar_drag);
        pauseProgressDrawable = context.getDrawable(R.drawable.short_video_player_layer_progress_bar_pause);
        dragThumbDrawable = context.getDrawable(R.drawable.sv_seek_bar_thumb_drag);
        playingThumbDrawable = context.getDrawable(R.drawable.sv_seek_bar_playing_thumb);
        pauseThumbDrawable = context.getDrawable(R.drawable.sv_seek_bar_thumb_pause);

        pauseThumbHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_2_33);
        dragTranslationY = context.getResources().getDimensionPixelSize(R.dimen.dp_5_33);
        previewWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_130_7);
        previewHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_81_67);
        playingThumbHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_1);
        dragThumbHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_11);

        // The parent is read on a later main-thread pass. Until then, touchDelegateView is null
        // and setSeekBarEnable skips forwarding.
        post(() -> {
            touchDelegateView = (TouchDelegateView) getParent();
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the time label; programmatic setProgress leaves it alone.
                if (!fromUser) {
                    return;
                }
                // The 1.0f factor avoids integer division. Example: progress 250 of max 1000 with
                // an 80000 ms duration gives 0.25, 20000 ms and "00:20".
                float progressRate = progress / (1.0f * seekBar.getMax());
                String position = formatTime((int) (videoDuration * progressRate));
                positionText.setText(position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                applyProgressStyle(dragProgressDrawable, dragThumbDrawable, dragThumbHeight);
                positionText.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                slashText.setVisibility(View.VISIBLE);
                seekBarMask.setVisibility(View.VISIBLE);
                // Drops the whole bar by dragTranslationY while dragging; stopping the drag resets
                // it to 0.
                ShortVideoProgressBar.this.setTranslationY(dragTranslationY);
                if (ShortVideoProgressBar.this.listener != null) {
                    listener.onTrackingChanged(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                positionText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                slashText.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                previewContainer.setVisibility(View.GONE);
                seekBarMask.setVisibility(View.GONE);
                ShortVideoProgressBar.this.setTranslationY(0);
                // If the status is neither 0 nor 1, the drag look stays after release.
                if (videoStatus == 0) {
                    applyProgressStyle(pauseProgressDrawable, pauseThumbDrawable, pauseThumbHeight);
                } else if (videoStatus == 1) {
                    applyProgressStyle(playingProgressDrawable, playingThumbDrawable, playingThumbHeight);
                }
                if (ShortVideoProgressBar.this.listener != null) {
                    // Passes raw progress and max; the parameter named duration receives the seek
                    // bar's max.
                    listener.onProgressCommitted(seekBar.getProgress(), seekBar.getMax());
                    listener.onTrackingChanged(false);
                }
            }
        });

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * Swaps the drawables, then reflects into the class two levels above seekBar's runtime class
     * to set its mMaxHeight. If that field is missing or inaccessible, the drawables still change
     * and only an error is logged.
     */
    private void applyProgressStyle(Drawable drawable, Drawable thumb, int maxThumbHeight) {
        seekBar.setProgressDrawable(drawable);
        seekBar.setThumb(thumb);
        try {
            Class superClass = seekBar.getClass().getSuperclass();
            if (superClass != null && superClass.getSuperclass() != null) {
                Field field = superClass.getSuperclass().getDeclaredField("mMaxHeight");
                field.setAccessible(true);
                field.set(seekBar, maxThumbHeight);
            }
        } catch (NoSuchFieldException e) {
            Log.e(ShortVideoProgressBar.class.getSimpleName(), "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            Log.e(ShortVideoProgressBar.class.getSimpleName(), "IllegalAccessException");
        }
    }

    public void setProgress(int progress) {
        // Player updates are dropped while dragging, so the thumb stays where the user holds it.
        if (tracking) {
            return;
        }
        seekBar.setProgress(progress);
    }

    public void setSeekBarEnable(boolean enable) {
        if (seekBar != null) {
            seekBar.setEnabled(enable);
        }
        // INVISIBLE keeps the view's layout space while it is hidden.
        setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (touchDelegateView != null) {
            touchDelegateView.setSeekBarEnable(enable);
        }
    }

    public void setVideoDuration(long duration) {
        videoDuration = duration;
        // The total label is formatted immediately; the position label changes only during drags.
        durationText.setText(formatTime(videoDuration));
    }

    public void setVideoStatus(int status) {
        videoStatus = status;
        if (!tracking) {
            if (videoStatus == 0) {
                applyProgressStyle(pauseProgressDrawable, pauseThumbDrawable, pauseThumbHeight);
            } else if (videoStatus == 1) {
                applyProgressStyle(playingProgressDrawable, playingThumbDrawable, playingThumbHeight);
            }
        }
    }

    /**
     * A portrait bitmap turns the container tall only if it is currently wide, while a landscape
     * bitmap always resets it to wide; a square one leaves the size unchanged. The frame becomes
     * visible only during a drag.
     */
    private void setPreImageViewBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();
            ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();
            if (bitmapHeight > bitmapWidth && layoutParams.height < layoutParams.width) {
                layoutParams.height = previewWidth;
                layoutParams.width = previewHeight;
                previewContainer.setLayoutParams(layoutParams);
            } else if (bitmapHeight < bitmapWidth) {
                layoutParams.width = previewWidth;
                layoutParams.height = previewHeight;
                previewContainer.setLayoutParams(layoutParams);
            }
        }
        previewImage.setImageBitmap(bitmap);
        if (tracking) {
            previewContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: 3725000 ms is 3725 s, which formats as "1:02:05"; 65000 ms has 0 hours, so it
     * formats as "01:05".
     */
    public String formatTime(long timeMs) {
        long totalSeconds = timeMs / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = (totalSeconds / 60L) % 60L;
        long hours = totalSeconds / 3600L;
        formatBuilder.setLength(0);

        return hours > 0L ? this.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : this.formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Clears the frame and starts the looping animation if it is not already running.
     */
    private void hidePreview() {
        previewImage.setImageBitmap(null);
        if (previewLottie.getVisibility() != View.VISIBLE) {
            previewLottie.setVisibility(View.VISIBLE);
        }
        if (!previewLottie.isAnimating()) {
            previewLottie.playAnimation();
        }
    }

    /**
     * Drops the listener and removes any queued hidePreviewTask so neither fires after release.
     */
    public void release() {
        listener = null;
        removeCallbacks(hidePreviewTask);
    }

    /**
     * onProgressCommitted fires once per drag on release, and onTrackingChanged fires with true on
     * start and false on release.
     */
    public interface ProgressChangeListener {
        void onProgressCommitted(int progress, int duration);

        void onTrackingChanged(boolean tracking);
    }
}
