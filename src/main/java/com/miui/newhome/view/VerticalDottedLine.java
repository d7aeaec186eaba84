/*
 * Draws one dashed line through the centre of the view, horizontal or vertical. Dash length, gap,
 * stroke width, colour and orientation come from styled attributes read once in the constructor.
 * The paint built there is reused by onDraw, and setBgColor changes its colour and redraws.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.miui.newhome.CustomStyleables;

public class VerticalDottedLine extends View {

  /**
   * Any orientation value other than ORIENTATION_HORIZONTAL draws vertically.
   */
  public static int ORIENTATION_HORIZONTAL = 0;
  public static int ORIENTATION_VERTICAL = 1;

  private Paint mPaint;
  private int orientation;

  public VerticalDottedLine(Context context) {
    this(context, null);
  }

  public VerticalDottedLine(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a =
        context.getTheme().obtainStyledAttributes(attrs, CustomStyleables.VerticalDottedLine, 0, 0);
    int paintColor, lineWidth, gapWidth, strokeWidth;

    // attribute indexes: line width, gap width, stroke width, paint color, orientation
    try {
      // Unset attributes fall back to a 5 px dash, 5 px gap, 3 px stroke, opaque black and
      // horizontal.
      lineWidth = a.getDimensionPixelSize(0,5);
      gapWidth = a.getDimensionPixelSize(1,5);

      strokeWidth = a.getDimensionPixelSize(2,3);

      paintColor = a.getColor(3,0XFF000000);

      orientation = a.getInt(4,ORIENTATION_HORIZONTAL);
    } finally {
      // Recycled in finally so the TypedArray is returned even if a read throws.
      a.recycle();
    }

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setColor(paintColor);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(strokeWidth);
    // The intervals alternate on and off lengths, so the defaults draw 5 px, skip 5 px, and repeat
    // from phase 0.
    mPaint.setPathEffect(new DashPathEffect(new float[] {lineWidth, gapWidth}, 0));
  }

  @Override
  protected void onDraw(Canvas canvas) {

    if( orientation == ORIENTATION_HORIZONTAL ){
      // For example, a 4 px tall view gives y = 2, so a 3 px stroke covers 0.5 to 3.5.
      float mid = getHeight()* 0.5f;
      canvas.drawLine(0,mid,getWidth(),mid,mPaint);
    } else {
      float mid = getWidth() * 0.5f;
      canvas.drawLine(mid,0,mid,getHeight(),mPaint);
    }
  }

  /**
   * Changes the colour used for the dashes and invalidates so onDraw repaints with it.
   */
  public void setBgColor(@NonNull int color ){
    mPaint.setColor(color);
    invalidate();
  }
}
