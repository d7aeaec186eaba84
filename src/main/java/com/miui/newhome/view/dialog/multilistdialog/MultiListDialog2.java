/*
 * Shows a two-level popup menu next to an anchor view: a first page of main items and, for each
 * main item, a second page of sub-items that slides in beside it. Each show method recomputes page
 * heights from row counts through initPageHeight. One of the offset methods then picks whether to
 * open up or down from the anchor's position, clamps mHeight to the space left, and writes the
 * window position before super.show(). The first page's adapter is attached in onCreate, which
 * Dialog runs on the first show; showSecondPage fills the second list, and toRightPage and
 * toLeftPage animate the shared container's height and horizontal offset between the pages.
 * Builder setters such as setSecondPageHeader must be called before showing, because the show
 * methods read their flags, and dismiss picks an exit animation from the origin and direction
 * chosen at show time.
 */
package com.miui.newhome.view.dialog.multilistdialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.MultiListHorizontalLayout;
import com.miui.newhome.view.MultiListRoundLayout;
import com.miui.newhome.view.recyclerview.adatper.MultiListMainItemAdapter;
import com.miui.newhome.view.recyclerview.adatper.MultiListSubItemAdapter;
import com.galterex.pro.anim.AnimConfig;
import com.galterex.pro.util.TimeConstants;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class MultiListDialog2 extends Dialog {
    private static final String TAG = "MultiListDialog2";
    /**
     * Duration in milliseconds of both page-switch animators, as ObjectAnimator.setDuration takes
     * milliseconds.
     */
    private static final int ANIMATION_TIME = 200;
    /**
     * Values of mPivotX, set by each animated show method; in dismiss they choose between the
     * *_middle exit animations and the plain ones.
     */
    private static final int DIALOG_ORIGIN_MIDDLE = 1;
    private static final int DIALOG_ORIGIN_RIGHT = -1;
    /**
     * Values of arrowLocation, chosen by whether the anchor's left edge lies left of the screen's
     * horizontal middle, and used to pick the arrow background drawable.
     */
    private static final int ARROW_LOCATION_LEFT = 1;
    private static final int ARROW_LOCATION_RIGHT = 2;
    private Context mContext;
    private View mAnchor;
    private View mContentView;
    private LinearLayout mFirstPage;
    private LinearLayout mSecondPage;
    private MultiListRoundLayout mRoundLayout;
    /**
     * Container of both pages; toRightPage shifts its translationX by -mWidth, exactly one page
     * width, to bring the second page into view, and its height is set by the offset methods and
     * by showSecondPage.
     */
    private MultiListHorizontalLayout mParentLayout;
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private int mPivotX = DIALOG_ORIGIN_RIGHT;

    /**
     * Passed to the first-page adapter; nothing shown here changes it from 0.
     */
    private int mFirstPageTextGravity = 0;
    private MultiListSubItemAdapter mAdapter2;
    private MultiListMainItemAdapter mAdapter1;
    private List<MainItemModel> mPageData;
    private RelativeLayout mFirstPageFooter;
    private RelativeLayout mSecondPageHeader;
    private RelativeLayout mSecondPageFooter;
    private TextView mFirstPageFooterText;
    /**
     * Height in pixels of the first page, recomputed by initPageHeight on every show;
     * mSecondPageHeight holds the height of the second page last chosen by showSecondPage.
     */
    private int mFirstPageHeight;
    private int mSecondPageHeight;
    /** 按一级条目位置存放对应二级页面的高度 */
    private List<Integer> mSecondPageHeightList;
    /**
     * Starts as the tallest page height from initSecondPageHeight, then the offset methods lower
     * it to fit the space beside the anchor; it becomes the window height and caps the second
     * page's animated height.
     */
    private int mHeight;
    private TextView mSecondPageHeaderTitle;
    private int mStatusBarHeight;
    private int mNavigationBarHeight;
    private int mScreenHeight;
    private int mScreenWidth;
    private boolean mFirstPageHasFooter;
    private boolean mSecondPageHasHeader;
    private boolean mSecondPageHasFooter;
    private int mMargin;
    /**
     * True until an animated show method runs, and set back to true by showAtLocation; while true,
     * dismiss closes at once without an exit animation.
     */
    private boolean mShowAtLocation = true;
    private View mSecondPageHeaderBack;
    /**
     * Static, so the half-second throttle in the show methods applies across all instances of this
     * dialog, not just one.
     */
    private static long mLastShowTime;
    private int mWidth;
    /**
     * showV swaps the visibility of mVup and mVdown by direction, and isShowArrow replaces
     * mRoundLayout's background with an arrow drawable; both are read only in the middle-origin
     * show paths.
     */
    private boolean showV;
    private boolean isShowArrow;
    private int arrowLocation;

    public interface OnItemClickListener {
        void onItemClick(MultiListDialog2 dialog, int position);
    }

    public static final int POPUP_DIRECTION_UNKOWN = 0;
    public static final int POPUP_DIRECTION_UP = 1;
    public static final int POPUP_DIRECTION_DOWN = 2;

    /**
     * Direction picked by the last offset computation; it defaults to down, and dismiss reads it
     * to choose the exit animation. getOffsetYAtDown does not change it.
     */
    private int popupDirection = POPUP_DIRECTION_DOWN;

    /**
     * Inflates and sizes the views right away, so setters that touch views, such as
     * setFirstPageFooterTextType, work right after construction; the list adapter is only attached
     * in onCreate.
     */
    public MultiListDialog2(Context context, View anchor, List<MainItemModel> pageData) {
        super(context, R.style.CustomDialog);
        mContext = context;
        mAnchor = anchor;
        mPageData = pageData;
        init();
    }

    private void init() {
        initData();
        initView();
        initListener();
    }

    /**
     * Runs from onCreate, that is on the first show. Turning off change animations keeps rows from
     * cross-fading when the adapter reports item changes; the cast assumes the RecyclerView's item
     * animator is a SimpleItemAnimator.
     */
    private void initContentView() {
        ((SimpleItemAnimator) mRecyclerView1.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter1 = new MultiListMainItemAdapter(this, getContext(), mPageData, mFirstPageTextGravity);
        mAdapter1.setHasFooter(mFirstPageHasFooter);
        mRecyclerView1.setAdapter(mAdapter1);

        setContentView(mContentView);
    }

    /**
     * Reads the default dialog width, the margin kept free from screen edges, and the screen and
     * system bar sizes that all offset methods use.
     */
    private void initData() {
        mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_324);
        mMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_9_33);
        mScreenWidth = DisplayUtil.getScreenWidth();
        mScreenHeight = DisplayUtil.getScreenHeight();
        mStatusBarHeight = DisplayUtil.getStatusBarHeight(mContext);
        mNavigationBarHeight = DisplayUtil.getNavigationBarHeight(mContext);
    }

    /**
     * Both pages get the same width mWidth, which the page-switch slide by mWidth depends on. At
     * this point mFirstPageHasFooter is still false, so the first page footer is hidden.
     */
    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_dialog, null);
        mVup = mContentView.findViewById(R.id.v_up);
        mVdown = mContentView.findViewById(R.id.v_down);
        mRoundLayout = (MultiListRoundLayout) mContentView.findViewById(R.id.menu_roundlayout);
        mParentLayout = (MultiListHorizontalLayout) mContentView.findViewById(R.id.menu_parent);
        mFirstPage = (LinearLayout) mContentView.findViewById(R.id.dialog_first_page);
        mSecondPage = (LinearLayout) mContentView.findViewById(R.id.dialog_second_page);
        ViewGroup.LayoutParams params1 = mFirstPage.getLayoutParams();
        params1.width = mWidth;
        mFirstPage.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = mSecondPage.getLayoutParams();
        params2.width = mWidth;
        mSecondPage.setLayoutParams(params2);

        mRecyclerView1 = (RecyclerView) mContentView.findViewById(R.id.rv_alertdialog);

        mRecyclerView2 = (RecyclerView) mContentView.findViewById(R.id.rv_alertdialog2);

        mFirstPageFooter = (RelativeLayout) mContentView.findViewById(R.id.item_first_page_foot);
        mFirstPageFooter.setVisibility(mFirstPageHasFooter ? View.VISIBLE : View.GONE);
        mFirstPageFooterText = (TextView) mFirstPageFooter.findViewById(R.id.item_second_page_foot_text);
    }

    /**
     * A touch on the content view that reaches this listener dismisses the dialog; while
     * QuickClickUtils.isQuick() returns true the touch is not consumed and the dialog stays.
     */
    private void initListener() {
        mContentView.setOnTouchListener((v, event) -> {
            if (QuickClickUtils.isQuick()){
                return false;
            }
            dismiss();
            return true;
        });
    }

    /**
     * Called at show time, so the header's visibility follows mSecondPageHasHeader as set by
     * setSecondPageHeader. Its back button slides back to the first page.
     */
    private void initSecondPageHeader() {

        mSecondPageHeader = (RelativeLayout) mContentView.findViewById(R.id.item_second_page_head);
        mSecondPageHeaderTitle = mContentView.findViewById(R.id.item_header);
        mSecondPageHeader.setVisibility(mSecondPageHasHeader ? View.VISIBLE : View.GONE);

        mSecondPageHeaderBack = mContentView.findViewById(R.id.item_back);
        mSecondPageHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLeftPage();
            }
        });
        miuix.animation.a.a(new View[]{}).a().b(mSecondPageHeaderBack, new AnimConfig[0]);

        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // header are consumed there and do not reach the content view's dismiss listener.
        mSecondPageHeader.setOnClickListener(null);
    }

    /**
     * Shows or hides the second page footer by mSecondPageHasFooter; its layout height is then
     * counted in initSecondPageHeight.
     */
    private void initSecondPageFooter() {
        mSecondPageFooter = (RelativeLayout) mContentView.findViewById(R.id.item_second_page_foot);
        mSecondPageFooter.setVisibility(mSecondPageHasFooter ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one height per main item, in the same order, so showSecondPage can look it up by
     * position; items without sub-items get 0. mHeight ends as the largest of mFirstPageHeight and
     * all these heights, so mFirstPageHeight must be computed before this runs. With a null or
     * empty list the height list is not built.
     */
    private void initSecondPageHeight(List<MainItemModel> pageData) {
        int maxPageHeight = mFirstPageHeight;
        if (pageData != null && pageData.size() > 0) {
            mSecondPageHeightList = new ArrayList<>();
            for (MainItemModel model : pageData) {
                if (model.subItemModels == null || model.subItemModels.size() == 0) {
                    mSecondPageHeightList.add(0);
                    continue;
                }
                // Each row counts as dp_50, and a visible header or footer adds its layout height.
                // For example, 4 sub-items with a header and no footer give 4 × dp_50 + header
                // height, and the step below then adds 1 × dp_12.
                int pageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_50) * model.subItemModels.size() + mSecondPageHeader.getLayoutParams().height *(mSecondPageHasHeader ? 1 : 0) + mSecondPageFooter.getLayoutParams().height * (mSecondPageHasFooter ? 1 : 0);
                // A single row with neither header nor footer gets no padding; otherwise one dp_12
                // is added for each end, top or bottom, that has no header or footer, so 2 rows
                // without either get 2 × dp_12.
                if (model.subItemModels.size() == 1 && !mSecondPageHasHeader && !mSecondPageHasFooter) {

                } else {
                    pageHeight += mContext.getResources().getDimensionPixelSize(R.dimen.dp_12) * (2 - (mSecondPageHasHeader ? 1 : 0) - (mSecondPageHasFooter ? 1 : 0));
                }
                mSecondPageHeightList.add(pageHeight);
                maxPageHeight = Math.max(maxPageHeight, pageHeight);
            }
        }
        mHeight = maxPageHeight;
    }

    /**
     * Recomputes all heights on each show, so changed flags or data take effect at the next show.
     * The header and footer views are looked up first because initSecondPageHeight reads their
     * layout heights.
     */
    private void initPageHeight() {
        initSecondPageHeader();
        initSecondPageFooter();
        // Example: 3 main items without a footer give 3 × dp_50 + 2 × dp_12, while a single item
        // without a footer gives just dp_50.
        mFirstPageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_50) * mPageData.size() + mFirstPageFooter.getLayoutParams().height * (mFirstPageHasFooter ? 1 : 0);
        if (mPageData.size() == 1 && !mFirstPageHasFooter) {

        } else {
            mFirstPageHeight += mContext.getResources().getDimensionPixelSize(R.dimen.dp_12) * (2 - (mFirstPageHasFooter ? 1 : 0));
        }
        initSecondPageHeight(mPageData);
    }

    /**
     * Reverse of toRightPage: the container height animates from the current second-page height
     * back to the first page height while the pages slide back to translationX 0. ObjectAnimator
     * calls setHeight on the ViewWrapper through the "Height" property name.
     */
    private void toLeftPage() {
        ObjectAnimator.ofInt(new ViewWrapper(mRoundLayout), "Height", Math.min(mSecondPageHeight, mHeight), mFirstPageHeight).setDuration(ANIMATION_TIME).start();
        ObjectAnimator.ofFloat(mParentLayout, "translationX", -mWidth, 0).setDuration(ANIMATION_TIME).start();
    }

    /**
     * Starts both animators together for ANIMATION_TIME ms; the target height is capped by
     * mHeight, so a tall second page never grows past the window height set at show time.
     */
    private void toRightPage() {
        ObjectAnimator.ofInt(new ViewWrapper(mRoundLayout), "Height", mFirstPageHeight, Math.min(mSecondPageHeight, mHeight)).setDuration(ANIMATION_TIME).start();
        ObjectAnimator.ofFloat(mParentLayout, "translationX", 0, -mWidth).setDuration(ANIMATION_TIME).start();
    }

    /**
     * Used by showAtRight. The popup opens downward when the anchor's vertical center lies above
     * half of screen height plus status bar minus navigation bar. Example: screen 2400, status bar
     * 100 and navigation bar 120 give a limit of 1190; an anchor at y 500 with height 100 has its
     * center at 550, so it opens down with offsetY = 500 + 100 − 100 = 500, just under the anchor.
     */
    private int getOffsetY() {
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        if (location[0] < mScreenWidth / 2) {
            arrowLocation = ARROW_LOCATION_LEFT;
        } else {
            arrowLocation = ARROW_LOCATION_RIGHT;
        }
        int offsetY;
        if (((mScreenHeight + mStatusBarHeight - mNavigationBarHeight) / 2) > location[1] + mAnchor.getHeight() * 0.5) {
            popupDirection = POPUP_DIRECTION_DOWN;

            offsetY = location[1] + mAnchor.getHeight() - mStatusBarHeight;
            ((RelativeLayout) mContentView).setVerticalGravity(Gravity.TOP);
            // If the space below, less the margin, is smaller than mHeight, mHeight shrinks to
            // that space; with a margin of 28 the example above leaves 2400 − 100 − 500 − 28 =
            // 1772.
            if ((mScreenHeight - mStatusBarHeight - offsetY - mMargin) < mHeight) {
                mHeight = mScreenHeight - mStatusBarHeight - offsetY - mMargin;
            }
        } else {
            popupDirection = POPUP_DIRECTION_UP;
            // Opening upward, the dialog's bottom meets the anchor's top; if that leaves less than
            // mHeight above the anchor, mHeight shrinks to fit and the top is pinned at mMargin.
            offsetY = location[1] - mHeight - mStatusBarHeight;
            ((RelativeLayout) mContentView).setVerticalGravity(Gravity.BOTTOM);
            if ((location[1] - mStatusBarHeight - mMargin) < mHeight) {
                mHeight = location[1] - mStatusBarHeight - mMargin;
                offsetY = mMargin;
            }
        }
        // The visible container starts at the first page height, capped by the possibly shrunk
        // mHeight; the chosen direction is passed on to both layouts.
        mParentLayout.setHeight(Math.min(mHeight, mFirstPageHeight));
        mRoundLayout.setPopupDirection(popupDirection);
        mParentLayout.setPopupDirection(popupDirection);
        return offsetY;
    }


    /**
     * Works like getOffsetY, except that when ViewUtil.isViewShowTotally reports the anchor as not
     * fully shown, the edge of a neighbouring view is used instead: downView's bottom when opening
     * down, upView's top when opening up.
     */
    private int getOffsetY2(View upView, View anchor, View downView) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int offsetY = 0;
        if (location[0] < mScreenWidth / 2) {
            arrowLocation = ARROW_LOCATION_LEFT;
        } else {
            arrowLocation = ARROW_LOCATION_RIGHT;
        }
        if (((mScreenHeight + mStatusBarHeight - mNavigationBarHeight) / 2) > location[1] + anchor.getHeight() * 0.5) {
            popupDirection = POPUP_DIRECTION_DOWN;

            ((RelativeLayout) mContentView).setVerticalGravity(Gravity.TOP);
            if (!ViewUtil.isViewShowTotally(anchor)) {
                int[] location2 = new int[2];
                downView.getLocationOnScreen(location2);
                offsetY = location2[1] + downView.getHeight() - mStatusBarHeight;
            } else {
                offsetY = location[1] + anchor.getHeight() - mStatusBarHeight;
            }
            if ((mScreenHeight - mStatusBarHeight - offsetY - mMargin) < mHeight) {
                mHeight = mScreenHeight - mStatusBarHeight - offsetY - mMargin;
            }
        } else {
            popupDirection = POPUP_DIRECTION_UP;
            ((RelativeLayout) mContentView).setVerticalGravity(Gravity.BOTTOM);
            if (!ViewUtil.isViewShowTotally(anchor)) {
                int[] location2 = new int[2];
                upView.getLocationOnScreen(location2);
                // Only the y coordinate is replaced, so the shrink check below also measures the
                // space from upView's top.
                location[1] = location2[1];
            }
            offsetY = location[1] - mHeight - mStatusBarHeight;
            if ((location[1] - mStatusBarHeight - mMargin) < mHeight) {
                mHeight = location[1] - mStatusBarHeight - mMargin;
                offsetY = mMargin;
            }
        }
        mParentLayout.setHeight(Math.min(mHeight, mFirstPageHeight));
        mRoundLayout.setPopupDirection(popupDirection);
        mParentLayout.setPopupDirection(popupDirection);
        return offsetY;
    }

    /**
     * Used by showAtLocation with window gravity BOTTOM: the dialog sits mMargin above the bottom
     * edge and is capped at half the screen below the status bar, minus the margin. Example: a
     * 2400 screen, 100 status bar and 28 margin cap mHeight at 1150 − 28 = 1122. The layouts are
     * told the popup opens upward, but popupDirection itself is left as it was.
     */
    private int getOffsetYAtDown() {
        int maxHeight = (mScreenHeight - mStatusBarHeight) / 2 - mMargin;
        if (mHeight > maxHeight) {
            mHeight = maxHeight;
        }
        mParentLayout.setHeight(Math.min(mHeight, mFirstPageHeight));
        int offsetY = mMargin;
        ((RelativeLayout) mContentView).setVerticalGravity(Gravity.BOTTOM);
        mRoundLayout.setPopupDirection(POPUP_DIRECTION_UP);
        mParentLayout.setPopupDirection(POPUP_DIRECTION_UP);
        return offsetY;
    }

    /**
     * Used by showAtRight2. With window gravity TOP and no horizontal gravity, x counts from the
     * horizontal center, so offsetX puts the dialog's right edge on the anchor's right edge.
     */
    private int[] getOffset() {
        int[] offset = new int[2];
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        // Example: screen 1080, anchor at x 900 with width 100, and mWidth 900 give 1000 − 450 −
        // 540 = 10, so the center sits at 550 and the right edge at 1000.
        int offsetX = location[0] + mAnchor.getWidth() - (int) (mWidth * 0.5) - mScreenWidth / 2;
        int offsetY = 0;
        if (((mScreenHeight + mStatusBarHeight - mNavigationBarHeight) / 2) > location[1] + mAnchor.getHeight() * 0.5) {
            popupDirection = POPUP_DIRECTION_DOWN;
            // Unlike getOffsetY, opening down starts at the anchor's top, covering it, and opening
            // up ends at the anchor's bottom.
            offsetY = location[1] - mStatusBarHeight;
            ((RelativeLayout) mContentView).setVerticalGravity(Gravity.TOP);
            if ((mScreenHeight - mStatusBarHeight - offsetY - mMargin) < mHeight) {
                mHeight = mScreenHeight - mStatusBarHeight - offsetY - mMargin;
            }
        } else {
            popupDirection = POPUP_DIRECTION_UP;
            offsetY = location[1] + mAnchor.getHeight() - mHeight - mStatusBarHeight;
            ((RelativeLayout) mContentView).setVerticalGravity(Gravity.BOTTOM);
            if ((location[1] - mStatusBarHeight - mMargin) < mHeight) {
                mHeight = location[1] - mStatusBarHeight - mMargin;
                offsetY = mMargin;
            }
        }

        offset[0] = offsetX;
        offset[1] = offsetY;

        mParentLayout.setHeight(Math.min(mHeight, mFirstPageHeight));
        mRoundLayout.setPopupDirection(popupDirection);
        mParentLayout.setPopupDirection(popupDirection);
        return offset;
    }

    /**
     * After an animated show, the exit animation is chosen by origin and direction, and the real
     * dismiss runs only when it ends; after showAtLocation, or before any show, the dialog closes
     * at once.
     */
    @Override
    public void dismiss() {
        if (mShowAtLocation) {
            super.dismiss();
        } else {
            Animation animation;
            if (mPivotX == DIALOG_ORIGIN_RIGHT) {
                if (popupDirection == POPUP_DIRECTION_DOWN) {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_down);
                } else {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_up);
                }
            } else {
                if (popupDirection == POPUP_DIRECTION_DOWN) {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_down_middle);
                } else {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_up_middle);
                }
            }
            mContentView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calls Dialog.dismiss directly, since calling this class's dismiss would
                    // start the exit animation again.
                    MultiListDialog2.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Skips the exit animation regardless of how the dialog was shown.
     */
    public void dismissNoAnim() {
        super.dismiss();
    }

    /**
     * Opens aligned with the anchor's right edge, using getOffset for both x and y. The call is
     * ignored while the dialog is showing or within half a second of any show of this class.
     */
    public void showAtRight2() {
        // 短时间内不能连续弹出
        long currentTime = System.currentTimeMillis();
        if ((mLastShowTime > 0 && currentTime - mLastShowTime < 0.5 * TimeConstants.MS_PER_SECOND) || isShowing()) {
            return;
        }
        mLastShowTime = currentTime;
        try {
            mPivotX = DIALOG_ORIGIN_RIGHT;
            initSecondPageHeader();
            initSecondPageFooter();
            initPageHeight();
            // Gravity and offsets go into the window attributes before super.show(), so the window
            // opens in place.
            WindowManager.LayoutParams windowLP = getWindow().getAttributes();
            getWindow().setGravity(Gravity.TOP);
            int[] offsets = getOffset();
            windowLP.x = offsets[0];
            windowLP.y = offsets[1];
            getWindow().setAttributes(windowLP);

            Animation animation = null;
            if (popupDirection == POPUP_DIRECTION_DOWN) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_down);
            } else {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_up);
            }
            // The enter animation is started on the content view before the window is shown.
            mContentView.startAnimation(animation);

            super.show();
            // The window size is set after super.show(), using mHeight as clamped by the offset
            // method; mShowAtLocation then turns false, so dismiss animates.
            getWindow().setLayout(mWidth, mHeight);
            mShowAtLocation = false;
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException");
        }
    }

    private View mVup;
    private View mVdown;

    /**
     * Builder flag; call it before showing, as it is read only in the middle-origin show paths.
     */
    public MultiListDialog2 setShowV(boolean showV) {
        this.showV = showV;
        return this;
    }

    /**
     * Builder flag for the arrow background; arrowLocation from the offset computation then
     * chooses the left or right arrow drawable.
     */
    public MultiListDialog2 isShowArrow(boolean isShowArrow) {
        this.isShowArrow = isShowArrow;
        return this;
    }

    /**
     * With true, opens right-origin but sets only y through getOffsetY, leaving x as the window
     * attributes hold it; with false, opens with the middle animations and applies the showV and
     * isShowArrow options. In both cases y lands just below or above the anchor.
     */
    public void showAtRight(boolean isShowAtRight) {
        // 短时间内不能连续弹出
        long currentTime = System.currentTimeMillis();
        if ((mLastShowTime > 0 && currentTime - mLastShowTime < 0.5 * TimeConstants.MS_PER_SECOND) || isShowing()) {
            return;
        }
        mLastShowTime = currentTime;
        try {
            if (isShowAtRight) {
                mPivotX = DIALOG_ORIGIN_RIGHT;
                initPageHeight();
                WindowManager.LayoutParams windowLP = getWindow().getAttributes();
                getWindow().setGravity(Gravity.TOP);
                windowLP.y = getOffsetY();
                getWindow().setAttributes(windowLP);

                Animation animation = null;
                if (popupDirection == POPUP_DIRECTION_DOWN) {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_down);
                } else {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_up);
                }
                mContentView.startAnimation(animation);

                super.show();
                getWindow().setLayout(mWidth, mHeight);
                mShowAtLocation = false;
            } else {
                mPivotX = DIALOG_ORIGIN_MIDDLE;
                initPageHeight();
                WindowManager.LayoutParams windowLP = getWindow().getAttributes();
                getWindow().setGravity(Gravity.TOP);
                windowLP.y = getOffsetY();
                getWindow().setAttributes(windowLP);

                Animation animation = null;
                if (popupDirection == POPUP_DIRECTION_DOWN) {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_down_middle);
                    if (showV) {
                        mVup.setVisibility(View.VISIBLE);
                        mVdown.setVisibility(View.GONE);
                    }
                    if (isShowArrow) {
                        // arrowLocation was set by getOffsetY just above, so the arrow sits on the
                        // same side of the screen as the anchor, on top when opening down and at
                        // the bottom when opening up.
                        if (arrowLocation == ARROW_LOCATION_LEFT) {
                            mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_top_left);
                        } else if (arrowLocation == ARROW_LOCATION_RIGHT) {
                            mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_top_right);
                        }
                    }
                } else {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_up_middle);
                    if (showV) {
                        mVup.setVisibility(View.GONE);
                        mVdown.setVisibility(View.VISIBLE);
                    }
                    if (isShowArrow) {
                        if (arrowLocation == ARROW_LOCATION_LEFT) {
                            mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_bottom_left);
                        } else if (arrowLocation == ARROW_LOCATION_RIGHT) {
                            mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_bottom_right);
                        }
                    }
                }
                mContentView.startAnimation(animation);

                super.show();
                getWindow().setLayout(mWidth, mHeight);
                mShowAtLocation = false;
            }
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException", e);
        }
    }

    /**
     * Works like the middle branch of showAtRight, but positions with getOffsetY2, so a partly
     * hidden anchor is measured by its neighbouring views viewUp and viewDown.
     */
    public void showAtMiddle(View viewUp, View anchor, View viewDown) {
        // 短时间内不能连续弹出
        long currentTime = System.currentTimeMillis();
        if ((mLastShowTime > 0 && currentTime - mLastShowTime < 0.5 * TimeConstants.MS_PER_SECOND) || isShowing()) {
            return;
        }
        mLastShowTime = currentTime;
        try {
            mPivotX = DIALOG_ORIGIN_MIDDLE;
            initPageHeight();
            WindowManager.LayoutParams windowLP = getWindow().getAttributes();
            getWindow().setGravity(Gravity.TOP);
            windowLP.y = getOffsetY2(viewUp, anchor, viewDown);
            getWindow().setAttributes(windowLP);

            Animation animation = null;
            if (popupDirection == POPUP_DIRECTION_DOWN) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_down_middle);
                if (showV) {
                    mVup.setVisibility(View.VISIBLE);
                    mVdown.setVisibility(View.GONE);
                }
                if (isShowArrow) {
                    if (arrowLocation == ARROW_LOCATION_LEFT) {
                        mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_top_left);
                    } else if (arrowLocation == ARROW_LOCATION_RIGHT) {
                        mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_top_right);
                    }
                }
            } else {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_up_middle);
                if (showV) {
                    mVup.setVisibility(View.GONE);
                    mVdown.setVisibility(View.VISIBLE);
                }
                if (isShowArrow) {
                    if (arrowLocation == ARROW_LOCATION_LEFT) {
                        mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_bottom_left);
                    } else if (arrowLocation == ARROW_LOCATION_RIGHT) {
                        mRoundLayout.setBackgroundResource(R.drawable.dialog_arrow_bottom_right);
                    }
                }
            }
            mContentView.startAnimation(animation);

            super.show();
            getWindow().setLayout(mWidth, mHeight);
            mShowAtLocation = false;
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException", e);
        }
    }

    /**
     * Shows the dialog near the bottom of the screen with no enter animation, independent of where
     * the anchor is, and sets mShowAtLocation so dismiss closes without an exit animation.
     */
    public void showAtLocation() {
        // 短时间内不能连续弹出
        long currentTime = System.currentTimeMillis();
        if ((mLastShowTime > 0 && currentTime - mLastShowTime < 0.5 * TimeConstants.MS_PER_SECOND) || isShowing()) {
            return;
        }
        mLastShowTime = currentTime;
        try {
            initPageHeight();
            WindowManager.LayoutParams windowLP = getWindow().getAttributes();
            getWindow().setGravity(Gravity.BOTTOM);
            windowLP.y = getOffsetYAtDown();
            getWindow().setAttributes(windowLP);

            super.show();
            getWindow().setLayout(mWidth, mHeight);
            mShowAtLocation = true;
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException");
        }
    }

    /**
     * Needs a prior show, since initPageHeight computes the height list and mHeight; pos indexes
     * both mPageData and that list. sideKey becomes the header title when a header is enabled.
     */
    public void showSecondPage(String sideKey, final int pos) {
        mSecondPageHeight = mSecondPageHeightList.get(pos);
        // If the second page is taller, the container grows to it, capped by mHeight; otherwise it
        // keeps the first page height.
        mParentLayout.setHeight(mFirstPageHeight < mSecondPageHeight ? Math.min(mSecondPageHeight, mHeight) : mFirstPageHeight);
        // The sub-item adapter is created once, on the first call, and later calls only swap in
        // the chosen item's sub-items.
        if (mAdapter2 == null) {
            ((SimpleItemAnimator) mRecyclerView2.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter2 = new MultiListSubItemAdapter(this, mContext, mPageData.get(pos).subItemModels);
            mAdapter2.setHasHeader(mSecondPageHasHeader);
            mAdapter2.setHasFooter(mSecondPageHasFooter);
            mRecyclerView2.setAdapter(mAdapter2);
        } else {
            mAdapter2.setData(mPageData.get(pos).subItemModels);
        }

        if (mSecondPageHasHeader) {
            mSecondPageHeaderTitle.setText(sideKey);
        }

        toRightPage();
    }



    /**
     * These builder setters only switch the flags on; call them before a show method, because
     * header and footer visibility and page heights are computed there.
     */
    public MultiListDialog2 setSecondPageHeader() {
        mSecondPageHasHeader = true;
        return this;
    }

    public MultiListDialog2 setSecondPageFooter() {
        mSecondPageHasFooter = true;
        return this;
    }

    /**
     * Works right after construction, as initView has already found the footer text view.
     */
    public MultiListDialog2 setFirstPageFooterTextType(Typeface tf) {
        mFirstPageFooterText.setTypeface(tf);
        return this;
    }

    /**
     * Updates both page widths together, so the page slide by mWidth still lines up; the window
     * width follows at the next show through setLayout.
     */
    public MultiListDialog2 setDialogWidth(int width) {
        mWidth = width;
        if (mFirstPage != null) {
            ViewGroup.LayoutParams params1 = mFirstPage.getLayoutParams();
            params1.width = mWidth;
            mFirstPage.setLayoutParams(params1);
        }

        if (mSecondPage != null) {
            ViewGroup.LayoutParams params2 = mSecondPage.getLayoutParams();
            params2.width = mWidth;
            mSecondPage.setLayoutParams(params2);
        }

        return this;
    }

    /**
     * Dialog runs onCreate once, on the first show, so the first-page list and the content view
     * are set up then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
    }
}
