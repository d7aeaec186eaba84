/*
 * Footer bar for a post, with like, comment, repost and more buttons, inflated from a shared
 * layout into this LinearLayout. The constructor inflates the children, and onFinishInflate then
 * caches them and posts font and touch-style setup to the main thread. setData, initData and
 * setClickListener all use those cached views, so they need onFinishInflate to have run first.
 * initData fills the counts through setData and sets the like button's selected state.
 * setClickListener sends each tap to the supplied OnFooterClickListener unless clickable has been
 * turned off, in which case a sending-tips toast is shown instead. Subclasses supply showDialog,
 * which the more button calls after clickMore.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.FolmUtil;
import com.miui.newhome.util.FontUitl;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.anim.AnimConfig;
import com.qxr.feed.R;

import miuix.animation.ITouchStyle;
import miuix.animation.a;

public abstract class BasePostFooterLayout extends LinearLayout {
    private ImageView mIvComment;
    private ImageView mIvRepeate;
    private LottieAnimationView mBtnLike;
    protected TextView mTvLike;
    protected TextView mTvComment;
    protected TextView mTvRepeate;

    View mLike;
    View mComment;
    View mRepeate;
    View mDialogBtn;

    ViewObject mViewObject;
    /**
     * Gates every footer tap and is written only through the overridden setClickable. While it is
     * false, taps still reach the buttons but are answered with a toast instead of the listener.
     */
    private boolean mClickable = true;

    public BasePostFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the children become direct descendants of this view and
        // findViewById in onFinishInflate can reach them.
        LayoutInflater.from(context).inflate(R.layout.item_view_footer_follow, this, true);
    }

    /**
     * Counts go through setData first. The like image is then reset to the selector drawable on
     * each call before its selected state is set to match isLiked.
     */
    public void initData(ViewObject viewObject, boolean isLiked, int likeCount, int commentCount, int repeateCount) {
        setData(viewObject, likeCount, commentCount, repeateCount);
        mBtnLike.setImageResource(R.drawable.selector_follow_feed_like);
        if (isLiked) {
            mBtnLike.setSelected(true);
        } else {
            mBtnLike.setSelected(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLike = findViewById(R.id.ll_footer_like);
        mBtnLike = findViewById(R.id.btn_footer_like);
        mTvLike = findViewById(R.id.tv_footer_like);

        mComment = findViewById(R.id.ll_footer_comment);
        mIvComment = findViewById(R.id.iv_footer_comment);
        mTvComment = findViewById(R.id.tv_footer_comment);

        mRepeate = findViewById(R.id.ll_footer_repeate);
        mIvRepeate = findViewById(R.id.iv_footer_repeate);
        mTvRepeate = findViewById(R.id.tv_footer_repeate);

        mDialogBtn = findViewById(R.id.iv_footer_dialog);

        // Font and touch-style setup is posted to the main thread rather than run inline. The
        // touch styles are attached only when FolmUtil.canUseFolm() returns true, one per button,
        // each given the same values 0.6f and 1f.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            FontUitl.setMiNumFont(mTvLike);
            FontUitl.setMiNumFont(mTvComment);
            FontUitl.setMiNumFont(mTvRepeate);
            if (FolmUtil.canUseFolm()) {
                ITouchStyle style = a.a(new View[]{}).a();
                style.a(0.6f, new ITouchStyle.TouchType[0]);
                style.b(1f, new ITouchStyle.TouchType[0]);
                style.b(mLike, new AnimConfig[0]);
                ITouchStyle commentStyle = a.a(new View[]{}).a();
                commentStyle.a(0.6f, new ITouchStyle.TouchType[0]);
                commentStyle.b(1f, new ITouchStyle.TouchType[0]);
                commentStyle.b(mComment, new AnimConfig[0]);
                ITouchStyle styleRepeate = a.a(new View[]{}).a();
                styleRepeate.a(0.6f, new ITouchStyle.TouchType[0]);
                styleRepeate.b(1f, new ITouchStyle.TouchType[0]);
                styleRepeate.b(mRepeate, new AnimConfig[0]);
                ITouchStyle styleDialog = a.a(new View[]{}).a();
                styleDialog.a(0.6f, new ITouchStyle.TouchType[0]);
                styleDialog.b(1f, new ITouchStyle.TouchType[0]);
                styleDialog.b(mDialogBtn, new AnimConfig[0]);
            }
        });
    }

    /**
     * Called by the more button's handler after listener.clickMore(). Subclasses choose the dialog
     * from mViewObject, which setData stores.
     */
    abstract void showDialog();

    public interface OnFooterClickListener {
        public void clickLike();

        public void clickComment();

        public void clickRepeate();

        public void clickMore();
    }

    /**
     * Uses the views cached in onFinishInflate, and each call replaces the previous handlers on
     * all four buttons.
     */
    public void setClickListener(OnFooterClickListener listener) {
        mLike.setOnClickListener((view) -> {
            if (mClickable) {
                // The like animation plays before the listener is told, and it plays the same way
                // whether or not the button is currently selected.
                AnimationUtil.playAnim(mBtnLike , R.drawable.selector_follow_feed_like,  "like_feed.json");
                listener.clickLike();
            } else {
                ToastUtil.show(getContext(), R.string.sns_sending_tips);
            }
        });
        mComment.setOnClickListener((view) -> {
            if (mClickable) {
                listener.clickComment();
            } else {
                ToastUtil.show(getContext(), R.string.sns_sending_tips);
            }
        });
        mRepeate.setOnClickListener((view) -> {
            if (mClickable) {
                listener.clickRepeate();
            } else {
                ToastUtil.show(getContext(), R.string.sns_sending_tips);
            }
        });

        mDialogBtn.setOnClickListener((view) -> {
            if (mClickable) {
                listener.clickMore();
                // The listener is notified before the subclass dialog opens.
                showDialog();
            } else {
                ToastUtil.show(getContext(), R.string.sns_sending_tips);
            }
        });
    }

    /**
     * Only the footer's own gate is changed here. super.setClickable is not called, so the View's
     * clickable flag stays as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setData(ViewObject viewObject, int likeCount, int commentCount, int repeateCount) {
        this.mViewObject = viewObject;
        // Zero or negative counts show an empty label instead of a number; for example, likeCount
        // 0 gives "" and 12 gives "12".
        mTvLike.setText(likeCount > 0 ? likeCount + "" : "");
        mTvComment.setText(commentCount > 0 ? commentCount + "" : "");
        mTvRepeate.setText(repeateCount > 0 ? repeateCount + "" : "");
    }
}
