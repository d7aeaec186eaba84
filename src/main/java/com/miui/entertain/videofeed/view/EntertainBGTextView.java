/*
 * A text view that paints one fixed drawable across its whole area. The drawable is rasterized
 * once into a bitmap when the view is built. Each draw first renders the normal text, then
 * stretches that bitmap over the view's current bounds, so the bitmap is painted on top of the
 * text.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qxr.feed.R;

public class EntertainBGTextView extends AppCompatTextView {
    private Bitmap mBitMap;
        private Rect mRect;

    public EntertainBGTextView(Context context) {
        super(context);
        init();
    }

    public EntertainBGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EntertainBGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRect = new Rect();
        Drawable d = getContext().getDrawable(R.drawable.entertain_abs_bg_ic);
        // The bitmap takes the drawable's intrinsic size, for example 40x20 px, and the drawable
        // is drawn into all of it; this happens only once per view instance, not on every frame.
        mBitMap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitMap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = getWidth();
        mRect.bottom = getHeight();
        // A null source rect uses the whole bitmap, so a 40x20 bitmap is scaled to fill a 200x60
        // view; mRect is reused to avoid allocating during draw.
        canvas.drawBitmap(mBitMap, null, mRect, null);
    }
}
