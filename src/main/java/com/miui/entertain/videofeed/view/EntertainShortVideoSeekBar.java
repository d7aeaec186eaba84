/*
 * Turns an inflated seek bar and two time labels into a video progress control with a thin idle
 * style and a thick dragging style. Touches anywhere on the surrounding row are moved onto the
 * bar's vertical centre, so the bar can be dragged from a taller zone. The bar's change listener
 * calls setProgressBarStatus, which restyles the bar through resetProgressDrawable, shows or hides
 * the time row, and reports the final position to the VideoSeekbarListener. setPlayState turns
 * external state codes into these same calls. Set the duration and the listener before a drag
 * ends, because stop status calls the listener without a null check.
 */
package com.miui.entertain.videofeed.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.SeekBar;
import com.qxr.feed.R;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class EntertainShortVideoSeekBar extends FrameLayout {
    /**
     * Status codes for setProgressBarStatus: INIT shows or hides the row based on duration, START
     * enters the dragging style, and STOP leaves it and reports the chosen position.
     */
    public static final int ENTERTAIN_SHORT_VIDEO_SEEKBAR_INIT = 0;
    public static final int ENTERTAIN_SHORT_VIDEO_SEEKBAR_START = 1;
    public static final int ENTERTAIN_SHORT_VIDEO_SEEKBAR_STOP = 2;
    private int mCurrentPlayState;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * True between START and STOP; while it is set, setProgress ignores playback updates so the
     * bar does not jump under the user's finger.
     */
    private boolean mIsSeekbarDragging;
    private TextView mVideoAllTimeTv;
    private TextView mVideoCurrentTimeTv;
    private long mVideoDuration;
    private SeekBar mVideoSeekbar;
    private VideoSeekbarListener mVideoSeekbarListener;
    private RelativeLayout mVideoTimeRl;
    private LinearLayout mVideoSeekbarLl;

    public EntertainShortVideoSeekBar(Context context) {
        this(context, null);
    }

    public EntertainShortVideoSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntertainShortVideoSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Forwards each touch on the row to the bar, with y fixed at the bar's vertical centre and x
     * shifted to the bar's left edge and clamped to its width. For example, a touch at x=10 on a
     * bar whose left edge is at 24 becomes x=0. The bar's own return value is passed back, so the
     * row keeps the gesture only while the bar consumes it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void expandSeekbarDragZone() {
        mVideoSeekbarLl.setOnTouchListener((view, motionEvent) -> {
            Rect rect = new Rect();
            mVideoSeekbar.getHitRect(rect);
            float hitY = rect.top + (rect.height() / 2.0f);
            float hitX = motionEvent.getX() - rect.left;
            if (hitX < 0.0f) {
                hitX = 0.0f;
            } else if (hitX > (float) rect.width()) {
                hitX = (float) rect.width();
            }
            MotionEvent motionEvent2 = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), hitX, hitY, motionEvent.getMetaState());
            return mVideoSeekbar.onTouchEvent(motionEvent2);
        });
    }

    /**
     * Runs from every constructor through the chained this() calls, so all fields below are set
     * before any public method can be used.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.entertain_layout_short_video_seekbar, this);
        this.mVideoTimeRl = (RelativeLayout) findViewById(R.id.video_time);
        this.mVideoCurrentTimeTv = (TextView) findViewById(R.id.video_current_time);
        this.mVideoAllTimeTv = (TextView) findViewById(R.id.video_all_time);
        this.mVideoSeekbar = (SeekBar) findViewById(R.id.seekbar);
        this.mVideoSeekbarLl = (LinearLayout) findViewById(R.id.seekbar_ll);
        this.mFormatBuilder = new StringBuilder();
        // The formatter appends into mFormatBuilder, so stringForTime must clear the builder
        // before each use.
        this.mFormatter = new Formatter(this.mFormatBuilder, Locale.getDefault());

        this.mVideoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the current-time label; progress set by playback leaves
                // it alone. Example: max 1000, progress 250 and duration 120000 ms give 0.25 ×
                // 120000 = 30000 ms.
                if (fromUser) {
                    int max = mVideoSeekbar.getMax();
                    float f = progress / (max*1.0f);
                    String stringForTime = stringForTime((int) (((float) mVideoDuration) * f));
                    mVideoCurrentTimeTv.setText(stringForTime);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                setProgressBarStatus(1);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                setProgressBarStatus(2);
            }
        });
        expandSeekbarDragZone();
    }


    /**
     * Requires the view's layout params to be MarginLayoutParams, so the view must already be
     * attached to a parent that supplies them; otherwise the cast fails.
     */
    public void addMarginBottom(int bottomMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        marginLayoutParams.bottomMargin = bottomMargin;
        setLayoutParams(marginLayoutParams);
    }

    /**
     * Swaps the progress and thumb drawables, sets the bar's height limit by reflection, and adds
     * dp_4 side margins only while dragging. The three status styles differ only in these
     * arguments.
     */
    public void resetProgressDrawable(int progressDrawableId, int thumbDrawableId, int maxHeight, boolean isDragging) {
        if (this.mVideoSeekbar != null) {
            this.mVideoSeekbar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), progressDrawableId, null));
            this.mVideoSeekbar.setThumb(ResourcesCompat.getDrawable(getResources(), thumbDrawableId, null));
            // mMaxHeight lives two classes up the hierarchy and is set via reflection
            try {
                // Looks up the field two superclass levels above the bar's runtime class. If the
                // field is missing, the exception is caught and printed, and the drawables and
                // margins are still applied below.
                Class superclass = this.mVideoSeekbar.getClass().getSuperclass();
                if (!(superclass == null || superclass.getSuperclass() == null)) {
                    Field declaredField = superclass.getSuperclass().getDeclaredField("mMaxHeight");
                    declaredField.setAccessible(true);
                    declaredField.set(this.mVideoSeekbar, maxHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mVideoSeekbar.getLayoutParams();
            if (isDragging) {
                marginLayoutParams.leftMargin = this.mVideoSeekbar.getResources().getDimensionPixelSize(R.dimen.dp_4);
                marginLayoutParams.rightMargin = this.mVideoSeekbar.getResources().getDimensionPixelSize(R.dimen.dp_4);
            } else {
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = 0;
            }
            this.mVideoSeekbar.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Sets both the row and the bar, so a faded row also stops the bar from taking touches through
     * the remapping listener.
     */
    public void setAlphaAndEnable(float alpha, boolean enable) {
        this.mVideoSeekbarLl.setAlpha(alpha);
        this.mVideoSeekbarLl.setEnabled(enable);
        this.mVideoSeekbar.setEnabled(enable);
    }

    /**
     * Stores the code and acts on only five values: 0 rewinds and hides the row, 4 applies the
     * style-2 drawables, 6 fades the row after a delay, 7 restores it, and 8 runs INIT status. Any
     * other value is only stored.
     */
    public void setPlayState(int playState) {
        this.mCurrentPlayState = playState;
        if (playState != 0) {
            if (playState != 4) {
                if (playState != 6) {
                    if (playState != 7) {
                        if (playState == 8) {
                            setProgressBarStatus(0);
                        }
                    } else {
                        setAlphaAndEnable(1.0f, true);
                    }
                } else {
                    // Re-reads mCurrentPlayState when the delay expires, so a different state
                    // arriving within 800 ms cancels the fade. An active drag is ended first so
                    // the listener still receives the position.
                    postDelayed(() -> {
                        if (EntertainShortVideoSeekBar.this.mCurrentPlayState == 6) {
                            if (EntertainShortVideoSeekBar.this.mIsSeekbarDragging) {
                                setProgressBarStatus(ENTERTAIN_SHORT_VIDEO_SEEKBAR_STOP);
                            }
                            setAlphaAndEnable(0.0f, false);
                        }
                    }, 800);
                }
            } else {
                resetProgressDrawable(R.drawable.ll_video_feed_seekbar_progress_style_2, R.drawable.shape_video_feed_seekbar_thumb_style_2, DisplayUtil.dip2px(3.33f), false);
            }
        } else {
            this.mVideoSeekbar.setProgress(0);
            this.mVideoSeekbarLl.setVisibility(GONE);
        }
    }

    /**
     * Skipped while dragging, so the user's thumb position wins until STOP is reported.
     */
    public void setProgress(int progress) {
        if (!mIsSeekbarDragging) {
            mVideoSeekbar.setProgress(progress);
        }
    }

    /**
     * Values other than 0, START and STOP do nothing.
     */
    public void setProgressBarStatus(int status) {
        if (status != 0) {
            if (status != ENTERTAIN_SHORT_VIDEO_SEEKBAR_START) {
                if (status == ENTERTAIN_SHORT_VIDEO_SEEKBAR_STOP) {
                    mIsSeekbarDragging = false;
                    resetProgressDrawable(R.drawable.ll_video_feed_seekbar_progress_style_1, R.drawable.shape_video_feed_seekbar_thumb_style_1, DisplayUtil.dip2px(2.0f), false);
                    // Dereferences the listener without a check; setVideoSeekbarListener must come
                    // before any drag ends.
                    mVideoSeekbarListener.setAllViewVisibility(true);
                    mVideoTimeRl.setVisibility(INVISIBLE);
                    mVideoTimeRl.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dkplayer_anim_alpha_out));
                    // Passes raw progress and max; the receiver converts them into a time using
                    // its own duration.
                    this.mVideoSeekbarListener.setVideoNewProgress(this.mVideoSeekbar.getProgress(), this.mVideoSeekbar.getMax());
                }
            } else {
                mIsSeekbarDragging = true;
                resetProgressDrawable(R.drawable.ll_video_feed_seekbar_progress_style_3, R.drawable.shape_video_feed_seekbar_thumb_style_3, DisplayUtil.dip2px(28.67f), true);
                mVideoSeekbarListener.setAllViewVisibility(false);
                mVideoTimeRl.setVisibility(VISIBLE);
                mVideoTimeRl.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dkplayer_anim_alpha_in));
            }
        } else if (this.mVideoDuration > 30000) {
            resetProgressDrawable(R.drawable.ll_video_feed_seekbar_progress_style_1, R.drawable.shape_video_feed_seekbar_thumb_style_1, DisplayUtil.dip2px(2.0f), false);
            mVideoAllTimeTv.setText(stringForTime((int) this.mVideoDuration));
            mVideoSeekbarLl.setVisibility(VISIBLE);
            setAlphaAndEnable(1.0f, true);
        } else {
            mVideoSeekbarLl.setVisibility(GONE);
        }
    }

    /**
     * Hiding always applies. Showing needs both progress above 0 and a duration over 30000 ms;
     * otherwise the row is left as it was, not hidden.
     */
    public void setSeekbarVisibility(boolean visibility) {
        if (!visibility) {
            mVideoSeekbarLl.setVisibility(GONE);
        } else if (mVideoSeekbar.getProgress() > 0 && mVideoDuration > 30000) {
            mVideoSeekbarLl.setVisibility(VISIBLE);
            setAlphaAndEnable(1.0f, true);
        }
    }

    public void setVideoDuration(long duration) {
        mVideoDuration = duration;
    }

    public void setVideoSeekbarListener(VideoSeekbarListener listener) {
        mVideoSeekbarListener = listener;
    }

    /**
     * Integer division drops milliseconds: 3725000 ms becomes 3725 s, which is 1 hour, 2 minutes
     * and 5 seconds. A nonzero hour count selects the three-argument branch. The shared builder is
     * reset first because the formatter appends to it.
     */
    public String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        this.mFormatBuilder.setLength(0);
        if (hours > 0) {
            return this.mFormatter.format("", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        }
        return this.mFormatter.format("", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }

    /**
     * Implemented by the host screen: one call hides or shows the other overlay views around a
     * drag, and the other applies the final position.
     */
    public interface VideoSeekbarListener {
        void setAllViewVisibility(boolean visibility);

        void setVideoNewProgress(int progress, int max);
    }
}
