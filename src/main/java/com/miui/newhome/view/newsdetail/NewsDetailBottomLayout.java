/*
 * Bottom bar of a news detail screen: it inflates an input field and comment, like, share, more
 * and repeat entries, and sends each tap to the single OnClickListener set through setListener.
 * Each entry's visibility is switched through the INDEX_ constants, and comment and like counts
 * are shown through NumUtils.format. The like entry keeps its own running count, so a tap updates
 * the icon and number before the listener hears of it. The mInputClickable flag gates taps on both
 * the input field and the comment entry and sets the input field's alpha. The bar reports a fixed
 * module name and stores a previous module given by the caller.
 */
package com.miui.newhome.view.newsdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.IModule;
import com.miui.newhome.util.NumUtils;
import com.qxr.feed.R;

import miuix.animation.ITouchStyle;
import miuix.animation.a;

public class NewsDetailBottomLayout extends LinearLayout implements IModule {
    /**
     * Indexes accepted by hideIcon and showIcon; the switch cases there use the raw values 0 to 4,
     * so these constants must keep their numbers.
     */
    public static final int INDEX_COMMENT = 0;
    public static final int INDEX_LIKE = 1;
    public static final int INDEX_SHARE = 2;
    public static final int INDEX_MORE = 3;
    public static final int INDEX_REPEATE = 4;

    private OnClickListener mListener;
    private LottieAnimationView mIvLike;
    private ImageView mIvComment;
    private ImageView mIvText;
    private TextView mCommentNumber;
    private TextView mLikeNumber;
    private View mLike;
    private View mComment;
    private View mShare;
    private View mMore;
    private View mRepeate;

    private ImageView mIvMore;
    private ImageView mIvRepeate;

    /**
     * Local like count, kept at zero or above by updateLikeIvUi and moved by one on each like tap,
     * so the shown number follows the tap without a reload.
     */
    private int mLikeCount;
    private TextView mInputView;
    private ImageView mIvShare;
    /**
     * Starts true, so init always takes the clickable branch; setInputClickable changes it later,
     * and while it is false both input and comment taps are dropped.
     */
    private boolean mInputClickable = true;
    private String mPreModule;

    public NewsDetailBottomLayout(Context context) {
        super(context);
        init();
    }

