/*
 * Ad download/open button whose text, left icon and optional progress fill follow a status code
 * and a display type. setType picks the type and sets visibility and padding. setStatus and
 * setDownLoadProgress store their values and then re-render through one of two paths: short text
 * for TYPE_CHANGE_COLOR, and HTML strings otherwise. For the delayed types, changeBackground posts
 * a message through a handler that holds the button weakly. That message shows the button and, for
 * TYPE_CHANGE_COLOR, turns on the progress background drawn in onDraw. destory drops pending
 * messages, and resetBackground returns the button to its starting look.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.qxr.feed.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class AdActionButton extends AppCompatButton {
    public static final int STATUS_START_DOWNLOAD = 1;
    public static final int STATUS_START_DOWNLOADING = 2;
    public static final int STATUS_START_PAUSE = 3;
    public static final int STATUS_START_READY_TO_OPEN = 4;
    public static final int STATUS_START_INSTALLING = 5;
    public static final int STATUS_READY_TO_VIEW = 6;

    public static final int TYPE_HIDE = 0;//不显示
    public static final int TYPE_SHOW_AFTER = 1;//延迟出现
    public static final int TYPE_CHANGE_COLOR = 2;//显示，背景色根据下载进度变化
    public static final int TYPE_NOT_CHANGE = 3;//正常显示

    private static final int MESSAGE_WHAT = 1001;

    private static final Long DELAY_MILLIS = 3000L;

    @IntDef({STATUS_START_DOWNLOAD, STATUS_START_DOWNLOADING, STATUS_START_PAUSE, STATUS_START_READY_TO_OPEN, STATUS_START_INSTALLING, STATUS_READY_TO_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACTION_STATE {}

    protected int mDownLoadProgress = 0;
    protected int mStatus;
    private int mType = TYPE_HIDE;
    /**
     * Denominator of the fill fraction in onDraw. It is also the value INSTALLING sets the
     * progress to in the short-text path.
     */
    private int mMaxProgress = 100;

    private Drawable mDownloadDrawable;
    private Drawable mDetailDrawable;
    private Drawable mPauseDrawable;
    private Drawable mOpenDrawable;
    private ADHandle mHandler;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    /**
     * This field is static, so every instance shares it. The handler sets it true, and any
     * instance's resetBackground sets it false.
     */
    private static boolean mIsShowBg = false;

    public AdActionButton(Context context) {
        this(context, null);
    }

    public AdActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(0);
        setGravity(Gravity.CENTER);
        mDownloadDrawable = getResources().getDrawable(R.drawable.ic_xiazai, context.getTheme());
        mDetailDrawable = getResources().getDrawable(R.drawable.ic_xiangqing, context.getTheme());
        mPauseDrawable = getResources().getDrawable(R.drawable.ic_ad_pause, context.getTheme());
        mOpenDrawable = getResources().getDrawable(R.drawable.ic_ad_open, context.getTheme());
    }

    /**
     * HIDE and SHOW_AFTER both start GONE. SHOW_AFTER becomes visible only when the delayed
     * message from changeBackground arrives. CHANGE_COLOR gets padding around the text and an
     * antialiased paint for the progress shapes. Any other value leaves the view as it is.
     */
    private void initViewByType() {
        switch (mType) {
            case TYPE_HIDE:
            case TYPE_SHOW_AFTER:
                setVisibility(View.GONE);
                break;
            case TYPE_CHANGE_COLOR:
                setVisibility(View.VISIBLE);
                setPadding(getResources().getDimensionPixelSize(R.dimen.dp_10),
                        getResources().getDimensionPixelSize(R.dimen.dp_3),
                        getResources().getDimensionPixelSize(R.dimen.dp_10),
                        getResources().getDimensionPixelSize(R.dimen.dp_3));
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                break;
            case TYPE_NOT_CHANGE:
                setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Tints the text and all four icons with one color, then re-renders with updateViewStatus for
     * every type. A TYPE_CHANGE_COLOR button therefore also gets the HTML text here.
     */
    public void changeActionButtonStyle() {
        int color = getResources().getColor(R.color.black_80, getContext().getTheme());
        setTextColor(color);
        mDownloadDrawable.setTint(color);
        mDetailDrawable.setTint(color);
        mPauseDrawable.setTint(color);
        mOpenDrawable.setTint(color);
        updateViewStatus();
    }

    /**
     * Short-text render used for TYPE_CHANGE_COLOR. It also sets mDownLoadProgress, which drives
     * the fill width. DOWNLOAD and PAUSE reset it to 0 (no fill), INSTALLING sets it to the
     * maximum (full fill), and DOWNLOADING keeps the last value given.
     */
    private void updateViewStatusByType() {
        switch (mStatus) {
            case STATUS_START_DOWNLOAD:
                setCompoundDrawablesWithIntrinsicBounds(mDownloadDrawable, null, null, null);
                setText(R.string.ad_action_button_status_download);
                mDownLoadProgress = 0;
                invalidate();
                break;
            case STATUS_START_DOWNLOADING:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setText(getResources().getString(R.string.ad_action_button_status_downloading_simple) + " " + mDownLoadProgress + "%");
                invalidate();
                break;
            case STATUS_START_PAUSE:
                setCompoundDrawablesWithIntrinsicBounds(mPauseDrawable, null, null, null);
                setText(" " + getResources().getString(R.string.ad_action_button_status_pausing_simple));
                mDownLoadProgress = 0;
                invalidate();
                break;
            case STATUS_READY_TO_VIEW:
                setCompoundDrawablesWithIntrinsicBounds(mDetailDrawable, null, null, null);
                setText(R.string.ad_action_button_status_view);
                break;
            case STATUS_START_INSTALLING:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setText(getResources().getString(R.string.ad_action_button_status_installing_simple));
                mDownLoadProgress = getMaxProgress();
                invalidate();
                break;
            case STATUS_START_READY_TO_OPEN:
                setCompoundDrawablesWithIntrinsicBounds(mOpenDrawable, null, null, null);
                setText(R.string.ad_action_button_status_launch);
                break;
        }
    }

    /**
     * Acts only for TYPE_CHANGE_COLOR and TYPE_SHOW_AFTER. The handler is created once and bound
     * to the Looper of the calling thread. Calling this again queues another delayed message and
     * leaves earlier ones in place.
     */
    public void changeBackground() {
        if (getType() == TYPE_CHANGE_COLOR || getType() == TYPE_SHOW_AFTER) {
            if (mHandler == null) {
                mHandler = new ADHandle(this);
            }
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, DELAY_MILLIS);
        }
    }

    /**
     * Removes every pending message and callback of the handler, so a button torn down within the
     * delay is not shown afterwards. For other types, or when no handler was ever created, nothing
     * happens.
     */
    public void destory() {
        if (getType() == TYPE_CHANGE_COLOR || getType() == TYPE_SHOW_AFTER) {
            //清空消息队列
            if (mHandler == null) {
                return;
            }
            mHandler.clearMessage();
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public int getType() {
        return mType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getType() == TYPE_CHANGE_COLOR && mIsShowBg) {
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mPaint.setColor(getResources().getColor(R.color.ad_action_btn_bg, null));
            RectF rectF = new RectF(0, 0, mWidth, mHeight);
            int roundRadius = getResources().getDimensionPixelSize(R.dimen.dp_14);//通过控制roundRadius来改变矩形的圆角
            canvas.drawRoundRect(rectF,roundRadius, roundRadius, mPaint);
            mPaint.setColor(getResources().getColor(R.color.ad_action_btn, null));
            // The fill width is the cached width scaled by progress over maximum. Example: width
            // 200, progress 30 and max 100 give rightX 60. Both rectangles use the same corner
            // radius and are drawn after super.onDraw, so they sit on top of what the button
            // already painted.
            int rightX = (int)((float)mWidth * ((float)mDownLoadProgress * 1.0f / (float)getMaxProgress()));
            RectF rectF1 = new RectF(0, 0, rightX, mHeight);
            canvas.drawRoundRect(rectF1,roundRadius, roundRadius, mPaint);
        }
    }

    /**
     * The size is cached only for TYPE_CHANGE_COLOR, the one type onDraw paints shapes for.
     * onSizeChanged below keeps it current and redraws.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getType() == TYPE_CHANGE_COLOR) {
            mHeight = getMeasuredHeight();
            mWidth = getMeasuredWidth();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getType() == TYPE_CHANGE_COLOR) {
            mWidth = w;
            mHeight = h;
            invalidate();
        }
    }

    /**
     * Both branches clear the shared background flag, redraw, and drop any background resource.
     * They differ only in whether the view ends up GONE (the hidden types) or VISIBLE.
     */
    public void resetBackground() {
        switch (getType()) {
            case TYPE_HIDE:
            case TYPE_SHOW_AFTER:
                if (getVisibility() != View.GONE) {
                    setVisibility(View.GONE);
                }
                mIsShowBg = false;
                invalidate();
                setBackgroundResource(0);
                break;
            case TYPE_CHANGE_COLOR:
            case TYPE_NOT_CHANGE:
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                mIsShowBg = false;
                invalidate();
                setBackgroundResource(0);
                break;
        }
    }

    /**
     * Stores the value and re-renders the current status, so the text shows the new number only
     * while the status is DOWNLOADING. In the TYPE_CHANGE_COLOR path the stored value can be
     * overwritten right away; for example, INSTALLING replaces it with the maximum.
     */
    public void setDownLoadProgress(int progress) {
        this.mDownLoadProgress = progress;
        if (getType() != TYPE_CHANGE_COLOR) {
            updateViewStatus();
        } else {
            updateViewStatusByType();
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    public void setStatus(@ACTION_STATE int status) {
        this.mStatus = status;
        if (getType() != TYPE_CHANGE_COLOR) {
            updateViewStatus();
        } else {
            updateViewStatusByType();
        }
    }

    /**
     * The type set here decides which render path setStatus and setDownLoadProgress take and
     * whether onMeasure caches the size. A status set before the type was rendered by the other
     * path, and stays that way until it is set again.
     */
    public void setType(int type) {
        mType = type;
        initViewByType();
    }

    protected void updateViewStatus() {
        switch (mStatus) {
            case STATUS_START_DOWNLOAD:
                setCompoundDrawablesWithIntrinsicBounds(mDownloadDrawable, null, null, null);
                setText(R.string.ad_action_button_status_download);
                break;
            case STATUS_START_DOWNLOADING:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // The string resource takes the progress as its format argument, and Html.fromHtml
                // parses its markup before display.
                setText(Html.fromHtml(getResources().getString(R.string.ad_action_button_status_downloading, mDownLoadProgress)));
                break;
            case STATUS_START_PAUSE:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setText(Html.fromHtml(getResources().getString(R.string.ad_action_button_status_pausing)));
                break;
            case STATUS_READY_TO_VIEW:
                setCompoundDrawablesWithIntrinsicBounds(mDetailDrawable, null, null, null);
                setText(R.string.ad_action_button_status_view);
                break;
            case STATUS_START_INSTALLING:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setText(Html.fromHtml(getResources().getString(R.string.ad_action_button_status_installing)));
                break;
            case STATUS_START_READY_TO_OPEN:
                setCompoundDrawablesWithIntrinsicBounds(mOpenDrawable, null, null, null);
                setText(R.string.ad_action_button_status_launch);
                break;
        }
    }

    /**
     * Holds the button through a WeakReference, so a queued delayed message does not keep a
     * discarded button alive. Once the reference is cleared, the message is ignored.
     */
    private static class ADHandle extends Handler {
        private WeakReference<AdActionButton> button;
        private ADHandle(AdActionButton button) {
            this.button = new WeakReference<AdActionButton>(button);
        }

        public void clearMessage() {
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (button == null || button.get() == null) {
                return;
            }
            AdActionButton view = button.get();
            if (view == null) {
                return;
            }
            if (msg.what == MESSAGE_WHAT) {
                int type = view.getType();
                switch (type) {
                    case TYPE_SHOW_AFTER:
                        view.setVisibility(View.VISIBLE);
                        break;
                    case TYPE_CHANGE_COLOR:
                        view.setVisibility(View.VISIBLE);
                        // The flag is static, so this turns on the progress background for every
                        // TYPE_CHANGE_COLOR button, but only this one is redrawn here.
                        mIsShowBg = true;
                        button.get().invalidate();
                        break;
                }
            }
        }
    }
}
