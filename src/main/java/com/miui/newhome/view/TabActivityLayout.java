/*
 * Shows a promotional picture, either GIF or still, and opens its target when tapped. The XML
 * constructor inflates the layout, and onFinishInflate, which runs after XML inflation, finds the
 * image and gives it a black placeholder. setActivity then loads the model's picture and installs
 * the click handler.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.activities.ActivityModel;
import com.qxr.feed.R;

public class TabActivityLayout extends RelativeLayout {
    private ImageView mImageView;

    public TabActivityLayout(Context context) {
        super(context);
    }

    public TabActivityLayout(Context context, @Nullable AttributeSet attrs) {
        super(
                context, attrs);
        LayoutInflater.from(context).inflate(R.layout.
                bottom_tab_activity, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = findViewById(R.id.item_iv);
        mImageView.setImageResource(R.color.black);
    }

    /**
     * A null model hides the whole view. Otherwise the view is shown, the picture loads as a GIF
     * or a still image according to isGif, and the click listener is replaced with one bound to
     * this model.
     */
    public void setActivity(ActivityModel model) {
        if (model == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (model.isGif()) {
                ImageLoader.loadGif(getContext(), model.getPicture(), null, mImageView);
            } else {
                ImageLoader.loadImage(getContext(), model.getPicture(), mImageView);
            }
            setOnClickListener(v -> {
                // Taps that PlayerUtils.isFastClick flags are dropped.
                if(PlayerUtils.isFastClick()) {
                    return;
                }
                // When a package name is given and that app is missing, its market page opens;
                // with no package name, or with the app installed, the deep link opens.
                if (!TextUtils.isEmpty(model.getPackageName()) && !AppUtil.isAppInstalled(getContext(), model.getPackageName())) {
                    AppUtil.openMarketPage(getContext(), model.getPackageName());
                } else {
                    AppUtil.openDeepLink(getContext(), model.getLink());
                }
            });
        }
    }
}
