/*
 * Image span that draws its drawable vertically centred on the text line instead of resting it on
 * the baseline.
 */
package com.miui.newhome.view.tagtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable b) { super(b); }

    public CenterImageSpan(Bitmap bitmap) { super(bitmap); }

    public CenterImageSpan(Context context, int resourceId) { super(context, resourceId); }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text centre is y + (ascent + descent) / 2. For example, y=100, ascent=-40 and
        // descent=10 give 85, so a drawable 30 high is moved to 85-15=70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;

        // Saving and restoring keeps the translation from leaking into later drawing on the
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
