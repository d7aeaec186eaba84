/*
 * Shows a bottom-anchored popup card for one feed item, with its title, its first image when there
 * is one, and a play badge for video items. The constructor inflates the layout and binds the item
 * once. show() fades the card in, records an exposure and schedules an automatic fade-out on the
 * main thread. Tapping the card opens the item and marks it read, while the close button only
 * dismisses. Both paths cancel the pending auto-dismiss and report which choice was made.
 */
package com.miui.newhome.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

public class LastReadToast implements IAttachment {
    private PopupWindow mPopupWindow;
    private View mContent;
    private TextView mMsgTextView;
    private Context mContext;
    private View mContentView;
    private ImageView mIcon;
    private HomeBaseModel mData;
    private ImageView mPlayIcon;
    private Bundle mBundle;
    /**
     * One shared runnable, so the close and card click handlers cancel exactly the auto-dismiss
     * callback that show() posted.
     */
    private DismissTask mDismissTask = new DismissTask();

    public LastReadToast(Context context, HomeBaseModel data, Bundle bundle) {
        mContext = context;
        mData = data;
        // The popup must exist before initView runs, because initView sets its content view and
        // its click listeners call it.
        mPopupWindow = new PopupWindow(mContext);
        mBundle = bundle;
        initView();
        bindData();
    }

    /**
     * Must run after initView, since it writes into the views looked up there. The image area is
     * hidden when the image list is null or empty; otherwise only the first image's url is loaded,
     * and the play badge appears only for video models.
     */
    private void bindData() {
        mMsgTextView.setText(mData.getTitle());

        if (mData.getImages() != null && mData.getImages().size() > 0) {
            mIcon.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(ApplicationUtil.getApplication(), mData.getImages().get(0).url, mIcon);

            if (mData instanceof HomeVideoModel) {
                mPlayIcon.setVisibility(View.VISIBLE);
            } else {
                mPlayIcon.setVisibility(View.GONE);
            }
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.toast_last_read, null);
        mContent = mContentView.findViewById(R.id.content_layout);
        // Clipping to this outline rounds the card's corners with a 10dp radius, and the radius is
        // computed from the view's current size on each outline request.
        mContent.setClipToOutline(true);
        mContent.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        (float) view.getResources().getDimensionPixelSize(R.dimen.dp_10));
            }
        });

        mMsgTextView = mContentView.findViewById(com.kwad.sdk.R.id.message);
        mIcon = mContentView.findViewById(com.kwad.sdk.R.id.icon);
        mPlayIcon = mContentView.findViewById(R.id.play_icon);
        // Close tap: dismisses, removes the pending auto-dismiss so it cannot fire later, and
        // reports "cancel".
        mContentView.findViewById(R.id.close).setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ThreadDispatcher.getInstance().removeMainThreadCallbacks(mDismissTask);
            trackClick(false);
        });

        // Card tap: opens the item, records it as read, then dismisses, cancels the auto-dismiss
        // and reports "agree".
        mContentView.setOnClickListener(view -> {
            AppUtil.openNews(mContext, mData, mBundle);
            NewsStatusUtil.recordRead(mData);
            mPopupWindow.dismiss();
            ThreadDispatcher.getInstance().removeMainThreadCallbacks(mDismissTask);
            trackClick(true);
        });

        // Clears the popup's default background so only the inflated card is drawn.
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setContentView(mContentView);
    }

    private void trackClick(boolean isOpen) {
        OneTrackEvents.reportPopupClick("last_view", isOpen ? "agree" : "cancel");
    }

    private void trackExpose() {
        OneTrackEvents.reportAppPopupExpose("last_view");
    }

    /**
     * Does nothing when the popup is not showing. Fades alpha from 1 to 0 over 300 ms and posts
     * the real dismiss after the same 300 ms, so the window closes as the fade ends.
     */
    public void dismissWithAnimation() {
        if (mPopupWindow.isShowing()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "alpha", 1, 0);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            ThreadDispatcher.getInstance().postToMainThread(() -> mPopupWindow.dismiss(), 300L);
        }
    }


    @Override
    public void onDismiss(boolean isAll) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void show(View parent) {
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int yOff = mContext.getResources().getDimensionPixelSize(R.dimen.dp_87_33);
        // The offset from the bottom is the dp_87_33 dimension, plus the nav bar height when the
        // bar is visible. For example, a 262 px offset with a 130 px bar places the card 392 px
        // up.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, BarUtils.isNavBarVisible() ? yOff + BarUtils.getNavBarHeight() : yOff);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "alpha", 0, 1);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        // 5300 ms is the 300 ms fade-in plus 5000 ms of full visibility before the fade-out
        // starts.
        ThreadDispatcher.getInstance().postToMainThread(mDismissTask, 5300L);

        trackExpose();
    }

    /**
     * Auto-dismiss task; any exception from the animated dismiss is swallowed so it does not
     * escape the main-thread callback.
     */
    private class DismissTask implements Runnable {
        @Override
        public void run() {
            try {
                dismissWithAnimation();
            } catch (Exception ignored) {
            }
        }
    }
}
