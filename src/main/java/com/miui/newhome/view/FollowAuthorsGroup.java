/*
 * Lays out its visible children in a row from left to right, each one overlapping the previous by
 * scaleWidth pixels, which the field note describes as overlapping images. onMeasure sizes the
 * group with wrapping: a child that would pass the available width starts a new line, and line
 * heights are summed. onLayout does not wrap; it places every child on the top row, so the
 * measured height and the drawn layout match only when all children fit on one line. Children must
 * carry MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.miui.newhome.CustomStyleables;
import com.miui.newhome.util.LogUtil;
import com.qxr.feed.R;

public class FollowAuthorsGroup extends ViewGroup {

    private static final String TAG = "FollowAuthorsGroup";

    /**
     * Read from styled attribute index 0 in the two attribute-taking constructors; the
     * one-argument constructor leaves it at 0, which means no overlap.
     */
    private int scaleWidth;//图片横向重叠的距离

    public FollowAuthorsGroup(Context context) {
        super(context);
    }

    /**
     * Converts dp to pixels with the display density; 10 dp at density 3 gives 30 px.
     */
    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }


    /**
     * Margins are read in both measure and layout, so every child needs MarginLayoutParams even
     * when no layout attributes are given.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.i(TAG, "onLayout: " + scaleWidth);

        int cCount = getChildCount();
        int paddingTop = getPaddingTop();
        int cWidth = 0;
        int cHeight = 0;
        MarginLayoutParams cParams = null;

        int lineHeight = 0;

        //开始放置
        int cl = getPaddingLeft(), ct = 0, cr = 0, cb = 0;
        // 已放置的子View数量
        int curLine = 0;

        // Each visible child is placed at cl, and the next left edge is pulled back by scaleWidth
        // so the following child overlaps it; children 40 px wide with scaleWidth 12 start at 0,
        // 28 and 56.
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            cWidth = child.getMeasuredWidth();
            cHeight = child.getMeasuredHeight();
            cParams = (MarginLayoutParams) child.getLayoutParams();

            int cWidthSpace = cWidth + cParams.leftMargin + cParams.rightMargin;
            int cHeightSpace = cHeight + cParams.topMargin + cParams.bottomMargin;

            //这里已经默认都是一行可以完全放下了，不需要折行
            cr = cl + cWidthSpace;
            // Every child shares the top edge made from the top padding plus its own top margin;
            // no child moves down to a second row.
            ct = paddingTop + cParams.topMargin;
            cb = ct + child.getMeasuredHeight();

            //对子View进行real的布局
            child.layout(cl + cParams.leftMargin, ct, cr - cParams.rightMargin, cb);
            //布局好之后需要记录一下当前位置,以作为下面计算的参考
            int nextLeft;
            // curLine counts placed children and is compared with the last index of all children,
            // GONE ones included; when it matches, no overlap is subtracted.
            if (curLine != cCount - 1) {
                nextLeft = cr - scaleWidth;
            } else {
                nextLeft = cr;
            }
            LogUtil.i(TAG, "left = " + cl + ", right = " + cr + ",\tmaxWidth = " + nextLeft + ", childWidth = " + cWidthSpace);

            //看一下当前的高度对比一下当前行的最大高度
            lineHeight = Math.max(lineHeight, cHeightSpace);
            curLine++;
            //重置left值
            cl = nextLeft;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //综合高度
        int width = 0;
        int height = 0;

        //父布局传递下来的宽高情况
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        //mode有EXACTLY ,AT_MOST, UNSPECIFIED三种情况
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 当前行已有的子View数量
        int lines = 0;
        // 每个子view的宽高
        int cWidth = 0;
        int cHeight = 0;

        MarginLayoutParams cParams;

        //记录一下当前行的具体宽高信息
        int lWidth = 0;
        int lHeight = 0;

        // 子View的数量
        int cCount = getChildCount();
        //对每一个子view进行测量
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //如果某个子View没有显示,那么它便不管它,Google的API上解释到:只要View不要GONE,就要把它的尺寸考虑在自定义的View的范围之内
            if (child.getVisibility() == GONE) {
                // A GONE last child ends the loop before the usual final step, so the pending line
                // is folded into the totals here.
                if (i == cCount - 1) {
                    width = Math.max(width, lWidth);
                    height += lHeight;
                }
                continue;
            }
            //测量出每个View的宽高
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            cParams = (MarginLayoutParams) child.getLayoutParams();

            cWidth = child.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            cHeight = child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;

            //如果加上当前的子View的宽度,大于父View传递下来的sizeWidth,那么应该折行了
            if (lWidth + cWidth - (lines > 0 ? scaleWidth : 0) > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                //此行的最大宽度
                width = Math.max(width, lWidth);
                //高度就加起来
                height += lHeight;
                //新的一行从当前子View开始
                lWidth = cWidth;
                lHeight = cHeight;
                // The increment below raises this to 1, so the next child on the new line overlaps
                // this one.
                lines = 0;
            } else {
                //不需要折行
                lHeight = Math.max(cHeight, lHeight);
                lWidth += cWidth - (lines > 0 ? scaleWidth : 0);
            }

            //最后把剩下的信息进行更新处理
            if (i == cCount - 1) {
                width = Math.max(lWidth, width);
                // 叠加高度
                height += lHeight;
            }
            lines++;
        }

        // EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED use the content size plus
        // padding, which is not clamped to the parent's limit.
        int sizeW = mode == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight();//wrap_content
        int sizeH = mode2 == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(sizeW, sizeH);
    }

    public FollowAuthorsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, CustomStyleables.FollowCustomRroup);
        // Falls back to the dp_12_67 dimension in pixels when index 0 is not set, then truncates
        // the result to int.
        scaleWidth = (int) a.getDimension(0,
                getResources().getDimensionPixelSize(R.dimen.dp_12_67)); //default 12.67dp
        a.recycle();//释放资源
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public FollowAuthorsGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, CustomStyleables.FollowCustomRroup);
        scaleWidth = (int) a.getDimension(0,
                getResources().getDimensionPixelSize(R.dimen.dp_12_67));
        a.recycle();//释放资源
    }
}
