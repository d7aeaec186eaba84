/*
 * Hosts a horizontally paged video screen whose pages are chosen from the content type and path in
 * the launch intent: usually a video page first, followed by author or user detail pages. The
 * static launch helpers write the intent extras that initFragments, getBundle and the tracking
 * getters read back. markNeedRefresh sets a pending flag, and page 1 is then rebuilt on the next
 * drag or on returnToHome. A back press steps one page left; on page 0, registered listeners may
 * consume it before the activity closes. A one-time guide animation is inflated from a stub on
 * first launch.
 */
package com.miui.newhome.business.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.miui.newhome.business.ui.video.immersive.ImmersiveShortVideoFragment;
import com.miui.newhome.statistics.ParamSource;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.IPath;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.Backable;
import com.galterex.pro.feedview.MemoryCleaner;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoActivity extends OverlayBaseActivity implements Backable, BundleProvider, IImagePicker, IPath {
    /**
     * Consulted in registration order on a back press at page 0; the first listener that returns
     * true stops the close. registerBackPressListener keeps duplicates out.
     */
    public List<BackPressListener> backPressListeners = new ArrayList<>();
    /**
     * Set by markNeedRefresh and cleared by refreshFragments and addFragmentForType; checked when
     * a drag starts and in returnToHome.
     */
    private boolean needRefresh = false;
    private CustomViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private ViewStub guideStub;
    private View guideView;
    private LottieAnimationView guideAnimation;
    private TextView guideText;
    /**
     * Guide progress: at 0 the first half of the animation loops; a tap plays the second half and
     * moves to 1; the next tap hides the guide.
     */
    private int guideStep = 0;

    /**
     * getBundle delegates to this provider for every content type except FEED_IMMERSION_VIDEO,
     * which answers from the intent extras instead.
     */
    private BundleProvider dataProvider;

    private String contentType;

    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_FOUR = 4;

    public enum Type {
        PGC_VIDEO,
        UGC_VIDEO,
        SINGLE_VIDEO,
        FEED_IMMERSION_VIDEO,
        FEED_ITEM_IMMERSION_VIDEO
    }

    /**
     * Set by setPageMode, and switched to MODE_FOUR when page 1 is selected behind a video first
     * page.
     */
    private int pageMode;

    /**
     * Builds the page list before the adapter exists. A type set through setContentType wins over
     * the intent extra. FEED_IMMERSION_VIDEO gives a single author page and returns early, so the
     * path check is skipped. An unknown or missing type adds no type pages. Example: PGC_VIDEO
     * with path "mccVideo-short_video" yields three pages: video, author, author.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        if (TextUtils.isEmpty(contentType)) {
            contentType = getIntent().getStringExtra("key_content_type");
        }
        if (TextUtils.equals(contentType, Type.FEED_IMMERSION_VIDEO.toString())) {
            fragments.add(new VideoAuthorDetailFragment());
            return;
        } else if (TextUtils.equals(contentType, Type.FEED_ITEM_IMMERSION_VIDEO.toString())) {
            Fragment shortVideoFragment = new ImmersiveShortVideoFragment();
            Bundle bundle = new Bundle();
            // The immersive fragment receives the content type as its argument.
            bundle.putString("key_content_type", contentType);
            shortVideoFragment.setArguments(bundle);
            fragments.add(shortVideoFragment);
            fragments.add(new VideoAuthorDetailFragment());
        } else if (TextUtils.equals(contentType, Type.PGC_VIDEO.toString())) {
            fragments.add(new ShortVideoFragment2());
            fragments.add(new VideoAuthorDetailFragment());
        } else if (TextUtils.equals(contentType, Type.UGC_VIDEO.toString())) {
            fragments.add(new ShortVideoFragment2());
            fragments.add(new UserDetailFragment());
        } else if (TextUtils.equals(contentType, Type.SINGLE_VIDEO.toString())) {
            fragments.add(new ShortVideoFragment2());
        }
        // This path appends one more author page after those chosen by type.
        if (TextUtils.equals(getIntent().getStringExtra("path"), "mccVideo-short_video")) {
            fragments.add(new VideoAuthorDetailFragment());
        }
    }

    /**
     * The fields are null until showGuide inflates the stub, so this check lets onPause call it
     * whether or not the guide was ever shown.
     */
    private void hideGuide() {
        if (guideAnimation != null && guideView != null) {
            guideAnimation.cancelAnimation();
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the page at index 1 with a fresh instance. It needs at least two pages. For
     * SINGLE_VIDEO or unknown types the page is removed with no replacement, so the list shrinks.
     * The new page is inserted at index 1, so a third page keeps its position.
     */
    private void refreshFragments() {
        if (fragments != null && fragments.size() >= 2) {
            Fragment fragment = fragments.remove(1);
            // The removed page is scrolled to the top before it is dropped.
            if (fragment instanceof VideoAuthorDetailFragment) {
                ((VideoAuthorDetailFragment) fragment).scrollToTop();
            }
            if (TextUtils.isEmpty(contentType)) {
                contentType = getIntent().getStringExtra("key_content_type");
            }
            Fragment resetFragment = null;
            if (TextUtils.equals(contentType, Type.PGC_VIDEO.toString()) || TextUtils.equals(contentType, Type.FEED_ITEM_IMMERSION_VIDEO.toString())) {
                resetFragment = new VideoAuthorDetailFragment();
            } else if (TextUtils.equals(contentType, Type.UGC_VIDEO.toString())) {
                resetFragment = new UserDetailFragment();
            }
            if (resetFragment != null) {
                fragments.add(1, resetFragment);
            }
            // Tells the adapter the list changed, then clears the pending flag whether or not a
            // replacement was inserted.
            pagerAdapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    private void showGuide() {
        // A ViewStub can be inflated only once; onCreate calls this just when the first_time
        // preference is still true.
        guideStub.inflate();
        guideView = findViewById(R.id.rl_guide);
        guideAnimation = findViewById(R.id.lottie_view);
        guideAnimation.setAnimation("video_short.json");
        // The first half of the animation loops until the first tap switches the range to 0.5
        // through 1.
        guideAnimation.setMinAndMaxProgress(0, 0.5f);
        guideAnimation.loop(true);
        guideAnimation.playAnimation();

        guideText = findViewById(R.id.tv_guide);

        guideView.setOnClickListener(view -> {
            if (guideStep == 0) {
                // 第一次展示，执行第二步
                guideAnimation.setMinAndMaxProgress(0.5f, 1f);
                guideText.setText(R.string.video_guide_left);
                guideStep++;
            } else if (guideStep == 1) {
                // 第二步，执行完毕
                hideGuide();
            }
        });
    }

    @Override
    public HomeBaseModel getHomeBaseModel() {
        // Looks only at page 0. It returns null when page 0 is not a ShortVideoFragment2 or has no
        // current data.
        if (pagerAdapter.getItem(0) instanceof ShortVideoFragment2) {
            ShortVideoFragment2 shortVideoFragment = (ShortVideoFragment2) pagerAdapter.getItem(0);
            if (shortVideoFragment.getCurrentData() != null) {
                return shortVideoFragment.getCurrentData();
            }
        }
        return null;
    }

    public int getCurrentPageIndex() {
        // Returns -1 if called before onCreate has found the pager.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    public void markNeedRefresh() {
        needRefresh = true;
    }

    /**
     * Applies any pending rebuild first, so page 1 is current when the pager moves to it.
     */
    public void returnToHome() {
        if (needRefresh) {
            refreshFragments();
        }
        viewPager.setCurrentItem(1);
        // With one child view there is no page 1 to show, so the screen falls back to the
        // back-press path.
        if (viewPager.getChildCount() == 1) {
            onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 保证只能有一个手指滑动。
        if (ev.getActionIndex() != 0) {
            // Events whose action index is not 0, such as a second finger going down, are consumed
            // here and never reach the pager.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getPreModule() {
        return getIntent().getStringExtra("from_module");
    }

    @Override
    public String getPreOneTrackPath() {
        return getIntent().getStringExtra("from_page");
    }

    @Override
    public String getOneTrackPath() {
        // Fixed tracking path for this screen, independent of the intent.
        return "video_immersion";
    }

    /**
     * Adds a detail page only while the list has zero or one page, for example after
     * FEED_IMMERSION_VIDEO built a single author page. SINGLE_VIDEO returns before any change.
     * PGC_VIDEO adds an author page and UGC_VIDEO a user page. Any other type adds nothing, but it
     * still notifies the adapter and clears the pending refresh.
     */
    public void addFragmentForType(String type) {
        if (fragments == null || fragments.size() > 1) {
            return;
        }
        if (TextUtils.equals(type, Type.SINGLE_VIDEO.toString())) {
            return;
        }
        Fragment addFragment = null;
        if (TextUtils.equals(type, Type.PGC_VIDEO.toString())) {
            addFragment = new VideoAuthorDetailFragment();
        } else if (TextUtils.equals(type, Type.UGC_VIDEO.toString())) {
            addFragment = new UserDetailFragment();
        }
        if (addFragment != null) {
            fragments.add(addFragment);
        }
        pagerAdapter.notifyDataSetChanged();
        needRefresh = false;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to a ShortVideoFragment2 on the current page. The size check keeps the
        // index inside the list.
        if (fragments != null && viewPager != null && fragments.size() > viewPager.getCurrentItem() && fragments.get(viewPager.getCurrentItem()) instanceof ShortVideoFragment2) {
            fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.v("ShowFeed", "ShortVideoActivity", "onBackPressed() called");
        // Runs on every back press, including one that only steps the pager left.
        ApplicationUtil.ShowNewHomeView(getIntent());
        if (viewPager.getCurrentItem() == 0) {
            for (BackPressListener backPressListener : backPressListeners) {
                if (backPressListener.onBackPressed()) {
                    return;
                }
            }
            // On API level 29 the activity closes with finishAfterTransition; on other levels it
            // uses the default back handling.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                finishAfterTransition();
            } else {
                super.onBackPressed();
            }
        } else {
            // On any page past the first, the move one page left is posted with a 100 ms delay
            // instead of closing.
            viewPager.postDelayed(() -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1), 100);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存实例状态
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base onCreate throws a RuntimeException, the activity finishes at once. A null or
        // empty message, or one mentioning Parcelable, also sends the home-restart broadcast
        // first.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            if (TextUtils.isEmpty(e.getMessage())  || (e.getMessage().contains("Parcelable"))) {
                sendBroadcast(new Intent("com.miui.newhome.home_restart"));
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_short_video);
        //设置沉浸式透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        @SuppressLint("WrongViewCast")
        ViewGroup root = findViewById(com.kwad.sdk.R.id.root);
        viewPager = findViewById(R.id.pager);
        guideStub = findViewById(R.id.stub);
        // Must run before the adapter is built so the list passed to it is already filled.
        initFragments();

        pagerAdapter = new VideoFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 behind a video first page, with at least two pages, sets
                // pageMode to MODE_FOUR.
                if (position == 1) {
                    if (fragments != null && fragments.size() > 1 && fragments.get(0) instanceof ShortVideoFragment2) {
                        if (pageMode != MODE_TWO) {
                            int previousMode = pageMode;
                            int firstMode = MODE_ONE;
                        }

                        pageMode = MODE_FOUR;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Rebuilds lazily as soon as a drag begins, so the fresh page 1 is in place before
                // it scrolls into view.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (needRefresh) {
                        refreshFragments();
                    }
                }
            }
        });


        // 非沉浸式视频推荐位时，首次进入短视频界面展示引导
        if (!TextUtils.equals(contentType, Type.FEED_IMMERSION_VIDEO.toString())) {
            // getPreferences is private to this activity. The flag is stored as false right after
            // showing, so the guide appears only until the flag is saved.
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            if (preferences.getBoolean("first_time", true)) {
                showGuide();
                //存储数据
                preferences.edit().putBoolean("first_time", false).apply();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the share handler and schedules a memory clean when the screen is destroyed.
        ShareUtil.getInstance().resetWbShareHandler();
        MemoryCleaner.scheduleDefaultForegroundClean();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the guide on pause. Since the flag is already stored, it is not shown again on
        // return.
        hideGuide();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only to a video page that is current, with the same
        // bounds check as onActivityResult.
        if (fragments != null && viewPager != null && fragments.size() > viewPager.getCurrentItem() && fragments.get(viewPager.getCurrentItem()) instanceof ShortVideoFragment2) {
            fragments.get(viewPager.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void pickImage(ImageHandler handler, int requestCode) {
        // Image picking is handed to the current page only if it is a ShortVideoFragment2;
        // otherwise the request is ignored.
        if (fragments != null && viewPager != null && fragments.size() > viewPager.getCurrentItem() && fragments.get(viewPager.getCurrentItem()) instanceof ShortVideoFragment2) {
            ((ShortVideoFragment2) fragments.get(viewPager.getCurrentItem())).pickImage(handler, requestCode);
        }
    }

    @Override
    public void registerBackPressListener(BackPressListener listener) {
        if (!backPressListeners.contains(listener)) {
            backPressListeners.add(listener);
        }
    }

    @Override
    public Bundle getBundle() {
        // For FEED_IMMERSION_VIDEO, all launch extras are returned directly; otherwise the result
        // is the provider's bundle, or null if no provider is set.
        if (TextUtils.equals(Type.FEED_IMMERSION_VIDEO.toString(), getIntent().getStringExtra("key_content_type"))) {
            return getIntent().getExtras();
        }
        return dataProvider != null ? dataProvider.getBundle() : null;
    }

    @Override
    public void unRegisterBackPressListener(BackPressListener listener) {
        backPressListeners.remove(listener);
    }

    public void setDataProvider(BundleProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static void launchModel(Context context, HomeBaseModel model, String path, Type type, String preOneTracketHome, String fromModule) {
        // Delegates with no ParamSource; a null model is dropped by the next method.
        launchModelWithStats(context, model, path, type, null, preOneTracketHome, fromModule);
    }

    public static void launchModelWithStats(Context context, HomeBaseModel model, String path, Type type, ParamSource paramSource, String preOneTracketHome, String fromModule) {
        if (model == null) {
            return;
        }
        // Wraps the single model in a list and passes a null requestId.
        ArrayList<HomeBaseModel> list = new ArrayList<>();
        list.add(model);
        launchListWithStats(context, list, path, null, type, paramSource, preOneTracketHome, fromModule);
    }

    public static void launchList(Context context, ArrayList<HomeBaseModel> list, String path, String requestId, Type type, String preOneTracketHome, String fromModule) {
        launchListWithStats(context, list, path, requestId, type, null, preOneTracketHome, fromModule);
    }

    public static void launchListWithStats(Context context, ArrayList<HomeBaseModel> list, String path, String requestId, Type type, ParamSource paramSource, String preOneTracketHome, String fromModule) {
        // Rapid repeat taps are dropped before any intent is built; a null or empty list also
        // launches nothing.
        if (QuickClickUtils.isQuick()) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // A first item from a user-detail page forces SINGLE_VIDEO regardless of the caller's
        // type, so only the video page is built unless the path adds an author page.
        if (TextUtils.equals(list.get(0).getPageType(), "page_user_detail")) {
            type = Type.SINGLE_VIDEO;
        }
        Intent intent = new Intent("com.qxr.feed.action.SHORT_VIDEO");
        intent.putExtra("key_data_list", list);
        intent.putExtra("path", path);
        if (paramSource != null) {
            intent.putExtra("entryFromStockId", paramSource.getString("entryFromStockId"));
            intent.putExtra("fromPath", paramSource.getString("fromPath"));
        }
        // With a null type, no content type extra is written and initFragments adds no type-based
        // pages.
        if (type != null) {
            intent.putExtra("key_content_type", type.toString());
        }

        if (list.size() > 0 && !TextUtils.isEmpty(list.get(0).getPageType())) {
            intent.putExtra("pre_page", list.get(0).getPageType());
        }

        // These two extras are read back by getPreOneTrackPath and getPreModule.
        intent.putExtra("from_page", preOneTracketHome);
        intent.putExtra("from_module", fromModule);
        AppUtil.startActivity(context, intent);
    }

    public static void launchImmersiveList(Context context, ArrayList<HomeBaseModel> dataList) {
        // Builds the intent without the quick-click and list checks and uses fixed tracking
        // sources; the immersive type gives a video page followed by an author page.
        Intent intent = new Intent("com.qxr.feed.action.SHORT_VIDEO");
        intent.putExtra("key_data_list", dataList);
        intent.putExtra("key_content_type", Type.FEED_ITEM_IMMERSION_VIDEO.toString());
        intent.putExtra("from_page", "main_recommend");
        intent.putExtra("from_module", "feed_normal");
        AppUtil.startActivity(context, intent);
    }

    public void setScrollLocked(boolean result){
        if (viewPager != null){
            // The argument is inverted: true disables paging from the next ACTION_DOWN onward.
            viewPager.setScanScroll(!result);
        }
    }

    public void setPageMode(int mode){
        this.pageMode = mode;
    }
}
