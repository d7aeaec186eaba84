package com.miui.newhome.view.gameview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.miui.newhome.CustomStyleables;
import com.qxr.feed.R;

/**
 * Draws the image, then a gradient overlay whose bottom corners are rounded by radius and whose
 * top corners stay square.
 */
public class GameImageView extends AppCompatImageView {

    private static final String TAG = "GameImageView";
    private int radius;
    private Paint paint1 = new Paint();
    private Paint paint2 = new Paint();
    private LinearGradient linearGradient; // 渐变色

    private RectF rectF = new RectF();
    private RectF rectBottom = new RectF();

    private int[] colors = new int[5];
    private float[] positions = new float[5];

    public GameImageView(Context context) {
        this(context, null);
    }

    public GameImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomStyleables.GameImageView, defStyleAttr, 0);
        // first attribute of the styleable: corner radius
        radius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        init();
    }

    private void init() {
        paint1.setAntiAlias(true);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        colors = new int[]{
                getContext().getColor(R.color.game_recommend_one_bg),
                getContext().getColor(R.color.game_recommend_two_bg),
                getContext().getColor(R.color.game_recommend_three_bg),
                getContext().getColor(R.color.game_recommend_four_bg),
                getContext().getColor(R.color.game_recommend_five_bg)
        };
        // Stop positions are fractions of the view height. At 200 px the stops fall at 0, 24, 42,
        // 70 and 200 px, so the last 65% blends toward the fifth color.
        positions = new float[]{0.0f, 0.12f, 0.21f, 0.35f, 1.0f};
        paint2.setColor(getContext().getColor(R.color.game_recommend_five_bg));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is null until the first onSizeChanged, so no overlay is drawn before
        // layout.
        if (linearGradient != null) {
            rectBottom.left = 0;
            rectBottom.right = getWidth();
            // This strip spans the bottom 2 * radius. The gradient rect covers its upper half, so
            // only its rounded lower corners show, filled with the fifth color.
            rectBottom.top = getHeight() - radius * 2;
            rectBottom.bottom = getHeight();
            canvas.drawRoundRect(rectBottom, radius, radius, paint2);
            paint1.setShader(linearGradient);
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getWidth();
            rectF.bottom = getHeight() - radius;
            canvas.drawRect(rectF, paint1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end point is in pixels, so it must be rebuilt whenever the height
        // changes.
        linearGradient = new LinearGradient(0, 0, 0, getHeight(), colors, positions, Shader.TileMode.CLAMP);
    }
}
