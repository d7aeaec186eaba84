/*
 * Horizontal bar built in code: a square icon, a weighted column holding title and description,
 * and a button label. It starts hidden. updateData fills it from a DetailGameInfo and shows it, or
 * hides it when the info is null. A tap anywhere on the bar hands that same info to the listener.
 * onBookingGame refreshes the button only when the incoming info equals the one shown.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

/**
 * 详情页底部的游戏条：图标、名称、描述和按钮（下载/预约/打开），点击交给IClickJumpListener；
 * 收起后只剩图标和按钮
 */
public class DetailGameView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mDesc;
    private final TextView mButton;
    private DetailGameInfo mInfo;
    private IClickJumpListener mClickJumpListener;

    public DetailGameView(Context context) {
        this(context, null);
    }

    public DetailGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Icon side length comes from the dp_40 dimension resource.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.dp_40);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mDesc = new TextView(context);
        texts.addView(mTitle);
        texts.addView(mDesc);
        // Width 0 with weight 1 gives the text column all the space between the icon and the
        // button.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mButton = new TextView(context);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            // Both checks stop the callback from firing before a listener or data has been set.
            if (mClickJumpListener != null && mInfo != null) {
                mClickJumpListener.clickJump(mInfo);
            }
        });
        // Stays hidden until updateData receives non-null info.
        setVisibility(GONE);
    }

    public void setIClickJumpListener(IClickJumpListener listener) {
        mClickJumpListener = listener;
    }

    /**
     * 没有游戏时隐藏；视频详情页不显示描述
     */
    public void updateData(boolean isVideo, DetailGameInfo info) {
        // Stored even when null, so later clicks and booking results are then ignored.
        mInfo = info;
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.loadRoundImage(getContext(), info.gameIcon, R.drawable.shape_game_icon_bg, mIcon);
        mTitle.setText(info.gameName);
        mDesc.setText(info.cardDesc);
        mDesc.setVisibility(isVideo ? GONE : VISIBLE);
        // onBookingGame recomputes this label after changing bookedGame.
        mButton.setText(info.getGameButtonText(getContext()));
    }

    /**
     * 收起成只有图标和按钮
     */
    public void doShrink() {
        // updateData later resets the description's visibility but not the title's.
        mTitle.setVisibility(GONE);
        mDesc.setVisibility(GONE);
    }

    /**
     * 预约结果回来后，同一个游戏更新按钮文字
     */
    public void onBookingGame(DetailGameInfo info) {
        // Matches through DetailGameInfo.equals, so a result for another game is ignored.
        if (mInfo == null || info == null || !mInfo.equals(info)) {
            return;
        }
        // Only bookedGame is copied; the shown info object, which clicks pass on, stays the same
        // instance.
        mInfo.bookedGame = info.bookedGame;
        mButton.setText(mInfo.getGameButtonText(getContext()));
    }

    public interface IClickJumpListener {
        void clickJump(DetailGameInfo info);
    }
}
