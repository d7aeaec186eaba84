/*
 * Renders a forwarded post as a card. setData puts a clickable author label before the post text
 * in a collapsible text view, and sends taps on the collapse button and on the card root to a host
 * listener. onFinishInflate must run before setData or showDeletePage, because it looks up the
 * views both of them use. A model marked deleted gets a lazily inflated placeholder instead of the
 * text. Subclasses add content such as video and share the listener field.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;

public abstract class ForwardLayout extends LinearLayout {
    private static final String TAG = "ForwardLayout";
    private View.OnClickListener mAuthorClickListener;
    public View mRoot;
    private ViewStub mViewStubDeleted;
    public View mViewDeleted;
    /**
     * Texts with fewer full lines than this toggle in place when the collapse button is tapped;
     * longer ones send the tap to the listener.
     */
    private int mMaxLine = 25;
    ForwardLayout.OnClickListener mListener;
    public CollapsibleTextLayout mCollapsibleTextView;
    private String mPath;

    public ForwardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPath() {
        return mPath;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRoot = findViewById(R.id.ll_forward_root);
        mCollapsibleTextView = findViewById(R.id.ct_comment);
        mViewStubDeleted = findViewById(R.id.deleted_view_stub);
    }

    /**
     * A recycled card may still show the placeholder from an earlier deleted model, so it is
     * hidden again here. A null model, or one without a followable role, leaves the views
     * unchanged.
     */
    public void setData(final FollowUserModel data) {
        if (data == null) {
            return;
        }
        if (data.isDeleted()) {
            showDeletePage();
            return;
        } else {
            if (mViewDeleted != null) {
                mViewDeleted.setVisibility(GONE);
            }
        }

        final FollowAbleModel followableRole = data.getFollowableRole();
        if (followableRole == null) {
            return;
        }

        // Writes a single space back into the model itself, not just into the displayed copy.
        if (TextUtils.isEmpty(data.getText())) {
            data.setText(" ");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String userName = followableRole.getName();
        String author = getResources().getString(R.string.share_content_text, userName);
        SpannableString authorSpannableString = new SpannableString(author);
        // Kept in a field because ColorClickSpan only holds a weak reference to it
        mAuthorClickListener = (view -> {
            Intent intent = new Intent("com.qxr.feed.action.USER");
            intent.putExtra("key_user_id", followableRole.getId());
            AppUtil.startActivity(view.getContext(), intent);
        });
        authorSpannableString.setSpan(new ColorClickSpan(0xFF0099FF, mAuthorClickListener),
                0, authorSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder = builder.append(authorSpannableString)
                .append(data.getText());
        if (!TextUtils.isEmpty(builder)) {
            mCollapsibleTextView.setVisibility(VISIBLE);
            mCollapsibleTextView.setText(builder);
            mCollapsibleTextView.setExpand(false);
            mCollapsibleTextView.mCollapsButton.setOnClickListener((v -> {
                // Example: with 25 as the limit, a text of 12 full lines toggles expansion, while
                // one of 30 lines calls the listener's onClick.
                if (mCollapsibleTextView.getFullLineCount() < mMaxLine) {
                    mCollapsibleTextView.setExpand(!mCollapsibleTextView.isExpand(), true);
                } else {
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }
            }));
        } else {
            mCollapsibleTextView.setVisibility(GONE);
        }

        // Setting a click listener marks the root clickable again, which undoes the
        // setClickable(false) from an earlier showDeletePage.
        mRoot.setOnClickListener((v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        }));
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * A ViewStub inflates only once, so the result is kept and reused. The root is made
     * unclickable, and tapping the placeholder shows a toast.
     */
    public void showDeletePage() {
        if (mViewDeleted == null) {
            mViewDeleted = mViewStubDeleted.inflate();
        }
        mViewDeleted.setVisibility(VISIBLE);
        mRoot.setClickable(false);
        mViewDeleted.setOnClickListener((view -> ToastUtil.show(getContext(),
                R.string.user_dync_forward_deleted)));
        mCollapsibleTextView.setVisibility(GONE);
    }

    /**
     * Taps reach a listener that is held only weakly; once that listener is collected, a tap does
     * nothing.
     */
    private static class ColorClickSpan extends ClickableSpan {

        public WeakReference<View.OnClickListener> mOnClickListenerReference;
        private int mColor;

        public ColorClickSpan(int color, View.OnClickListener listener) {
            mOnClickListenerReference = new WeakReference<>(listener);
            mColor = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            View.OnClickListener listener = mOnClickListenerReference.get();
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * Skipping the superclass call leaves out ClickableSpan's default link color and
         * underline, so only this fixed color applies.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(mColor);
        }
    }

    /**
     * The base class only calls onClick; the video subclass also reports button taps and playback
     * start and finish.
     */
    public interface OnClickListener {

        void onClick();

        void onTrackVideoStartBtnClick();

        void onTrackVideoMuteClick();

        void onTrackVideoClick();

        void onTrackPicClick();

        void onVideoStart();

        void onVideoFinish();
    }
}
