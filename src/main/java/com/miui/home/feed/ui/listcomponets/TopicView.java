/*
 * A compound topic label that inflates topic_layout into itself and exposes setters for an image
 * URL, label text and colours given as strings.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

public class TopicView extends LinearLayout {

    private ImageView mIvLabel;
    private TextView mTvLabel;
    private ImageView mArrowView;
    private LinearLayout llContainer;
    private RelativeLayout llLogo;

    public TopicView(Context context) {
        super(context);
        init();
    }

    public TopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, so the child views exist before any setter runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_layout, this);
        mIvLabel = findViewById(R.id.iv_label);
        mTvLabel = findViewById(R.id.tv_label);
        mArrowView = findViewById(R.id.arrow_view);
        llContainer = findViewById(R.id.ll_container);
        llLogo = findViewById(R.id.ll_logo);
    }

    /**
     * Overloads View.setBackgroundColor(int) rather than replacing it. It tints the container's
     * background, which must be a GradientDrawable, and Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public void setBackgroundColor(String color) {
        ((GradientDrawable) llContainer.getBackground()).setColor(Color.parseColor(color));
    }

    public void setLabelImage(String labelImage) {
        ImageLoader.loadCircleImage(getContext(), labelImage, mIvLabel);
    }

    public void setLabelText(String labelText) {
        mTvLabel.setText(labelText);
    }

    /**
     * One colour string drives the label text, the logo background fill and the arrow's colour
     * filter together, so they always match.
     */
    public void setTextColor(String textColor) {
        mTvLabel.setTextColor(Color.parseColor(textColor));
        ((GradientDrawable) llLogo.getBackground()).setColor(Color.parseColor(textColor));
        mArrowView.setColorFilter(Color.parseColor(textColor));
    }
}
