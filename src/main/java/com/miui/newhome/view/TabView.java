/*
 * Shows one pager tab title: a text label plus an optional icon inflated lazily from a ViewStub.
 * Through IMeasurablePagerTitleView it reports its own bounds and text to an indicator. After
 * inflation it finds its views and applies the unselected text style. onSelected and onDeselected
 * then switch between the selected and unselected styles, and they use the immersive variants when
 * TopBackgroundHelper reports a top-immersive state at call time.
 */
package com.miui.newhome.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.TopBackgroundHelper;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.indicator.IMeasurablePagerTitleView;
import com.qxr.feed.R;

public class TabView extends LinearLayout implements IMeasurablePagerTitleView {

    private static final String TAG = "TabView";
    /**
     * Records the last selection callback so that repeated onSelected or onDeselected calls do
     * nothing.
     */
    private boolean mSelected;
    protected TextView mTabNameTextView;
    private RoundLayoutWrapImage mTabIconImageView;
    private ViewStub mTabViewStub;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks one of four text styles from the two flags.
     */
    private void setTextAppearance(boolean isImmersiveVideo, boolean selected) {
        if (isImmersiveVideo) {
            if (selected) {
                mTabNameTextView.setTextAppearance(R.style.TextAppearance_Tab_Selected_ImmersiveVideo);
            } else {
                mTabNameTextView.setTextAppearance(R.style.TextAppearance_Tab_Unselected_ImmersiveVideo);
            }
        } else {
            if (selected) {
                mTabNameTextView.setTextAppearance(R.style.TextAppearance_Tab_Selected);
            } else {
                mTabNameTextView.setTextAppearance(R.style.TextAppearance_Tab_Unselected);
            }
        }
    }

    /**
     * The content bounds are the whole view's bounds within its parent, not the bounds of the text
     * alone.
     */
    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    @Override
    public String getTabText() {
        return mTabNameTextView.getText().toString();
    }

    /**
     * Hides the icon only when it has been inflated and the title is visible, so this method never
     * leaves both hidden.
     */
    public void hideImageView() {
        if (mTabIconImageView == null || mTabNameTextView.getVisibility() != VISIBLE) {
            return;
        }
        mTabIconImageView.setVisibility(GONE);
    }

    public void hideTitleView() {
        if (mTabNameTextView == null || mTabNameTextView.getVisibility() != VISIBLE) {
            return;
        }
        mTabNameTextView.setVisibility(GONE);
    }

    /**
     * Reads the immersive state once, and the style is only applied again when selection changes.
     */
    public void initTextAppearance() {
        boolean topImmersive = TopBackgroundHelper.getInstance().isTopImmersive();
        setTextAppearance(topImmersive, false);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (!mSelected) {
            return;
        }
        mSelected = false;
        LogUtil.v("Navigation", TAG, "onDeselected: index = " + index);
        boolean topImmersive = TopBackgroundHelper.getInstance().isTopImmersive();
        setTextAppearance(topImmersive, false);
    }

    /**
     * onEnter, onLeave and transformTitleTab are empty, so scroll progress never restyles the tab
     * and only discrete selection changes do.
     */
    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Most other methods use mTabNameTextView, so the layout must contain these ids.
        mTabNameTextView = findViewById(R.id.tab_tittle);
        mTabViewStub = findViewById(R.id.main_tab);
        initTextAppearance();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mSelected) {
            return;
        }
        mSelected = true;
        LogUtil.v("Navigation", TAG, "onSelected: index = " + index);
        boolean topImmersive = TopBackgroundHelper.getInstance().isTopImmersive();
        setTextAppearance(topImmersive, true);
    }

    /**
     * An empty URL or a destroyed hosting Activity returns before anything is inflated. The stub
     * is inflated on the first real call, and later calls reuse the same image view.
     */
    public void setIconUrl(String iconUrl) {
        Context ctx = getContext();
        if (TextUtils.isEmpty(iconUrl) || (ctx instanceof Activity && ((Activity) ctx).isDestroyed())) {
            return;
        }
        if (mTabIconImageView == null) {
            mTabIconImageView = (RoundLayoutWrapImage) mTabViewStub.inflate();
        }
        if (mTabIconImageView == null) {
            return;
        }
        mTabIconImageView.setVisibility(VISIBLE);
        ImageLoader.loadImage(ctx, iconUrl, mTabIconImageView.getImageView());
    }

    public void setTitle(String title) {
        mTabNameTextView.setText(title);
    }

    /**
     * Shows the icon again only when it was inflated by setIconUrl and the title is GONE.
     */
    public void showImageView() {
        if (mTabIconImageView == null || mTabNameTextView.getVisibility() != GONE) {
            return;
        }
        mTabIconImageView.setVisibility(VISIBLE);
    }

    /**
     * Acts only when the title is GONE, so an INVISIBLE title stays as it is.
     */
    public void showTitleView() {
        if (mTabNameTextView == null || mTabNameTextView.getVisibility() != GONE) {
            return;
        }
        mTabNameTextView.setVisibility(VISIBLE);
    }

    @Override
    public void transformTitleTab(int index, float position) {

    }

}
