/*
 * Lays out a feed item with the title at the top left, a thumbnail at the top right with a
 * duration badge pinned to the thumbnail's top-right corner, and an info footer. The footer either
 * sits under the title or drops below everything. onMeasure runs RelativeLayout's measure, picks
 * the footer's spot by comparing the image height with title plus footer, re-measures the footer
 * and fixes the height. onLayout repeats that comparison to place each child. The footer's padding
 * is rewritten on every measure pass.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qxr.feed.R;

public class RightPicLayoutNew extends RelativeLayout {

    private Context mContext;

    private View image;//缩略图
    private View time;//时长
    private View title;//标题
    private View footer;//信息Item
    private int bottomFooterTopMargin; //信息Item置底时距离上方的距离
    private int bottomFooterBottomMargin; //信息Item置底时距离下方的距离
    public int leftFooterBottomMargin; //信息Item需要被图片顶起时信息Item距离下方的距离
    public int leftFooterRightPadding; //信息Item需要被图片顶起时信息Item距离右方的距离

    public RightPicLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Pixel sizes are resolved once here. The public fields are read again on every measure
        // and layout pass.
        bottomFooterTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_5);
        bottomFooterBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_5_33);
        leftFooterBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
        leftFooterRightPadding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_9_33);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each of these ids must exist in the inflated content, since onMeasure and onLayout use
        // every child without a null check.
        image = findViewById(R.id.iv_one_pic_right_pic);
        time = findViewById(R.id.ll_duration);
        title = findViewById(R.id.tv_feed_title);
        footer = findViewById(R.id.item_footer);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int imageWidth = image.getMeasuredWidth();
        int imageHeight = image.getMeasuredHeight();
        int timeWidth = time.getMeasuredWidth();
        int timeHeight = time.getMeasuredHeight();
        int titleWidth = title.getMeasuredWidth();
        int titleHeight = title.getMeasuredHeight();
        int footerHeight = footer.getMeasuredHeight();
        //排布除Footer外的部分
        image.layout(getMeasuredWidth() - imageWidth - getPaddingRight(),
                getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getPaddingTop() + imageHeight);
        // The badge sits flush with the image's top-right corner, and its layout margins are not
        // applied.
        time.layout(getMeasuredWidth() - timeWidth - getPaddingRight(),
                getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getPaddingTop() + timeHeight);
        // Later calls may replace these positions, and the last applicable rule wins. Below the
        // image, the footer spans the full width, because onMeasure padded it to match the parent.
        title.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + titleWidth,
                getPaddingTop() + titleHeight);
        //判断是否需要置底
        if (imageHeight <= titleHeight + footerHeight) {
            //置底时设置到图片下方
            footer.layout(0, getPaddingTop() + Math.max(titleHeight, imageHeight)
                            + bottomFooterTopMargin,
                    getMeasuredWidth(),
                    getMeasuredHeight() - bottomFooterBottomMargin);
        } else {
            //非置底时设置到左下角
            footer.layout(getPaddingLeft(), getMeasuredHeight() - footerHeight - leftFooterBottomMargin,
                    getPaddingLeft() + titleWidth,
                    getMeasuredHeight() - leftFooterBottomMargin);
        }
        if (footer.getVisibility() == View.GONE) {//没有Footer时要把title放到中间
            // Example: an image of 180 and a title of 100 give a 40 px top offset.
            title.layout(getPaddingLeft(), getPaddingTop() + (imageHeight - titleHeight) / 2,
                    getPaddingLeft() + titleWidth,
                    getPaddingTop() + (imageHeight - titleHeight) / 2 + titleHeight);
        }
        if (titleHeight > imageHeight) {//如果标题比图片高
            // This runs last, so it overrides the centering above. The image and the badge both
            // move down by half the height difference, e.g. 20 px for a title of 240 and an image
            // of 200, so the badge stays on the image's corner.
            title.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + titleWidth,
                    getPaddingTop() + titleHeight);
            image.layout(getMeasuredWidth() - imageWidth - getPaddingRight(),
                    getPaddingTop() + Math.abs((imageHeight - titleHeight)) / 2,
                    getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + imageHeight + Math.abs((imageHeight - titleHeight)) / 2);
            time.layout(getMeasuredWidth() - timeWidth - getPaddingRight(),
                    getPaddingTop() + Math.abs((imageHeight - titleHeight)) / 2,
                    getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + timeHeight + Math.abs((imageHeight - titleHeight)) / 2);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //内边距先置零，在加上
        footer.setPadding(0, 0, 0, 0);
        // Zeroing the padding first lets RelativeLayout measure the footer's natural height
        // without the previous pass's padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int imageWidth = image.getMeasuredWidth();
        int imageHeight = image.getMeasuredHeight();
        int titleHeight = title.getMeasuredHeight();
        int footerHeight = footer.getVisibility() == View.GONE ? 0 : footer.getMeasuredHeight();
        // The footer goes beside the image only when the image is taller than title plus footer,
        // as with image 200, title 120 and footer 40. Image 150 sends it below. A GONE footer
        // counts as 0.
        if (imageHeight <= titleHeight + footerHeight) {
            // Below the image, the footer mirrors the parent's horizontal padding. Height is
            // max(title, image) plus the footer, the vertical padding and both footer margins.
            footer.setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
            footer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
            //重新计算高度，将bottom给加上
            setMeasuredDimension(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                            Math.max(titleHeight, imageHeight) + footerHeight + getPaddingTop() + getPaddingBottom() +
                                    bottomFooterTopMargin + bottomFooterBottomMargin, MeasureSpec.EXACTLY));
        } else {
            // Beside the image, the footer is exactly the width left of the image inside the
            // padding, e.g. 1000 - 20 - 20 - 300 = 660. Only the bottom margin is added to the
            // height, since the footer fits within the image height.
            footer.setPadding(0, 0, leftFooterRightPadding, 0);
            footer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - imageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
            //重新计算高度，将bottom给加上
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    Math.max(titleHeight, imageHeight) + getPaddingTop() + getPaddingBottom() + leftFooterBottomMargin,
                    MeasureSpec.EXACTLY));
        }
    }
}