    public NewsDetailBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the inflated bar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_bottombar, this, true);
        mComment = view.findViewById(R.id.rl_detail_comment);
        mLike = view.findViewById(R.id.rl_detail_like);
        mShare = view.findViewById(R.id.rl_detail_share);
        mMore = view.findViewById(R.id.rl_detail_more);
        mInputView = view.findViewById(R.id.tv_detail_input);
        if (mInputClickable) {
            ITouchStyle style = a.a(new View[0]).a();
            style.b(1f, new ITouchStyle.TouchType[0]);
            style.b(mInputView);
        } else
            a.a((Object[]) new TextView[0]);
        mInputView.setAlpha(!mInputClickable ? 0.4f : 1f);
        // The listener is read when the tap happens, so one set after construction still receives
        // taps; with none set the tap does nothing.
        mInputView.setOnClickListener(v -> {
            if (!mInputClickable)
                return;
            if (mListener != null) {
                mListener.onInputClick();
            }
        });
        mIvComment = view.findViewById(R.id.comment_iv);
        mIvText = view.findViewById(R.id.iv_detail_text);
        // The comment entry follows the same input flag, so its taps are also dropped while input
        // is not clickable.
        mComment.setOnClickListener(v -> {
            if (!mInputClickable)
                return;
            if (mListener != null) {
                mListener.onBottomCommentClick();
            }
        });
        a.a(new View[0]).a().b(mComment);

        mIvLike = view.findViewById(R.id.like_iv);
        // Setting the drawable is posted to the view's message queue, so it runs after the
        // constructor returns rather than during inflation.
        mIvLike.post(new Runnable() {
            @Override
            public void run() {
                mIvLike.setImageResource(R.drawable.selector_detail_title_like);
            }
        });


        // In basic mode the UI is left as it is and the listener always receives false. Otherwise
        // updateLikeUi plays the like animation, then the icon's selected state is read and the
        // count moves one step that way: count 5 becoming selected gives 6, and count 0 becoming
        // unselected gives -1, which updateLikeIvUi clamps to 0 before hiding the number.
        mLike.setOnClickListener(v -> {
            if (mListener != null) {
                boolean isSelected = false;
                if (!BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
                    updateLikeUi();
                    isSelected = mIvLike.isSelected();
                    mLikeCount = isSelected ? mLikeCount + 1 : mLikeCount - 1;
                    updateLikeIvUi(isSelected, mLikeCount);
                }
                mListener.onBottomLikeClick(isSelected);
            }
        });

        mLikeNumber = view.findViewById(R.id.tv_like_number);

        mIvMore = view.findViewById(R.id.more_iv);
        mMore.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBottomMoreClick();
            }
        });
        a.a(new View[0]).a().b(mMore);
        mIvShare = view.findViewById(R.id.share_iv);
        // Share stays hidden whenever Constants.IS_XINRE is set; showIcon and setIconVisible apply
        // the same rule, so a later call cannot reveal it.
        mShare.setVisibility(Constants.IS_XINRE ? View.GONE : View.VISIBLE);
        mShare.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBottomShareClick();
            }
        });
        a.a(new View[0]).a().b(mShare);

        mCommentNumber = view.findViewById(R.id.tv_comment_number);

        mRepeate = view.findViewById(R.id.rl_detail_repeater);
        // Only the repeat icon takes the click, while the other entries are clickable across their
        // whole container.
        mIvRepeate = mRepeate.findViewById(R.id.iv_repeater);
        mIvRepeate.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBottomRepeateClick();
            }
        });
    }

    /**
     * Reapplies the touch styling and alpha that init set while the flag was still true; an alpha
     * of 0.4 marks the field as disabled.
     */
    public void setInputClickable(boolean clickable) {
        mInputClickable = clickable;
        if (mInputView != null) {
            if (mInputClickable) {
                ITouchStyle style = a.a(new View[0]).a();
                style.b(1f, new ITouchStyle.TouchType[0]);
                style.b(mInputView);
            } else {
                a.a((Object[]) new TextView[0]);
            }
            mInputView.setAlpha(!mInputClickable ? 0.4f : 1f);
        }
    }

    /**
     * Unknown indexes fall to default and change nothing; GONE also frees the entry's space in the
     * row.
     */
    public void hideIcon(int index) {
        switch (index) {
            case 0:
                mComment.setVisibility(GONE);
                break;
            case 1:
                mLike.setVisibility(GONE);
                break;
            case 2:
                mShare.setVisibility(GONE);
                break;
            case 3:
                mMore.setVisibility(GONE);
                break;
            case 4:
                mRepeate.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void showIcon(int index) {
        switch (index) {
            case 0:
                mComment.setVisibility(VISIBLE);
                break;
            case 1:
                mLike.setVisibility(VISIBLE);
                break;
            case 2:
                mShare.setVisibility(Constants.IS_XINRE ? View.GONE : View.VISIBLE);
                break;
            case 3:
                mMore.setVisibility(VISIBLE);
                break;
            case 4:
                mRepeate.setVisibility(VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Toggles the four main entries together and leaves the repeat entry in whatever state
     * hideIcon or showIcon gave it.
     */
    public void setIconVisible(boolean visible) {
        mComment.setVisibility(visible ? VISIBLE : GONE);
        mLike.setVisibility(visible ? VISIBLE : GONE);
        mShare.setVisibility(visible && !Constants.IS_XINRE? VISIBLE : GONE);
        mMore.setVisibility(!visible ? GONE : VISIBLE);
    }

    /**
     * The count stays INVISIBLE, keeping its space, when it is zero or less or when the comment
     * icon is not visible yet; updateCommentUI can reveal it later.
     */
    public void setCommentNumber(int number) {
        mCommentNumber.setText(NumUtils.format(getContext(), number));
        mCommentNumber.setVisibility(number > 0 && mIvComment.getVisibility() == VISIBLE ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows the comment icon and hides the text icon. It then reveals the count text written by
     * setCommentNumber unless that text is empty or exactly "0".
     */
    public void updateCommentUI(boolean isHotBarEnable) {
        mIvComment.setVisibility(VISIBLE);
        CharSequence text = mCommentNumber.getText();
        if (!TextUtils.isEmpty(text) && !TextUtils.equals("0", text)) {
            mCommentNumber.setVisibility(VISIBLE);
        }
        mIvText.setVisibility(INVISIBLE);
    }

    /**
     * Negative numbers are stored as 0. A count of 0 removes the number with GONE; otherwise the
     * number is formatted and its selected state mirrors the icon, so both share the on or off
     * style.
     */
    public void updateLikeIvUi(boolean isOn, int number) {
        mIvLike.setSelected(isOn);
        mLikeCount = number > 0 ? number : 0;
        if (mLikeCount > 0) {
            mLikeNumber.setText(NumUtils.format(getContext(), number));
            mLikeNumber.setSelected(isOn);
            mLikeNumber.setVisibility(VISIBLE);
        } else {
            mLikeNumber.setVisibility(GONE);
        }
    }

    public void updateLikeUi() {
        AnimationUtil.playAnim(mIvLike, R.drawable.selector_detail_title_like,"like_detail.json");
    }

    /**
     * Replaces any earlier listener; passing null silences every tap.
     */
    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * One callback per entry; onBottomLikeClick receives the selected state after the tap, or
     * false in basic mode.
     */
    public interface OnClickListener {
        void onBottomLikeClick(boolean like);
        void onBottomCommentClick();
        void onInputClick();
        void onBottomShareClick();
        void onBottomMoreClick();
        void onBottomRepeateClick();
    }


    @Override
    public String getPreModule() {
        return mPreModule;
    }

    @Override
    public void setPreModule(String preModule) {
        mPreModule = preModule;
    }

    @Override
    public String getModule() {
        return "detail_bottom_interect";
    }
}
