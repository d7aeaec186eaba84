/*
 * Draws a rectangular border along the view's edges that shrinks as a 0–100 progress value grows,
 * on top of an inflated layout holding a thumbnail, a tip label and a duration label. onMeasure
 * caches the size and perimeter, and setProgress stores the value and requests a redraw. onDraw
 * then asks getLocation where the remaining border ends and traces it clockwise from the top-left
 * corner. setData fills the duration and the first image.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.market.sdk.utils.ListUtils;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

import java.util.List;

/**
 * <pre>
 *     desc   : 带进度指示边框的矩形
 * </pre>
 */

public class SquareProgressView extends RelativeLayout {
    private Path mPath;
    private Paint mPaint;
    /**
     * Perimeter in pixels, 2*(width+height), recomputed in onMeasure; getLocation maps the
     * progress onto it.
     */
    private int mScope;
    /**
     * Percentage: getLocation divides by 100, so 100 means the whole border has been consumed.
     */
    private float mProgress;
    private int mWidth;
    private int mHeight;
    /**
     * Reused by every getLocation call instead of a new object per draw.
     */
    private DrawLocation mLocation;
    private ImageView mIv;
    private TextView mShowTip;
    private TextView mDuration;


    public SquareProgressView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SquareProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Turns progress into a distance along the perimeter, then walks the edges in the order the
     * border is consumed: left downward, bottom rightward, right upward, top leftward. It
     * subtracts each edge length until the distance fits. Example: width 100, height 50 (perimeter
     * 300) and progress 40 give 120; minus 50 leaves 70, which fits the 100-wide bottom, so the
     * result is BOTTOM at x 70. Progress 0 gives LEFT at 0, and progress 100 ends as TOP at x 0.
     */
    private DrawLocation getLocation() {
        float distance = mScope * mProgress / 100;
        if (distance > mHeight) {
            distance -= mHeight;
            if (distance > mWidth) {
                distance -= mWidth;
                // Right and top are consumed in reverse, so their coordinate counts back from the
                // far corner.
                if (distance > mHeight) {
                    distance -= mHeight;
                    mLocation.place = Place.TOP;
                    mLocation.location = mWidth - distance;
                } else {
                    mLocation.place = Place.RIGHT;
                    mLocation.location = mHeight - distance;
                }
            } else {
                mLocation.place = Place.BOTTOM;
                mLocation.location = distance;
            }
        } else {
            mLocation.place = Place.LEFT;
            mLocation.location = distance;
        }
        return mLocation;
    }

    /**
     * Inflates the countdown layout into this view and sets up a stroke-only, anti-aliased paint;
     * the path and location holder are created once and reused by every draw.
     */
    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.video_detail_tail_recommend_countdown, this, true);
        mIv = findViewById(R.id.iv);
        mShowTip = findViewById(R.id.show_tip);
        mDuration = findViewById(R.id.duration);
        mLocation = new DrawLocation();
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.white60_no_dark, null));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_1_33));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawLocation location = getLocation();
        // After reset, each path starts at the origin, so every case traces the untouched border
        // from the top-left corner and stops at the computed point. With getLocation's example,
        // BOTTOM draws the top edge, the right edge and the bottom edge back to x 70, which is 180
        // of 300 pixels.
        mPath.reset();
        switch (location.place) {
            case LEFT:
                mPath.lineTo(mWidth, 0);
                mPath.lineTo(mWidth, mHeight);
                mPath.lineTo(0, mHeight);
                mPath.lineTo(0, location.location);
                break;
            case BOTTOM:
                mPath.lineTo(mWidth, 0);
                mPath.lineTo(mWidth, mHeight);
                mPath.lineTo(location.location, mHeight);
                break;
            case RIGHT:
                mPath.lineTo(mWidth, 0);
                mPath.lineTo(mWidth, location.location);
                break;
            case TOP:
                mPath.lineTo(location.location, 0);
                break;
            default:
                break;
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caches the measured size and perimeter that getLocation relies on; before the first
        // measure pass they are all 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mScope = 2 * (mWidth + mHeight);
    }

    /**
     * Shows the formatted duration and, only when the image list is non-empty, loads its first
     * image into the thumbnail; an empty list leaves the previous image in place.
     */
    public void setData(HomeVideoModel videoModel) {
        mDuration.setText(TimeUtil.formatTime(videoModel.getDuration()));
        List<Image> images = videoModel.getImages();
        if (!ListUtils.isEmpty(images)) {
            Image image = images.get(0);
            ImageLoader.loadRoundImageWithStroke(getContext(), image.url,
                    R.color.black_40_no_dark,
                    mIv);
        }
    }

    /**
     * Stores the percentage and schedules a redraw. Only an exact value of 100 hides the tip and
     * clears the thumbnail's foreground, and nothing here shows them again for lower values.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
        if (mProgress == 100f) {
            mShowTip.setVisibility(INVISIBLE);
            mIv.setForeground(null);

        }

    }


    /**
     * Edge on which the remaining border ends.
     */
    public enum Place {
        LEFT, BOTTOM, RIGHT, TOP,
    }

    /**
     * location is a y coordinate for LEFT and RIGHT and an x coordinate for BOTTOM and TOP.
     */
    private class DrawLocation {
        public Place place;
        public float location;
    }
}
