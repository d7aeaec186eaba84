/*
 * Item decoration that leaves a fixed gap on the right of each RecyclerView child, with optional
 * outer margins on the first and last items. The constructors set the gap size: 2 pixels with the
 * theme's list divider, a drawable's intrinsic height, or an explicit height with a solid-color
 * paint that also turns on the outer margins. onDraw keeps the default behaviour. The private
 * helpers paint the drawable and/or a rectangle either beside each child or below every child
 * except the last.
 */
package com.miui.home.feed.ui.listcomponets.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qxr.feed.R;

public class CircleListDivider extends RecyclerView.ItemDecoration {

        /**
         * Theme attribute read by the base constructor to get the default divider drawable.
         */
        private static final int[] ATTRS = new int[] {
                android.R.attr.listDivider
        };

        private int marginStartOrEnd;//首尾条目外侧的边距，仅在按颜色绘制时设置。
        private int mOrientation;
        private Drawable mDivider;
        private int mDividerHeight = 2;
        /**
         * Created only by the color constructor; while it is null the helpers draw no rectangle.
         */
        private Paint mPaint;

        public CircleListDivider(Context context, int orientation) {
            // Only the two LinearLayoutManager orientations are accepted; the value is stored, but
            // getItemOffsets does not read it.
            if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
                throw new IllegalArgumentException("请输入正确的参数！");
            }
            mOrientation = orientation;

            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            // The TypedArray is recycled as soon as the drawable has been read, as the framework
            // requires.
            a.recycle();
            marginStartOrEnd = 0;
        }


        public CircleListDivider(Context context, int orientation, int drawableId) {
            this(context, orientation);
            // Replaces the theme divider, and the gap then matches the drawable's own height.
            mDivider = ContextCompat.getDrawable(context, drawableId);
            mDividerHeight = mDivider.getIntrinsicHeight();
        }

        public CircleListDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
            this(context, orientation);
            // The outer margin equals the feed item's left content margin; the theme divider set
            // by the base constructor stays in mDivider.
            this.marginStartOrEnd = context.getResources().getDimensionPixelSize(R.dimen.feed_item_content_margin_left);
            mDividerHeight = dividerHeight;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(dividerColor);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets follow the adapter position. With 5 items, a gap of 2 and a margin of 16,
            // item 0 gets left 16 and right 2, items 1 to 3 get right 2, and item 4 gets right 16
            // with no gap. A single item takes the first branch, so its right side gets the gap,
            // not the end margin.
            int itemPosition = parent.getChildPosition(view);
            int count = parent.getAdapter().getItemCount();
            if (itemPosition == 0) {
                outRect.set(marginStartOrEnd, 0, mDividerHeight, 0);
            } else if(itemPosition < count - 1) {
                outRect.set(0, 0, mDividerHeight, 0);
            } else {
                outRect.set(0, 0, marginStartOrEnd, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        private void drawVertical(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each bar starts at the child's right edge plus its right margin, is
                // mDividerHeight wide, and spans the parent's padded height.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDividerHeight;
                if (mDivider != null) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                if (mPaint != null) {
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }

        private void drawHorizontal(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            // Comparing each child's layout position with the last adapter index leaves no bar
            // under the final item.
            int lastPositon = parent.getLayoutManager().getItemCount() - 1;
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDividerHeight;
                int layoutPositon = parent.getChildLayoutPosition(child);
                if (layoutPositon != lastPositon) {
                    if (mDivider != null) {
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    }
                    if (mPaint != null) {
                        c.drawRect(left, top, right, bottom, mPaint);
                    }
                }
            }
        }
}
