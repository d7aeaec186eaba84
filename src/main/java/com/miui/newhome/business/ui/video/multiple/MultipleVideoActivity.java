/*
 * Hosts a swipeable pager whose pages come from the intent's content type, usually a video page at
 * index 0 and an author or user profile at index 1. initFragments builds the list and shares it
 * with VideoFragmentAdapter; replaceSecondFragment and addFragmentForType change index 1 in place
 * and then notify the adapter. needsRefresh postpones rebuilding the profile for the current video
 * until a drag starts or showSecondPage runs. Activity results, permission results and image picks
 * are forwarded only to a ShortVideoFragment2 page that is currently shown. Back steps to the
 * previous page before leaving. After a restore with changed night mode, screen mode or
 * orientation, the pager is rebuilt, waiting for portrait first when needed.
 */
package com.miui.newhome.business.ui.video.multiple;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.base.OverlayBaseActivity;
import com.miui.newhome.business.ui.details.BundleProvider;
import com.miui.newhome.business.ui.details.UserDetailFragment;
import com.miui.newhome.business.ui.details.VideoAuthorDetailFragment;
import com.miui.newhome.business.ui.follow.AuthorDetailFragment;
import com.miui.newhome.business.ui.video.CustomViewPager;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.business.ui.video.VideoFragmentAdapter;
import com.miui.newhome.business.ui.video.immersive.ImmersiveShortVideoFragment;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.IPath;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MiUtils;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.Backable;
import com.galterex.pro.feedview.MemoryCleaner;
import com.galterex.pro.shortvideo.ShortVideoFragment2;
import com.qxr.feed.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleVideoActivity extends OverlayBaseActivity implements Backable, BundleProvider, IImagePicker, IPath {

    /**
     * Asked in registration order by onBackPressed on page 0; the first listener returning true
     * stops the back press.
     */
    public List<BackPressListener> backPressListeners = new ArrayList<>();
    private CustomViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private ViewStub guideStub;
    /**
     * Resolved once from the "key_content_type" extra and defaulted to PGC_VIDEO; it is kept
     * across later setupViewPager runs.
     */
    private String contentType;
    /**
     * True while page 1 still describes an author other than the one of the video now shown on
     * page 0.
     */
    private boolean needsRefresh = false;
    private View guideLayout;
    private LottieAnimationView guideAnimationView;
    private TextView guideText;
    /**
     * 0 shows the first half of the guide animation, 1 the second half; the next tap after that
     * hides the guide.
     */
    private int guideStep = 0;
    private List<Fragment> fragments;
    /**
     * False only between requesting portrait in onRestoreInstanceState and the configuration
     * change that follows.
     */
    private boolean layoutReady = true;
    private BundleProvider parentCallback;

    /**
     * Returns an empty string when the "key_basemodel" extra is missing or is not a HomeBaseModel.
     */
    private String getFollowLocalId() {
        Serializable serializable = getIntent().getSerializableExtra("key_basemodel");
        if (serializable instanceof HomeBaseModel) {
            return ((HomeBaseModel) serializable).getFollowableRole().getLocalId();
        }
        return "";
    }

    /**
     * Same lookup, returning the author id; an empty result is what makes initFragments set
     * needsRefresh.
     */
    private String getFollowCpAuthorId() {
        Serializable serializable = getIntent().getSerializableExtra("key_basemodel");
        if (serializable instanceof HomeBaseModel) {
            return ((HomeBaseModel) serializable).getFollowableRole().getCpAuthorId();
        }
        return "";
    }

    /**
     * Runs from onCreate, and again after a delay when a restore needs a new layout; each run
     * builds a fresh fragment list and adapter.
     */
    private void setupViewPager() {
        initFragments();
        pagerAdapter = new VideoFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1 && fragments != null && fragments.size() > 1) {
                    if (fragments.get(0) instanceof ShortVideoFragment2) {
                        pageState = STATE_PLAYING;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The profile is rebuilt as the drag begins, so the page sliding in already
                // matches the current video.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (needsRefresh) {
                        replaceSecondFragment();
                    }
                }
            }
        });

        if (!TextUtils.equals(contentType, Type.FEED_IMMERSION_VIDEO.toString())) {
            // The preference file is keyed by ShortVideoActivity's name with the first (app
            // package length + 1) characters removed, not by this class.
            SharedPreferences preferences = getSharedPreferences(ShortVideoActivity.class.getName().substring(getPackageName().length() + 1), MODE_PRIVATE);
            if (preferences.getBoolean("first_time", true)) {
                showGuide();
                // Cleared right after showing, so the guide never appears twice, even if the user
                // leaves before finishing it.
                preferences.edit().putBoolean("first_time", false).apply();
            }
        }
    }

    /**
     * Type to pages: FEED_IMMERSION_VIDEO gives the author detail only; FEED_ITEM_IMMERSION_VIDEO
     * gives immersive video plus author detail; PGC_VIDEO gives video plus author page; UGC_VIDEO
     * gives video plus user detail; SINGLE_VIDEO gives video only. An unknown type leaves the list
     * empty.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        if (TextUtils.isEmpty(contentType)) {
            contentType = getIntent().getStringExtra("key_content_type");
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = Type.PGC_VIDEO.toString();
        }
        // The early return also skips the extra page added for the mccVideo path below.
        if (TextUtils.equals(contentType, Type.FEED_IMMERSION_VIDEO.toString())) {
            VideoAuthorDetailFragment fragment = new VideoAuthorDetailFragment();
            fragments.add(fragment);
            return;
        } else if (TextUtils.equals(contentType, Type.FEED_ITEM_IMMERSION_VIDEO.toString())) {
            ImmersiveShortVideoFragment fragment0 = new ImmersiveShortVideoFragment();
            Bundle bundle0 = new Bundle();
            bundle0.putString("key_content_type", contentType);
            // The immersive page gets the content type as its argument, because the activity's
            // extras are not handed to it here.
            fragment0.setArguments(bundle0);
            fragments.add(fragment0);

            VideoAuthorDetailFragment fragment1 = new VideoAuthorDetailFragment();
            fragments.add(fragment1);
        } else if (TextUtils.equals(contentType, Type.PGC_VIDEO.toString())) {
            ShortVideoFragment2 fragment0 = new ShortVideoFragment2();
            fragments.add(fragment0);
            // Mini-assistant videos get the video author page, which needs no ids; other PGC
            // videos get an author page seeded from the intent model.
            if (isMiniAssistantVideo()) {
                VideoAuthorDetailFragment fragment1 = new VideoAuthorDetailFragment();
                fragments.add(fragment1);
            } else {
                AuthorDetailFragment fragment1 = new AuthorDetailFragment();
                fragment1.setAuthorId(getFollowCpAuthorId());
                fragment1.setCursor(getFollowLocalId());
                fragments.add(fragment1);
                // A link carries no model, so page 1 is rebuilt for the current video when it opens.
                needsRefresh = TextUtils.isEmpty(getFollowCpAuthorId());
            }
        } else if (TextUtils.equals(contentType, Type.UGC_VIDEO.toString())) {
            ShortVideoFragment2 fragment0 = new ShortVideoFragment2();
            fragments.add(fragment0);
            UserDetailFragment fragment1 = new UserDetailFragment();
            fragments.add(fragment1);
        } else if (TextUtils.equals(contentType, Type.SINGLE_VIDEO.toString())) {
            ShortVideoFragment2 fragment0 = new ShortVideoFragment2();
            fragments.add(fragment0);
        }

        // Appended after the type pages, so PGC or UGC end up with three pages and SINGLE_VIDEO
        // with two.
        if (TextUtils.equals(getIntent().getStringExtra("path"), "mccVideo-short_video")) {
            fragments.add(new VideoAuthorDetailFragment());
        }
    }

    /**
     * True only for a HomeBaseModel extra whose recommendType is "assistant_video_mini"; a missing
     * model gives false.
     */
    private boolean isMiniAssistantVideo() {
        Serializable serializable = getIntent().getSerializableExtra("key_basemodel");
        if (serializable instanceof HomeBaseModel) {
            return TextUtils.equals(((HomeBaseModel) serializable).getRecommendType(), "assistant_video_mini");
        }
        return false;
    }

    /**
     * Does nothing if the guide was never inflated, so onPause can call it on every pause.
     */
    private void hideGuide() {
        if (guideAnimationView != null && guideLayout != null) {
            guideAnimationView.cancelAnimation();
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current author from the video on page 0 and replaces page 1 with a profile for
     * that author. For example, a model with recommendType "assistant_video" and author id "a1"
     * gives an AuthorDetailFragment for "a1" with its cursor.
     */
    private void replaceSecondFragment() {
        Fragment fragment=fragments.get(0);
        String userId = "";
        String cursor = "";
        String recommendType = "";
        if (fragment instanceof ShortVideoFragment2) {
            HomeBaseModel model = ((ShortVideoFragment2) fragment).getCurrentData();
            if (model != null && model.getFollowableRole() != null) {
                userId = model.getFollowableRole().getCpAuthorId();
                cursor = model.getFollowableRole().getLocalId();
                String userName = model.getFollowableRole().getName();
                recommendType = model.getRecommendType();
            }
        }
        // With fewer than two pages there is nothing to replace, and needsRefresh stays set.
        if (fragments == null || fragments.size() < 2)
            return;
        Fragment oldFragment = fragments.remove(1);
        if (oldFragment instanceof VideoAuthorDetailFragment) {
            ((VideoAuthorDetailFragment) oldFragment).scrollToTop();
        } else if (oldFragment instanceof AuthorDetailFragment) {
            ((AuthorDetailFragment) oldFragment).scrollToTop();
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = getIntent().getStringExtra("key_content_type");
        }
        Fragment authorFragment = null;
        // An empty author id falls through to the type rules, even for assistant videos.
        if (!TextUtils.isEmpty(userId) && TextUtils.equals(recommendType, "assistant_video")) {
            AuthorDetailFragment user2 = new AuthorDetailFragment();
            user2.setAuthorId(userId);
            user2.setCursor(cursor);
            authorFragment = user2;
        } else if (TextUtils.equals(contentType, Type.PGC_VIDEO.toString()) ||
                TextUtils.equals(contentType, Type.FEED_ITEM_IMMERSION_VIDEO.toString()) ||
                TextUtils.equals(recommendType, "assistant_video_mini")) {
            authorFragment = new VideoAuthorDetailFragment();
        } else if (TextUtils.equals(contentType, Type.UGC_VIDEO.toString())) {
            authorFragment = new UserDetailFragment();
        }
        // No match leaves the list one page shorter than before.
        if (authorFragment != null) {
            fragments.add(1, authorFragment);
        }
        // This takes effect because the adapter reports every non-video fragment as POSITION_NONE,
        // so page 1 is re-created from the new list entry.
        pagerAdapter.notifyDataSetChanged();
        needsRefresh = false;
    }

    private void showGuide() {
        // A ViewStub can be inflated only once; the guide runs only on first use, so this is
        // reached once per setup.
        guideStub.inflate();
        guideLayout = findViewById(R.id.rl_guide);
        guideAnimationView = findViewById(R.id.lottie_view);
        guideAnimationView.setAnimation("video_short.json");
        guideAnimationView.setMinAndMaxProgress(0, 0.5f);
        guideAnimationView.loop(true);
        guideAnimationView.playAnimation();
        guideText = findViewById(R.id.tv_guide);

        // The first tap moves to the second half of the animation with the swipe-left text; the
        // second tap hides the guide.
        guideLayout.setOnClickListener(view -> {
            if (guideStep == 0) {
                guideAnimationView.setMinAndMaxProgress(0.5f, 1f);
                guideText.setText(R.string.video_guide_left);
                ++guideStep;
            } else if (guideStep == 1) {
                hideGuide();
            }
        });
    }

    public boolean isLayoutReady() {
        return layoutReady;
    }

    @Override
    public HomeBaseModel getHomeBaseModel() {
        // The video is always at index 0; null when that page is not a ShortVideoFragment2 or has
        // no current item yet.
        if (pagerAdapter.getItem(0) instanceof ShortVideoFragment2) {
            ShortVideoFragment2 videoFragment = ((ShortVideoFragment2) pagerAdapter.getItem(0));
            if (videoFragment.getCurrentData() != null) {
                return videoFragment.getCurrentData();
            }
        }
        return null;
    }

    public int getCurrentPageIndex() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 means onCreate has not yet bound the pager.
        return -1;
    }

    public void markNeedsRefresh() {
        needsRefresh = true;
    }

    /**
     * Pending profile changes are applied before the jump. getChildCount counts page views
     * attached to the pager, not list entries; a single view is treated as there being no second
     * page, so the call falls back to back navigation.
     */
    public void showSecondPage() {
        if (needsRefresh) {
            replaceSecondFragment();
        }
        viewPager.setCurrentItem(1);
        if (viewPager.getChildCount() == 1) {
            onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 只分发第一个触点的事件
        if (event.getActionIndex() != 0) {
            // A secondary pointer's down or up is reported handled but never delivered, so
            // multi-finger touches don't reach the pager or the video.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Tracking path values: the previous module and page come from the "from_module" and
     * "from_page" extras and are null when absent; this screen's own path and root type are
     * constants.
     */
    @Override
    public String getPreModule() {
        return getIntent().getStringExtra("from_module");
    }

    @Override
    public String getOneTrackPath() {
        return "video_minivideo_immersion";
    }

    @Override
    public String getPreOneTrackPath() {
        return getIntent().getStringExtra("from_page");
    }

    @Override
    public String getItemRootType() {
        return "video";
    }

    public void addFragmentForType(String type) {
        // Adds a profile page only when at most one page exists; SINGLE_VIDEO never gets one. For
        // example, [video] with UGC_VIDEO becomes [video, UserDetailFragment]. Other types add
        // nothing but still notify the adapter and clear needsRefresh.
        if (fragments == null || fragments.size() > 1 || TextUtils.equals(type, Type.SINGLE_VIDEO.toString()))
            return;
        Fragment fragment = null;
        if (TextUtils.equals(type, Type.PGC_VIDEO.toString())) {
            fragment = new VideoAuthorDetailFragment();
        } else if (TextUtils.equals(type, Type.UGC_VIDEO.toString())) {
            fragment = new UserDetailFragment();
        }
        if (fragment != null) {
            fragments.add(fragment);
        }
        pagerAdapter.notifyDataSetChanged();
        needsRefresh = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The size check keeps the current index inside the list before the result is forwarded to
        // the visible video page.
        if (fragments != null && viewPager != null && fragments.size() > viewPager.getCurrentItem()) {
            if (fragments.get(viewPager.getCurrentItem()) instanceof ShortVideoFragment2) {
                fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.v("ShowFeed", "ShortVideoActivity", "onBackPressed() called");
        // Runs on every back press, including the ones that only step back a page.
        ApplicationUtil.ShowNewHomeView(getIntent());
        if (viewPager.getCurrentItem() != 0) {
            // Off page 0, back moves one page left after 100 ms instead of closing.
            viewPager.postDelayed(() -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1), 100);
        } else {
            for (BackPressListener backPressListener : backPressListeners) {
                if (backPressListener.onBackPressed()) {
                    return;
                }
            }
            // On API 29 the activity closes through finishAfterTransition instead of the default
            // back handling.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                finishAfterTransition();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Second half of the landscape restore: layoutReady is set before scheduling, so later
        // configuration changes do not rebuild the pager again.
        if (!layoutReady) {
            layoutReady = true;
            ThreadDispatcher.getInstance().postDelayToMainThread(this::setupViewPager, 500);
        }
    }

    /**
     * Bit values 1, 2 and 4; pageState holds one of them at a time.
     */
    public static int STATE_IDLE = 1;
    public static int STATE_LOADED = 1 << 1;
    public static int STATE_PLAYING = 1 << 2;

    private int pageState;

    public void setPageState(int state) {
        this.pageState = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base class throws while restoring, the activity finishes at once and no layout is
        // set up. An empty message or one mentioning Parcelable also broadcasts a home restart.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            if (TextUtils.isEmpty(e.getMessage()) || e.getMessage().contains("Parcelable"))
                sendBroadcast(new Intent("com.miui.newhome.home_restart"));
            finish();
            return;
        }
        setContentView(R.layout.activity_short_video);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // isDecoupledLayoutSupported returns true, so only AppUtil.isDecoupled decides whether the
        // window may extend past the screen limits.
        if (isDecoupledLayoutSupported() && AppUtil.isDecoupled()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ViewGroup root = findViewById(com.kwad.sdk.R.id.root);
        viewPager = findViewById(R.id.pager);
        guideStub = findViewById(R.id.stub);

        // Sized from the app's inner nav bar height; onRestoreInstanceState may size it again.
        adjustNavBarHeight(AppUtil.getNewHomeInnerNavBarHeight());

        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareUtil.getInstance().resetWbShareHandler();
        MemoryCleaner.scheduleDefaultForegroundClean();
    }

    private boolean isDecoupledLayoutSupported() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the guide for good, because "first_time" was cleared when it
        // appeared.
        hideGuide();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same forwarding as onActivityResult: only a visible ShortVideoFragment2 receives the
        // result.
        if (fragments != null && viewPager != null && fragments.size() > viewPager.getCurrentItem()) {
            if (fragments.get(viewPager.getCurrentItem()) instanceof ShortVideoFragment2) {
                fragments.get(viewPager.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Matched by toString against the "key_content_type" extra, so the extra must carry the exact
     * constant name, such as "UGC_VIDEO".
     */
    public enum Type {
        PGC_VIDEO, UGC_VIDEO, SINGLE_VIDEO, FEED_IMMERSION_VIDEO, FEED_ITEM_IMMERSION_VIDEO
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // savedInstanceState holds the three values written by onSaveInstanceState.
        if (savedInstanceState != null) {
            int currentOrientation = getRequestedOrientation();
            boolean nightMode = savedInstanceState.getBoolean("nightMode");
            boolean isAllScreen = savedInstanceState.getBoolean("allScreen");
            int orientation = savedInstanceState.getInt("currentOrientation");
            // A rebuild is needed when night mode or the all-screen state differs from the saved
            // value, or the current request is landscape. For example, saved nightMode false and
            // night mode now on gives true.
            boolean needRefreshLayout = nightMode != ScreenUtil.isNightMode(this) || BarUtils.isAllScreen() != isAllScreen || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (needRefreshLayout) {
                // The nav bar height is kept only when a margin is needed and the MIUI version
                // code is 11 or higher; otherwise it is 0.
                int newHeight = BarUtils.isNeedNavBarMargin() && (MiUtils.getMIUIVersionCode() >= 11) ? BarUtils.getNavBarHeight() : 0;
                adjustNavBarHeight(newHeight);
                // 已是竖屏则延迟重建页面，否则先恢复竖屏，待配置变化后再重建
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ThreadDispatcher.getInstance().postDelayToMainThread(this::setupViewPager, 500);
                } else {
                    layoutReady = false;
                    setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These values are read back in onRestoreInstanceState to decide whether the layout must
        // be rebuilt.
        boolean nightMode = ScreenUtil.isNightMode(this);
        boolean isAllScreen = BarUtils.isAllScreen();
        outState.putBoolean("nightMode", nightMode);
        outState.putBoolean("allScreen", isAllScreen);
        outState.putInt("currentOrientation", getRequestedOrientation());
    }

    @Override
    public void pickImage(ImageHandler imageHandler, int requestCode) {
        // Picks are passed only to a visible ShortVideoFragment2; on any other page they are
        // dropped.
        if (fragments != null && viewPager != null && fragments.size() > viewPager.getCurrentItem()) {
            if (fragments.get(viewPager.getCurrentItem()) instanceof ShortVideoFragment2) {
                ShortVideoFragment2 shortVideoFragment2 = ((ShortVideoFragment2) fragments.get(viewPager.getCurrentItem()));
                shortVideoFragment2.pickImage(imageHandler, requestCode);
            }
        }
    }

    @Override
    public void registerBackPressListener(BackPressListener backPressListener) {
        // Duplicates are ignored, so each listener is asked at most once per back press.
        if (!backPressListeners.contains(backPressListener)) {
            backPressListeners.add(backPressListener);
        }
    }

    @Override
    public Bundle getBundle() {
        // FEED_IMMERSION_VIDEO exposes the whole intent extras; otherwise the parent callback's
        // bundle, or null when none is set.
        if (TextUtils.equals(Type.FEED_IMMERSION_VIDEO.toString(), getIntent().getStringExtra("key_content_type"))) {
            return getIntent().getExtras();
        }
        if (parentCallback != null) {
            return parentCallback.getBundle();
        }
        return null;
    }

    @Override
    public void unRegisterBackPressListener(BackPressListener backPressListener) {
        backPressListeners.remove(backPressListener);
    }

    private void adjustNavBarHeight(int newHeight) {
        final View navBarHolder = findViewById(R.id.nav_bar_place_holder);
        // Posted so the placeholder has been laid out before its position is read. Its height
        // changes only in the decoupled layout, and only when its top edge sits exactly at the
        // real screen height, that is, at the bottom of the display.
        navBarHolder.post(() -> {
            int[] location = new int[2];
            navBarHolder.getLocationOnScreen(location);
            if (isDecoupledLayoutSupported() && AppUtil.isDecoupled() && location[1] == DisplayUtil.getRealScreenHeight()) {
                ViewGroup.LayoutParams layoutParams = navBarHolder.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = newHeight;
                    navBarHolder.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * The provider getBundle falls back to for every type except FEED_IMMERSION_VIDEO.
     */
    public void setParentCallback(BundleProvider provider) {
        parentCallback = provider;
    }

    public void setScrollEnabled(boolean enabled) {
        // Does nothing until onCreate has bound the pager.
        if (viewPager != null) {
            viewPager.setScanScroll(!enabled);
        }
    }
}
