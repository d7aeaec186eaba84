/*
 * Draws a row of page dots, one per page, with the current dot in the selected color; both colors
 * are chosen at construction from night mode. The size comes from the dot count, using 10 px dots
 * with 10 px gaps, plus padding. setTotalIndex re-measures and pulls the current index back into
 * range, while setCurrentIndex only redraws.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.miui.newhome.util.ScreenUtil;

public class GameCardViewPagerIndicator extends View {

  /**
   * These sizes are raw pixels, not dp.
   */
  private static final int DEFAULT_CIRCLE_RADIUS = 5;
  private static final int DEFAULT_CIRCLE_DISTANCE = 10;
  private static final int DEFAULT_TOTAL_INDEX = 5;
  private static final int DEFAULT_CURRENT_INDEX = 0;

  private int totalIndex = DEFAULT_TOTAL_INDEX;
  private int currentIndex = DEFAULT_CURRENT_INDEX;

  private Paint paint;
  private int selectedColor;
  private int unselectedColor;

  public GameCardViewPagerIndicator(Context context) {
    this(context, null);
  }

  public GameCardViewPagerIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GameCardViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint = new Paint();
    // Night mode is checked only here, so a view created before a mode change keeps the old
    // colors.
    selectedColor = Color.parseColor(ScreenUtil.isNightMode(context) ? "#66FFFFFF" : "#C9C9D3");
    unselectedColor = Color.parseColor(ScreenUtil.isNightMode(context) ? "#33FFFFFF" : "#EAEAEA");
  }

  private int measureHeight(int measureSpec) {
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    // Under EXACTLY the larger of the content height and the spec size wins, so the result can
    // exceed the exact size; AT_MOST clamps down to the limit, and UNSPECIFIED keeps the content
    // height.
    int height = DEFAULT_CIRCLE_RADIUS * 2 + getPaddingTop() + getPaddingBottom();
    if (mode == MeasureSpec.EXACTLY) {
      height = Math.max(height, size);
    } else if (mode == MeasureSpec.AT_MOST) {
      height = Math.min(height, size);
    }
    return  height;
  }

  private int measureWidth(int measureSpec) {
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    // Five dots give 5*10 + 4*10 = 90 px, plus the left and right padding.
    int width = totalIndex * DEFAULT_CIRCLE_RADIUS * 2 + (totalIndex -1) * DEFAULT_CIRCLE_DISTANCE + getPaddingLeft() + getPaddingRight();
    if (mode == MeasureSpec.EXACTLY) {
      width = Math.max(width, size);
    } else if (mode == MeasureSpec.AT_MOST) {
      width = Math.min(width, size);
    }
    return  width;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int top = getPaddingTop();
    paint.setAntiAlias(true);
    paint.setColor(unselectedColor);

    for (int i = 0; i < totalIndex; i++) {
      // Dot i spans from paddingLeft + 20*i to 10 px further, so dot 2 covers 40 to 50 px past the
      // padding.
      RectF rectf = new RectF(getPaddingLeft() + i * DEFAULT_CIRCLE_RADIUS * 2 + i * DEFAULT_CIRCLE_DISTANCE, top, getPaddingLeft() + (i + 1) * DEFAULT_CIRCLE_RADIUS * 2 + i * DEFAULT_CIRCLE_DISTANCE, top + DEFAULT_CIRCLE_RADIUS * 2);
      if (i == currentIndex) {
        paint.setColor(selectedColor);
      }
      canvas.drawOval(rectf, paint);
      // Switches back after the current dot is drawn, so the dots after it use the unselected
      // color.
      if (paint.getColor() == selectedColor) {
        paint.setColor(unselectedColor);
      }
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
  }

  public void setCurrentIndex(int currentIndex) {
    // There is no range check; an index outside 0 to totalIndex-1 marks no dot.
    this.currentIndex = currentIndex;
    invalidate();
  }

  public void setTotalIndex(int totalIndex) {
    int preTotalIndex = this.totalIndex;
    // Counts below 1 are ignored, and the previous count stays.
    if (totalIndex < 1) {
      return;
    }

    // When the count shrinks and the current index is at or past the new total, it moves back to the
    // last dot.
    if (totalIndex < preTotalIndex && this.currentIndex >= totalIndex) {
      this.currentIndex = totalIndex - 1;
    }

    this.totalIndex = totalIndex;
    invalidate();
    // A new layout is needed because the measured width depends on the dot count.
    requestLayout();
  }
}
