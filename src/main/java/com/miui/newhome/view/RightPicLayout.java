/*
 * Lays out a feed item with the title at the top left, a thumbnail at the top right with a
 * duration badge on its corner, and an info footer. onMeasure lets RelativeLayout measure first.
 * It then decides whether the footer fits beside the image under the title or must drop below
 * both, re-measures the footer for that spot and fixes the total height. onLayout repeats the same
 * test to place the children. The footer's padding is rewritten on every measure pass, and in the
 * side placement its right padding depends on the feed list style setting, which the constructor
 * reads once.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

public class RightPicLayout extends RelativeLayout {

    private Context mContext;

    private View image;//缩略图
    private View time;//时长
    private View title;//标题
    private View footer;//信息Item
    private int bottomFooterTopMargin; //信息Item置底时距离上方的距离
    private int bottomFooterBottomMargin; //信息Item置底时距离下方的距离
    public int leftFooterBottomMargin; //信息Item需要被图片顶起时信息Item距离下方的距离
    public int leftFooterRightPadding; //信息Item需要被图片顶起时信息Item距离右方的距离

    public RightPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        int feedListStyleType = Settings.getFeedsListStyleOptimize();
        bottomFooterTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_5);
        bottomFooterBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_5_33);
        leftFooterBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_11);
        // A style setting of 1 selects the narrower right padding; any other value uses the wider
        // one.
        if (feedListStyleType == 1) {
            leftFooterRightPadding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3_67);
        } else {
            leftFooterRightPadding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_9_33);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure and onLayout use all four children without null checks, so the inflated
        // content must contain each of these ids.
        image = findViewById(R.id.iv_one_pic_right_pic);
        time = findViewById(R.id.ll_duration);
        title = findViewById(R.id.tv_feed_title);
        footer = findViewById(R.id.item_footer);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after onMeasure, so the sizes and the footer padding reflect the placement chosen
        // there.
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
        //按margin平移，放到图片右下角
        MarginLayoutParams lp = (MarginLayoutParams) time.getLayoutParams();
        // Margins move the badge off the image's bottom-right corner: left and top margins push it
        // right and down, while right and bottom margins pull it left and up.
        time.layout(getMeasuredWidth() - timeWidth - getPaddingRight() + lp.leftMargin - lp.rightMargin,
                imageHeight - timeHeight + getPaddingTop() + lp.topMargin - lp.bottomMargin,
                getMeasuredWidth() - getPaddingRight() + lp.leftMargin - lp.rightMargin,
                getPaddingTop() + imageHeight + lp.topMargin - lp.bottomMargin);
        // Some of the layout calls below override positions set here, so when several rules apply
        // the last one wins. Below the image, the footer spans x from 0 to the full width, because
        // onMeasure gave it padding that lines its content up with the title.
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
        //没有Footer时要把title放到中间
        if (footer.getVisibility() == View.GONE) {
            // Centers the title on the image: an image of 200 and a title of 120 give a 40 px top
            // offset.
            title.layout(getPaddingLeft(), getPaddingTop() + (imageHeight - titleHeight) / 2,
                    getPaddingLeft() + titleWidth,
                    getPaddingTop() + (imageHeight - titleHeight) / 2 + titleHeight);
        }
        // This runs last and overrides the centering above, whose offset would be negative here.
        // Example: a title of 240 and an image of 200 push the image down 20 px. The duration
        // badge keeps its earlier position.
        if (titleHeight > imageHeight) {
            //标题如果比图片高，以标题开顶部
            title.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + titleWidth,
                    getPaddingTop() + titleHeight);
            //以标题高度为基点，图片居中。
            image.layout(getMeasuredWidth() - imageWidth - getPaddingRight(),
                    getPaddingTop() + Math.abs((imageHeight - titleHeight)) / 2,
                    getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + imageHeight + Math.abs((imageHeight - titleHeight)) / 2);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //内边距先置零，在加上
        footer.setPadding(0, 0, 0, 0);
        // Zeroing the footer padding first lets RelativeLayout measure the footer's natural height
        // without padding left over from the previous pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int imageWidth = image.getMeasuredWidth();
        int imageHeight = image.getMeasuredHeight();
        int titleHeight = title.getMeasuredHeight();
        int footerHeight = footer.getVisibility() == View.GONE ? 0 : footer.getMeasuredHeight();
        // The footer sits beside the image only when the image is taller than title plus footer.
        // Image 200, title 120, footer 40 keeps it on the left; image 150 drops it below. A GONE
        // footer counts as 0.
        if (imageHeight <= titleHeight + footerHeight) {
            // Below the image the footer takes the parent's horizontal padding itself. Height is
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
            // padding, e.g. 1000 - 20 - 20 - 300 = 660. The footer's height is left out of the
            // total because it fits within the image height.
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
