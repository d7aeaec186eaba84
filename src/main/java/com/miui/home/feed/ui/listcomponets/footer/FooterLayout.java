/*
 * Footer row of a feed card showing source name and icon, an optional operation tag, time and
 * counts, and a more-action button, arranged by the footer type passed to setData. The constructor
 * inflates one of two layouts chosen by a setting, and onFinishInflate then looks up the child
 * views by id, so both layouts need the same ids. setData runs the base listener setup, fills the
 * views for the recommend or favourite, video, follow or live type, then replaces the action
 * listener and applies the bean's show-action flag last. Each visibility change of the action
 * button goes through setActionButtonVisibility, which also widens or clears the button's touch
 * area on its parent.
 */
package com.miui.home.feed.ui.listcomponets.footer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.FooterDialogHelper;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.StateQueryUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class FooterLayout extends BaseFooterLayout {

    private static final String TAG = "FooterLayout";

    /**
     * Inner footer row; this view's padding and margin changes are applied to it instead of to
     * this view.
     */
    private RelativeLayout mLinearLayout;
    private RelativeLayout mTagLayout;
    private TextView mTag;

    private ImageView mSubjectIcon;
    private ImageView mSourceIcon;
    private TextView mFooterSource;
    private TextView mFooterText;
    private TextView mTvLiveRoomTag;
    private ImageView mIvComment;
    private TextView mTvComment;


    /**
     * Read once in the constructor: the fallback time text, the separator between footer parts,
     * and the extra touch margin in pixels.
     */
    private final String just_now;
    private final int pixelSize;
    private final String spacing_mark;

    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(Settings.getFeedsListStyleOptimize() == 1 ?
                R.layout.item_view_footer_new : R.layout.item_view_footer, this, true);
        just_now = context.getString(R.string.just_now);
        pixelSize = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        spacing_mark = context.getResources().getString(R.string.footer_spacing_mark);
    }

    /**
     * Widens v's touch area by pixelSize on every side through a TouchDelegate on its direct
     * parent, or clears the parent's delegate when hasClick is false; a parent holds one delegate,
     * so a later call replaces an earlier one. The work is posted so the hit rect is read later
     * rather than during setData. A 40x40 hit rect at (100,10) with pixelSize 20 becomes left 80,
     * top -10, right 160, bottom 70.
     */
    private void increaseClickableArea(View v, boolean hasClick) {
        ViewParent parent = v.getParent();
        if (parent == null || !(parent instanceof View)) {
            return;
        }
        View parentView = (View) parent;
        parentView.post(() -> {
            if (hasClick) {
                Rect bounds = new Rect();
                int increase = pixelSize;
                v.getHitRect(bounds);
                bounds.left -= increase;
                bounds.top -= increase;
                bounds.right += increase;
                bounds.bottom += increase;
                parentView.setTouchDelegate(new TouchDelegate(bounds, v));
            } else {
                parentView.setTouchDelegate(null);
            }
        });
    }

    public void deleteMargin() {
        // Zeroes all four margins of the inner row, which needs margin layout params, and asks for
        // a new layout so the change shows.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mLinearLayout.setLayoutParams(layoutParams);
        this.requestLayout();
    }

    public void deletePadding() {
        // Clears the inner row's padding, not this view's own.
        mLinearLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLinearLayout = (RelativeLayout) findViewById(R.id.rl_item_foot);
        mTagLayout = (RelativeLayout) findViewById(R.id.rc_tag);
        mTag = (TextView) findViewById(R.id.tv_tag);
        mSubjectIcon = (ImageView) findViewById(R.id.iv_subject_icon);
        mSourceIcon = (ImageView) findViewById(R.id.iv_source_icon);
        mFooterSource = (TextView) findViewById(R.id.tv_footer_source);
        mTvLiveRoomTag = (TextView) findViewById(R.id.tv_live_room_tag);
        mFooterText = (TextView) findViewById(R.id.tv_footer_text);
        mIvComment = (ImageView) findViewById(R.id.iv_comment);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
    }

    private FooterModel.FooterType mType;


    public void setActionButtonVisibility(HomeBaseModel homeBaseModel) {
        // The button shows only when the item's author is not followed.
        setActionButtonVisibility(!AuthorModel.isAuthorFollowed(homeBaseModel.getFollowableRole()));
    }

    @Override
    public void setData(ViewObject viewObject, FooterBean footerBean, FooterModel.FooterType type, String pageType) {
        // The listener the base sets here is replaced further down by this class's own.
        super.setData(viewObject, footerBean, type, pageType);

        // Source icon visibility is decided before the type switch, so it applies to every footer
        // type.
        if (!TextUtils.isEmpty(footerBean.getSourceIcon())) {
            mSourceIcon.setVisibility(VISIBLE);
            ImageLoader.loadImage(getContext(), footerBean.getSourceIcon(), mSourceIcon);
        } else {
            mSourceIcon.setVisibility(GONE);
        }

        mType = type;
        String sourceName = footerBean.getSource();
        // Recommend and favourite footers share this branch, which also hides both comment views
        // at its end.
        if (type == FooterModel.FooterType.RECOMMEND_FOOTER || type == FooterModel.FooterType.FAVOURITE_FOOTER) {
            if (footerBean.getOperationTag() != null) {
                mTagLayout.setVisibility(VISIBLE);

                // The outline takes the tag's current size each time it is asked for and rounds
                // the corners by dp_1_33; clipToOutline then clips the colored background to it.
                mTagLayout.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, mTagLayout.getWidth(), mTagLayout.getHeight(),
                                getResources().getDimensionPixelSize(R.dimen.dp_1_33));
                    }
                });
                mTagLayout.setClipToOutline(true);
                mTag.setText(footerBean.getTagText());

                // Color.parseColor throws IllegalArgumentException on a color string it cannot
                // parse; such a color keeps the current one. The tag text colour changes only
                // when one is given.
                try {
                    mTagLayout.setBackgroundColor(Color.parseColor(footerBean.getTagBackgroundColor()));
                } catch (IllegalArgumentException e) {
                }
                if (footerBean.getOperationTag().getTextColor() != null) {
                    try {
                        mTag.setTextColor(Color.parseColor(footerBean.getOperationTag().getTextColor()));
                    } catch (IllegalArgumentException e) {
                    }
                }
            } else {
                mTagLayout.setVisibility(GONE);
            }
            if (footerBean.getSubjectInfo() != null) {
                // The subject icon shows only for a card size of 1 with no top flag and a
                // non-empty icon URL; every other case hides it. The button then follows the
                // subject's fixed flag, so a fixed subject hides it.
                if (footerBean.getSubjectInfo().subjectCardSize == 1 && !footerBean.getSubjectInfo().hasTop) {
                    if (!TextUtils.isEmpty(footerBean.getSubjectInfo().subjectIcon)) {
                        mSubjectIcon.setVisibility(VISIBLE);
                        ImageLoader.loadImage(getContext(), footerBean.getSubjectInfo().subjectIcon, mSubjectIcon);
                    } else {
                        mSubjectIcon.setVisibility(GONE);
                    }
                } else {
                    mSubjectIcon.setVisibility(View.GONE);
                }
                setActionButtonVisibility(!footerBean.getSubjectInfo().fixed);
            } else {
                mSubjectIcon.setVisibility(GONE);
                // Without subject info the button is hidden only when there is an operation tag
                // with text and the item counts as top news; any missing piece shows it.
                if (footerBean.getOperationTag() == null || footerBean.getTagText() == null ||
                        !StateQueryUtil.isTopNews(getContext(), footerBean.getHomeBaseModel())) {
                    setActionButtonVisibility(true);
                } else {
                    setActionButtonVisibility(false);
                }
                // This page-type check runs last. On the author page it hides the button, and
                // elsewhere it keeps the visibility set above.
                if ("page_author_detail".equals(
                        footerBean.getHomeBaseModel().getPageType())) {
                    setActionButtonVisibility(false);
                }
            }

            String text = "";
            // A recommend footer with a positive recommendation level shows the fallback text
            // instead of a date, except on the author detail page. Otherwise the create time is
            // formatted, with a non-positive time passed as 0, and an empty result also falls back
            // to the fallback text.
            if (footerBean.getRecommendLevel() > 0 && type == FooterModel.FooterType.RECOMMEND_FOOTER &&
                    !"page_author_detail".equals(
                            footerBean.getHomeBaseModel().getPageType())) {
                text = just_now;
            } else {
                text = DateUtil.format(getContext(), footerBean.getCreateTime() > 0 ? footerBean.getCreateTime() : 0);
                if (TextUtils.isEmpty(text)) {
                    text = just_now;
                }
            }

            int commentCount = footerBean.getCommentCount();

            // The separator goes after the source only when something follows it, a non-empty time
            // or a positive comment count; source "News" with time "2h" and 3 comments gives
            // "News" plus the mark, then "2h", the mark and the comment phrase.
            if(!TextUtils.isEmpty(sourceName)) {
                if(!TextUtils.isEmpty(text) || commentCount > 0) {
                    sourceName = sourceName + spacing_mark;
                }
            }
            // The source view shows only when the name is non-empty and the bean allows the
            // source.
            if (!TextUtils.isEmpty(sourceName) && footerBean.isShowSource()) {
                mFooterSource.setVisibility(VISIBLE);
                mFooterSource.setText(sourceName);
            } else {
                mFooterSource.setVisibility(GONE);
            }

            //是否展示评论数
            if (commentCount > 0) {
                // The plural form is chosen from the raw count, while the number shown is the
                // formatted one.
                String commentsString = getContext().getResources().getQuantityString(R.plurals.footer_comment_count, commentCount,
                        NumUtils.format(ApplicationUtil.getApplication(), commentCount));
                if (!TextUtils.isEmpty(text)) {
                    text = text + spacing_mark + commentsString;
                } else {
                    text = commentsString;
                }
            }
            mFooterText.setText(text);
            mIvComment.setVisibility(GONE);
            mTvComment.setVisibility(GONE);
        } else if (type == FooterModel.FooterType.VIDEO_FOOTER) {
            // Video footers show the source with no separator, and their text begins with the
            // separator, followed by the comment phrase, the separator again and the play count
            // phrase.
            setActionButtonVisibility(true);
            if (TextUtils.isEmpty(sourceName)) {
                mFooterSource.setVisibility(GONE);
            } else {
                mFooterSource.setVisibility(VISIBLE);
                mFooterSource.setText(sourceName);
            }
            try {
                mIvComment.setVisibility(GONE);
                mTvComment.setVisibility(GONE);
                String result = NumUtils.format(ApplicationUtil.getApplication(), footerBean.getCommentCount());
                // An empty formatted count falls back to "0", so the comment phrase has a number
                // to show.
                if (TextUtils.isEmpty(result)) {
                    result = "0";
                }
                String comments = getContext().getResources().getQuantityString(R.plurals.footer_comment_count, footerBean.getCommentCount(), result);
                String playTimes = getContext().getResources().getQuantityString(R.plurals.video_play_count, footerBean.getVideoPlayCnt(),
                        NumUtils.format(getContext(), footerBean.getVideoPlayCnt()));
                mFooterText.setVisibility(VISIBLE);
                mFooterText.setText(spacing_mark + comments + spacing_mark + playTimes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setActionButtonVisibility(true);
        } else if (type == FooterModel.FooterType.FOLLOW_NORMAL) {
            mTagLayout.setVisibility(GONE);
            // Follow footers put the formatted create time in the source view, hide the text and
            // comment views, and show the button only when the author is not followed.
            String text = DateUtil.format(getContext(), footerBean.getCreateTime() > 0 ? footerBean.getCreateTime() : 0);
            mFooterSource.setVisibility(VISIBLE);
            mFooterSource.setText(text);
            mFooterText.setVisibility(GONE);
            mIvComment.setVisibility(GONE);
            mTvComment.setVisibility(GONE);
            setActionButtonVisibility(footerBean.getHomeBaseModel());
        } else if (type == FooterModel.FooterType.REC_LIVE_FOOT) {
            // Live footers show the source and the live room tag, and the source text is set even
            // when empty.
            mTagLayout.setVisibility(GONE);
            mSubjectIcon.setVisibility(GONE);
            mIvComment.setVisibility(GONE);
            mTvComment.setVisibility(GONE);
            setActionButtonVisibility(true);
            mFooterSource.setVisibility(VISIBLE);
            mFooterSource.setText(sourceName);
            mTvLiveRoomTag.setVisibility(VISIBLE);
        }
        // Replaces the base listener. Clicks are ignored without a model or while the button is
        // not visible; on the favourites page a click raises delete, in basic mode it only shows
        // the mode-change dialog, and otherwise it opens the footer dialog and raises the
        // more-button action.
        mAction.setOnClickListener(v -> {
            if (footerBean == null || footerBean.getHomeBaseModel() == null) {
                return;
            }
            if (mAction.getVisibility() != VISIBLE) {
                return;
            }
            if ("page_favor".equals(footerBean.getHomeBaseModel().getPageType())) {
                viewObject.raiseAction(R.id.item_action_delete, footerBean.getHomeBaseModel());
            } else {
                if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
                    DialogUtil.showBasicModeChangeDialog(getContext());
                } else {
                    FooterDialogHelper.showDialog(getContext(), viewObject, footerBean, mAction, pageType, getRight());
                    viewObject.raiseAction(R.id.item_action_more_btn_click, footerBean.getHomeBaseModel());
                }
            }
        });

        // The icon and the count share one listener that raises the comment action with no
        // payload.
        OnClickListener listener = v -> viewObject.raiseAction(R.id.tv_comment);
        mIvComment.setOnClickListener(listener);
        mTvComment.setOnClickListener(listener);

        // Applied last, so the bean's flag can hide a button that the type logic showed but cannot
        // show one it hid.
        if (mAction != null && mAction.getVisibility() != GONE) {
            setActionButtonVisibility(footerBean.isShowActionButton());
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mLinearLayout.setPadding(left, top, right, bottom);
    }

    /**
     * Sets visibility and clickability together and updates the widened touch area to match, so a
     * hidden button also drops its enlarged hit region.
     */
    public void setActionButtonVisibility(boolean hasClick) {
        mAction.setVisibility(hasClick ? View.VISIBLE : View.GONE);
        mAction.setClickable(hasClick);
        increaseClickableArea(mAction, hasClick);
    }
}
