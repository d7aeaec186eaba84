/*
 * Renders a feed card built from the model's TabBannerVo, with a big image over the first banner,
 * an auto-scrolling banner pager, a row of icons and a horizontal list of tags. onBindViewHolder
 * fills these parts in that order and registers the object for lifecycle notices, which stop and
 * restart the pager's auto scroll. Clicks open a deep link or a market page through the two open
 * helpers and report OneTrack events, while icon and tag exposes are reported from onExpose and
 * from the tag list's scroll listener. While the big image covers the pager, the caller can shrink
 * it step by step through update() or collapse it at once with animateToBanner(), and both drive
 * the ViewHolder's updateView.
 */
package com.miui.home.feed.ui.listcomponets.vertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.vertical.TabBannerVo;
import com.miui.home.feed.model.bean.vertical.TabOperationVo;
import com.miui.home.feed.model.bean.vertical.VerticalViewModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.activeviewpager.AutoScrollViewPagerNewHome;
import com.miui.home.feed.ui.listcomponets.activeviewpager.ViewPagerIndicatorNewHome;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.HorizontalRecyclerView;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.adapter.VerticalBannerAdapter;
import com.miui.newhome.view.adapter.VerticalTagsAdapter;
import com.miui.newhome.view.recyclerview.OperationTagsDecoration;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed5.FeedExposeManager;
import com.galterex.pro.anim.BannerInterpolator;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Keeps state across binds of possibly different holders: isRefresh lets banner reordering run
 * only once, bannerGone keeps the banner hidden after an empty list was seen, and the two
 * big-image flags decide whether the image appears and whether the pager may auto-scroll.
 */
public class VerticalOperationViewObject extends FeedItemBaseViewObject<VerticalOperationViewObject.ViewHolder> implements ViewObject
        .LifeCycleNotify {
    private static final String TAG = "VerticalOperationViewObject";

    /**
     * Interval passed to startAutoScroll after a bind, after the big image collapses, and as the
     * second argument on resume.
     */
    public static final int BANNER_AUTO_TIME = 5000;
    /**
     * Passed as the first argument of startAutoScroll on resume or page show, together with
     * BANNER_AUTO_TIME.
     */
    public static final int BANNER_AUTO_SHORT_TIME = 2000;
    private static final String KEY_TAB_BANNER = "tabBanner";
    private static final String KEY_TAB_TAG = "tabTag";
    private static final String KEY_TAB_ICON = "tabIcon";

    /**
     * These thresholds select the icon layout in setIconsData: more than THREE_INT icons stack
     * vertically, and with exactly TWO_INT icons a divider goes before the icon at index ONE_INT.
     */
    public static final int ONE_INT = 1;
    public static final int TWO_INT = 2;
    public static final int THREE_INT = 3;

    private int activitiesTotal;
    /**
     * Set by pause or page hide; resume and page show restart auto scroll only when this is true
     * and isScreenIn is also true.
     */
    private boolean isPause;
    /**
     * Cleared when the card starts to scroll out at the top and set again once it has fully
     * scrolled back in, so a resume while the card is off screen does not restart the pager.
     */
    private boolean isScreenIn = true;
    /**
     * True only until the first setBannerData call, so VerticalOperationCacheManger.rangeBanner is
     * applied to the first bind's list and later binds use the model's list as it is.
     */
    private boolean isRefresh = true;
    /**
     * Sticky once set: after one empty banner list, later binds hide the banner area without
     * looking at the list again.
     */
    private boolean bannerGone = false;
    /**
     * True once the big image has been offered for this object or the first banner's id is already
     * stored in preferences; setBigImage then never shows it again.
     */
    private boolean mIsShowBigImage;
    /**
     * True while the big image covers the pager; it keeps setBannerData from starting auto scroll
     * and is the only state in which update() and animateToBanner() act.
     */
    private boolean mIsBigImageShowing = false;
    /**
     * Holder from the latest bind, used by lifecycle notices, onExpose, update and
     * animateToBanner; it stays null until the first bind.
     */
    private ViewHolder mHolder;
    /**
     * Makes onExpose report the icon row at most once per object.
     */
    private boolean mIconsHasExpose;
    private int isBannerShowedNum;

    /**
     * Latest non-empty tag, banner and icon lists, kept for the expose helpers and the banner
     * click listener, which run outside a bind.
     */
    private List<TabOperationVo> labels;
    private List<TabOperationVo> currentBanners;
    private List<TabOperationVo> icons;

    /**
     * initAreadyShow reads the stored big-banner ids here, so a big image already shown in an
     * earlier session is suppressed before the first bind.
     */
    public VerticalOperationViewObject(Context activity, VerticalViewModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory
    ) {
        super(activity, data, actionDelegateFactory, viewObjectFactory);
        initAreadyShow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vertical_operation_layout;
    }

    /**
     * Builds each icon expose event from a copy of mData with position, publish time and page
     * number set to -1 and the item style, counts, algorithm source and channel fields cleared, so
     * the event carries only the card plus icon_name and icon_type "icon". Exposure is
     * de-duplicated by the icon id as a string in FeedExposeManager.
     */
    private void iconTrackHelper() {
        if (icons == null || icons.isEmpty()) {
            return;
        }

        // Icons already marked as exposed are skipped, and the remaining icons in the list are
        // still reported in this pass. Each reported icon is marked before its event is
        // sent.
        for (int i = 0; i < icons.size(); i++) {
            TabOperationVo tab = icons.get(i);
            if (FeedExposeManager.getInstance(ApplicationUtil.getApplication()).isExposed(tab.getId() + "")) {
                continue;
            }
            FeedExposeManager.getInstance(ApplicationUtil.getApplication()).addExpose(tab.getId() + "");
            Map<String, Object> trackData = new HashMap<>();
            trackData.put("icon_name", tab.getTitle());
            trackData.put("icon_type", "icon");
            HomeBaseModel homeBaseModel = mData.copy();
            homeBaseModel.setItemPosition(-1);
            homeBaseModel.setPublishTime(-1);
            if (homeBaseModel.getOneTrackedItemVO() != null) {
                homeBaseModel.getOneTrackedItemVO().setItemStyle(null);
                homeBaseModel.getOneTrackedItemVO().setImgCount(-1);
                homeBaseModel.getOneTrackedItemVO().setWordCount(-1);
                homeBaseModel.getOneTrackedItemVO().setMiniVideoAlgSource(null);
                homeBaseModel.getOneTrackedItemVO().setFeedChannel(null);
                homeBaseModel.getOneTrackedItemVO().setFeedAlgSource(null);
            }
            homeBaseModel.setPageNumber(-1);
            homeBaseModel.addOneTrackContentKey = false;
            OneTrackEvents.reportEvent("operation_icon_expose", homeBaseModel, trackData);
        }
    }

    /**
     * Compares only the first banner's id with the comma-separated list that setBigImage stores.
     * For example, with "12,30," stored and a first banner id of 30, split gives ["12","30"]
     * because String.split drops the trailing empty entry, the second entry matches, and
     * mIsShowBigImage becomes true. A missing model, banner holder or empty list leaves the flag
     * false.
     */
    private void initAreadyShow() {
        VerticalViewModel model = (VerticalViewModel) getData();

        if (model == null) {
            return;
        }
        TabBannerVo tabBannerVo = model.getTabBannerVo();
        if (tabBannerVo == null) {
            return;
        }

        List<TabOperationVo> banners = tabBannerVo.getBanners();

        if (banners == null || banners.isEmpty()) {
            return;
        }

        TabOperationVo tabOperationVo = banners.get(0);

        String ids = PreferenceUtil.getLocalInstance().getString("key_showed_big_banner_ids", null);

        if (!TextUtils.isEmpty(ids)) {
            String[] split = ids.split(",");
            for (String shownId : split) {
                if (tabOperationVo != null && TextUtils.equals(shownId, String.valueOf(tabOperationVo.getId()))) {
                    mIsShowBigImage = true;
                    break;
                }
            }
        }


    }

    /**
     * Reports tags from start to end inclusive, using the same stripped-down copy of mData as the
     * icon helper but with icon_type "tag". The range is rejected whole if start is negative or
     * end is past the list, so a NO_POSITION (-1) result from the layout manager reports nothing.
     * For example, five labels with range 1..3 send three events. Unlike icons there is no
     * de-duplication, so each call reports the visible tags again.
     */
    private void labelTrackHelper(int start, int end) {
        if (labels == null || labels.isEmpty()) {
            return;
        }
        int size = labels.size();
        if (start < 0 || end >= size) {
            return;
        }

        for (int i = start; i <= end; i++) {
            TabOperationVo tab = labels.get(i);
            Map<String, Object> trackData = new HashMap<>();
            trackData.put("icon_name", tab.getTitle());
            trackData.put("icon_type", "tag");
            HomeBaseModel homeBaseModel = mData.copy();
            homeBaseModel.setItemPosition(-1);
            homeBaseModel.setPublishTime(-1);
            if (homeBaseModel.getOneTrackedItemVO() != null) {
                homeBaseModel.getOneTrackedItemVO().setItemStyle(null);
                homeBaseModel.getOneTrackedItemVO().setImgCount(-1);
                homeBaseModel.getOneTrackedItemVO().setWordCount(-1);
                homeBaseModel.getOneTrackedItemVO().setMiniVideoAlgSource(null);
                homeBaseModel.getOneTrackedItemVO().setFeedChannel(null);
                homeBaseModel.getOneTrackedItemVO().setFeedAlgSource(null);
            }
            homeBaseModel.setPageNumber(-1);
            homeBaseModel.addOneTrackContentKey = false;
            OneTrackEvents.reportEvent("operation_icon_expose", homeBaseModel, trackData);
        }
    }

    /**
     * Used for banner clicks: when a package name is set and that app is not installed, the market
     * page for it opens; otherwise AppUtil.openDeepLink gets the deep link and the bundle,
     * including when the package name is empty.
     */
    private static void open(Context context, TabOperationVo tabOperationVo, Bundle bundle) {
        if (!TextUtils.isEmpty(tabOperationVo.getPackageName()) && !AppUtil.isAppInstalled(context, tabOperationVo.getPackageName())) {
            AppUtil.openMarketPage(context, tabOperationVo.getPackageName());
        } else {
            AppUtil.openDeepLink(context, tabOperationVo.getDeepLink(), bundle);
        }
    }

    private static void open(Context context, TabOperationVo tabOperationVo, Bundle bundle, String type, String path) {
        if (!TextUtils.isEmpty(tabOperationVo.getPackageName()) && !AppUtil.isAppInstalled(context, tabOperationVo.getPackageName())) {
            AppUtil.openMarketPage(context, tabOperationVo.getPackageName());
        } else {
            String deepLink = tabOperationVo.getDeepLink();
            if (TextUtils.isEmpty(deepLink)) {
                ToastUtil.show(context, "deeplink is null");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            if (!deepLink.startsWith("hap://") && bundle != null) {
                intent.putExtras(bundle);
            }
            intent.putExtra("from", "operation_icon");
            intent.putExtra("icon_name", tabOperationVo.getTitle());
            intent.putExtra("icon_type", type);
            intent.putExtra("from_path", path);
            context.startActivity(intent);
        }
    }

    /**
     * removeWhenInvalid is true when the card has neither icons nor tags, so an empty banner list
     * would leave nothing to show; the whole card is then removed through remove(), posted to the
     * main thread so it runs after this bind instead of during it. The same flag picks the banner
     * margins.
     */
    private void setBannerData(List<TabOperationVo> banners, final ViewHolder holder, final boolean removeWhenInvalid) {
        if (isRefresh) {
            // The result of rangeBanner replaces the list for this bind only; later binds receive
            // the model's list unchanged.
            banners = VerticalOperationCacheManger.getsInstance().rangeBanner(mChannelName, banners);
            isRefresh = false;
        }
        if (bannerGone) {
            holder.mBannerParent.setVisibility(View.GONE);
            return;
        } else {
            if (banners == null || banners.isEmpty()) {
                bannerGone = true;
                holder.mBannerParent.setVisibility(View.GONE);
                if (removeWhenInvalid) {
                    ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                        }
                    });
                }
            } else {
                currentBanners = banners;
                this.activitiesTotal = currentBanners.size();
                holder.mBannerParent.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.mAutoViewPage.getLayoutParams();
                // Banner width is the screen width minus the dp_32 dimension and the height is
                // half of that; for example, if dp_32 is 96 px on a 1080 px screen, the pager is
                // 984 by 492 px.
                int defaultScreenWidth = DisplayUtil.getScreenWidth() - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32);
                layoutParams.width = defaultScreenWidth;
                layoutParams.height = defaultScreenWidth / 2;

                holder.viewPagerIndicator.setViewPage(holder.mAutoViewPage, banners.size());
                holder.mAutoViewPage.setViewPagerIndicatorInterface(holder.viewPagerIndicator);
                LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) holder.mBannerParent.getLayoutParams();
                if (removeWhenInvalid) {
                    bannerParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5);
                    bannerParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_11_67);
                } else {
                    bannerParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_3_33);
                    bannerParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
                }


                holder.verticalBannerAdapter.updateBanners(currentBanners);

                int cachePosition = VerticalOperationCacheManger.getsInstance().getCachePosition();
                //没有缓存位置时从中间开始, 否则在中间位置上加上缓存的偏移
                if (cachePosition == -1) {
                    cachePosition = currentBanners.size() * 100 / 2;
                } else {
                    cachePosition += currentBanners.size() * 100 / 2;
                }

                holder.mAutoViewPage.setCurrentItem(cachePosition, false);
                // While the big image covers the pager, auto scroll waits; onAnimEnd starts it
                // once the image collapses.
                if (!mIsBigImageShowing) {
                    holder.mAutoViewPage.startAutoScroll(BANNER_AUTO_TIME);
                }

                // Caches the image URL of the banner shown first, using the same modulo mapping as
                // onPageSelected.
                TabOperationVo vo = banners.get(cachePosition % banners.size());
                if (vo != null) {
                    VerticalOperationCacheManger.getsInstance().cacheImageUrl(mChannelName, vo);
                }
            }
        }

        // The click listener is set on every path, including when the banner area is hidden.
        holder.mAutoViewPage.setOnPageClickListener(onPageClickListener);
    }

    /**
     * The pager reports a page position that can exceed the list, so it is reduced modulo the
     * banner count; for example, page 203 with 4 banners opens banner 3. The click opens the
     * banner with card id, style and position in the bundle, then reports content_item_click with
     * the banner's order minus one as item order. Any exception is logged and swallowed.
     */
    private AutoScrollViewPagerNewHome.OnPageClickListener onPageClickListener = new AutoScrollViewPagerNewHome.OnPageClickListener() {
        @Override
        public void onPageClick(AutoScrollViewPagerNewHome view, int position) {
            try {
                if (currentBanners == null || currentBanners.isEmpty()) {
                    return;
                }
                position = position % currentBanners.size();
                TabOperationVo banner = currentBanners.get(position);
                if (banner != null && !TextUtils.isEmpty(banner.getDeepLink())) {
                    Bundle bundle = AppUtil.createPathBundle(getStringExtraValue("nh_path"));
                    bundle.putInt("card_id", (int) banner.getId());
                    bundle.putString("card_style", "news_largepic");
                    bundle.putInt("card_position", position);
                    open(getContext(), banner, bundle);

                    Map<String, Object> trackData = new HashMap<>();
                    HomeBaseModel homeBaseModel = mData.copy();
                    homeBaseModel.setBannerCardId((int) banner.getId());
                    homeBaseModel.setBannerCardStyle("news_largepic");
                    homeBaseModel.setBannerCardItemPosition(position);
                    homeBaseModel.setItemPosition(mData.getItemPosition());
                    homeBaseModel.setItemOrder(banner.getOrder() - 1);
                    OneTrackEvents.reportEvent("content_item_click", homeBaseModel, trackData);
                }
            } catch (Exception e) {
                LogUtil.e("AutoScrollViewPagerNewHome", e.getMessage());
            }
        }
    };

    /**
     * Shows the first banner's big image at most once per object: mIsShowBigImage is set before
     * the URL check, so a banner with an empty bigImageUrl also uses up that chance. Both early
     * returns reset the image and pager alpha, so a recycled holder does not keep a big image from
     * an earlier bind.
     */
    private void setBigImage(final List<TabOperationVo> banners, final ViewHolder holder) {
        if (mIsShowBigImage || banners == null || banners.isEmpty()) {
            mIsBigImageShowing = false;
            holder.mIvBig.setVisibility(View.GONE);
            holder.mAutoViewPage.setAlpha(1f);
            holder.viewPagerIndicator.setAlpha(1f);
            return;
        }

        mIsShowBigImage = true;

        TabOperationVo tabOperationVo = banners.get(0);
        if (TextUtils.isEmpty(tabOperationVo.bigImageUrl)) {
            mIsBigImageShowing = false;
            holder.mIvBig.setVisibility(View.GONE);
            holder.mAutoViewPage.setAlpha(1f);
            holder.viewPagerIndicator.setAlpha(1f);
            return;
        }
        mIsBigImageShowing = true;
        holder.mIvBig.setVisibility(View.VISIBLE);
        ImageLoader.loadRoundImage(getContext(), tabOperationVo.bigImageUrl, R.drawable.shape_image_gray, holder.mIvBig);
        // Appends the id with a trailing comma on a background thread, for example "" becomes
        // "30," and then "30,41,", which is the format initAreadyShow splits.
        ThreadDispatcher.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                String ids = PreferenceUtil.getLocalInstance().getString("key_showed_big_banner_ids", null);
                StringBuilder sb;
                if (!TextUtils.isEmpty(ids)) {
                    sb = new StringBuilder(ids);
                } else {
                    sb = new StringBuilder();
                }
                sb.append(tabOperationVo.getId()).append(",");
                PreferenceUtil.getLocalInstance().setString("key_showed_big_banner_ids", sb.toString());
            }
        });

        // The pager and indicator stay invisible under the big image until updateView raises their
        // alpha while it shrinks.
        holder.mAutoViewPage.setAlpha(0f);
        holder.viewPagerIndicator.setAlpha(0f);
    }

    /**
     * Rebuilds the icon row from scratch on each bind. Each icon gets equal width through weight
     * 1, its TabOperationVo as the view tag for IconsClickListener, and an image and title.
     * fullLayout is true when tags follow, which selects the smaller bottom margin. An empty list
     * only hides the row.
     */
    private void setIconsData(final List<TabOperationVo> icons, final ViewHolder holder, boolean fullLayout) {
        if (icons == null || icons.isEmpty()) {
            holder.mIcons.setVisibility(View.GONE);
        } else {
            this.icons = icons;
            holder.mIcons.setVisibility(View.VISIBLE);
            holder.mIcons.removeAllViews();
            int size = icons.size();
            for (int i = 0; i < size; i++) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.operaion_icons_item, null);
                ImageView ivIcon = item.findViewById(R.id.iv_icon);
                TextView tvIconDes = item.findViewById(R.id.tv_icon_des);
                LinearLayout.LayoutParams itemLlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams textIconLllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams imageIconllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams iconsllp = (LinearLayout.LayoutParams) holder.mIcons.getLayoutParams();
                // More than three icons, for example four, use vertical items with a 40 dp icon
                // and 12 sp text under it; one to three icons use horizontal items with a 33.33 dp
                // icon and 14 sp text beside it.
                if (size > THREE_INT) {
                    item.setOrientation(LinearLayout.VERTICAL);
                    textIconLllp.leftMargin = 0;
                    textIconLllp.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6_67);
                    imageIconllp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_40);
                    imageIconllp.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_40);
                    tvIconDes.setTextSize(12f);
                } else {
                    item.setOrientation(LinearLayout.HORIZONTAL);
                    textIconLllp.topMargin = 0;
                    textIconLllp.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
                    imageIconllp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_33_33);
                    imageIconllp.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_33_33);
                    tvIconDes.setTextSize(14f);
                }

                // With exactly two icons, a thin vertical divider is added before the second item,
                // so the row reads icon, divider, icon.
                if (size == TWO_INT && i == ONE_INT) {
                    LinearLayout.LayoutParams viewLlp = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_0_33), getContext().getResources().getDimensionPixelOffset(R.dimen.dp_14_67));
                    viewLlp.gravity = Gravity.CENTER_VERTICAL;
                    View view = new View(getContext());
                    view.setBackgroundColor(getContext().getColor(R.color.black_30));
                    view.setLayoutParams(viewLlp);
                    holder.mIcons.addView(view);
                }

                // The same LayoutParams object of the row is updated on every iteration; only the
                // value chosen by fullLayout matters.
                if (fullLayout) {
                    iconsllp.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
                } else {
                    iconsllp.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_13_33);
                }

                tvIconDes.setLayoutParams(textIconLllp);
                ivIcon.setLayoutParams(imageIconllp);
                itemLlp.weight = 1.0f;
                item.setLayoutParams(itemLlp);
                TabOperationVo tabOperationVo = icons.get(i);
                ImageLoader.loadImage(getContext(), tabOperationVo.getImageUrl(), ivIcon);
                tvIconDes.setText(tabOperationVo.getTitle());
                item.setTag(tabOperationVo);
                item.setOnClickListener(new IconsClickListener(i));
                holder.mIcons.addView(item);
            }
        }
    }

    /**
     * Does nothing unless a holder is bound and the big image is showing; the flag is cleared in
     * the end runnable, which onAnimEnd runs whether the animation ends or is cancelled.
     */
    public void animateToBanner() {
        if (mHolder != null && mIsBigImageShowing) {
            mHolder.animateToBanner(new Runnable() {
                @Override
                public void run() {
                    mIsBigImageShowing = false;
                }
            });
        }
    }

    public boolean isBigImageShowing() {
        return mIsBigImageShowing;
    }

    /**
     * Reads the icon's TabOperationVo from the clicked view's tag, opens it with type "icon" and
     * mData.path, and reports operation_icon_click on a copy of mData whose id is the icon id;
     * icons without a deep link do nothing.
     */
    private class IconsClickListener implements View.OnClickListener {
        private int position;

        public IconsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TabOperationVo tabOperationVo = (TabOperationVo) v.getTag();
            if (tabOperationVo == null || TextUtils.isEmpty(tabOperationVo.getDeepLink())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", getStringExtraValue("nh_path"));
            open(getContext(), tabOperationVo, bundle, "icon", mData.path);

            HomeBaseModel homeBaseModel = mData.copy();
            homeBaseModel.setId(String.valueOf(tabOperationVo.getId()));
            Map<String, Object> trackData = new HashMap<>();
            trackData.put("icon_name", tabOperationVo.getTitle());
            trackData.put("icon_type", "icon");
            homeBaseModel.setItemPosition(-1);
            homeBaseModel.setPublishTime(-1);
            if (homeBaseModel.getOneTrackedItemVO() != null) {
                homeBaseModel.getOneTrackedItemVO().setImgCount(-1);
                homeBaseModel.getOneTrackedItemVO().setWordCount(-1);
                homeBaseModel.getOneTrackedItemVO().setMiniVideoAlgSource(null);
                homeBaseModel.getOneTrackedItemVO().setFeedChannel(null);
                homeBaseModel.getOneTrackedItemVO().setFeedAlgSource(null);
            }
            homeBaseModel.setPageNumber(-1);
            homeBaseModel.addOneTrackContentKey = false;
            OneTrackEvents.reportEvent("operation_icon_click", homeBaseModel, trackData);
        }
    }


    /**
     * Stores the list in labels so that labelTrackHelper can map the visible tag positions back to
     * items.
     */
    private void setTags(final List<TabOperationVo> tags, final ViewHolder holder) {
        if (tags == null || tags.isEmpty()) {
            holder.mTabs.setVisibility(View.GONE);
        } else {
            this.labels = tags;
            holder.mTabs.setVisibility(View.VISIBLE);
            holder.mTagsAdapter.updateData(tags);
        }
    }

    /**
     * Reports icon exposes once per object, and only when ViewUtil.isViewShowOneThird accepts the
     * icon row; a call while the row is not shown enough returns early and leaves a later call
     * free to report.
     */
    @Override
    public void onExpose() {
        if (mIconsHasExpose || mHolder == null || !ViewUtil.isViewShowOneThird(mHolder.mIcons)) {
            return;
        }
        iconTrackHelper();
        mIconsHasExpose = true;
    }

    /**
     * Pause or page hide stops auto scroll and marks isPause; a later resume or page show restarts
     * it with the short first delay only when the card was paused and is on screen. Scrolling out
     * at the top stops the pager and hands the holder's currentPosition to the cache manager, and
     * scrolling fully back in restarts it with the default startAutoScroll. Hiding the new home
     * clears the banner cache.
     */
    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType notifyType) {
        if (notifyType == LifeCycleNotifyType.onContextPause || notifyType == LifeCycleNotifyType.onPageHide) {
            isPause = true;
            if (mHolder != null) {
                mHolder.mAutoViewPage.stopAutoScroll();
            }
            if (notifyType == LifeCycleNotifyType.onPageHide) {
                isBannerShowedNum = 0;
            }
        } else if ((notifyType == LifeCycleNotifyType.onContextResume || notifyType == LifeCycleNotifyType.onPageShow) && (isPause && isScreenIn)) {
            if (mHolder != null) {
                mHolder.mAutoViewPage.startAutoScroll(BANNER_AUTO_SHORT_TIME, BANNER_AUTO_TIME);
            }
            isPause = false;
        } else if (notifyType == LifeCycleNotifyType.onNewHomeHide) {
            VerticalOperationCacheManger.getsInstance().clearBannerCache();
        } else if (LifeCycleNotifyType.onStartScrollOutFromTop == notifyType) {
            isScreenIn = false;
            if (mHolder != null) {
                mHolder.mAutoViewPage.stopAutoScroll();
                VerticalOperationCacheManger.getsInstance().setCurrentPosition(mHolder.currentPosition);
            }
        } else if (LifeCycleNotifyType.onCompletelyScrollInFromTop == notifyType) {
            isScreenIn = true;
            if (mHolder != null) {
                mHolder.mAutoViewPage.startAutoScroll();
            }
        }

    }

    /**
     * Cancelling a running animator here makes its listener run onAnimEnd, so the big image is
     * hidden and auto scroll restarts before the holder is reused.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).cleanAnimator();
        }
    }

    /**
     * Returns true when the scroll step was used to resize the banner area around the big image.
     * When the holder reports nothing left to collapse, the big image is marked gone and
     * onAnimEnd(null) hides it and starts auto scroll. It returns false while an animation runs.
     */
    public boolean update(int dy, int[] totalDy) {
        if (mHolder == null || !mIsBigImageShowing) {
            return false;
        }

        if (mHolder.isAnim()) {
            return false;
        }


        boolean update = mHolder.update(dy, totalDy);

        if (!update) {
            mIsBigImageShowing = false;
            mHolder.onAnimEnd(null);
        }

        return update;
    }

    /**
     * setBigImage must run before setBannerData because it sets mIsBigImageShowing, which decides
     * whether the pager starts auto scroll. The presence of icons and tags decides whether an
     * empty banner removes the card and which margins the banner and icon row get. The animator is
     * cleaned first so no animation from an earlier bind keeps running.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        mHolder = holder;
        mHolder.cleanAnimator();
        holder.operationViewObject = this;
        VerticalViewModel model = (VerticalViewModel) getData();

        if (model == null) {
            return;
        }

        holder.verticalViewModel = model;

        TabBannerVo tabBannerVo = model.getTabBannerVo();

        if (tabBannerVo == null) {
            return;
        }

        List<TabOperationVo> banners = tabBannerVo.getBanners();
        List<TabOperationVo> icons = tabBannerVo.getIcons();
        List<TabOperationVo> tags = tabBannerVo.getTags();

        boolean hasIcons = icons != null && !icons.isEmpty();
        boolean hasTags = tags != null && !tags.isEmpty();

        setBigImage(banners, holder);
        setBannerData(banners, holder, !hasIcons && !hasTags);
        setIconsData(icons, holder, hasTags);
        setTags(tags, holder);

        registerLifeCycleNotify(this);
    }

    /**
     * Holds the card's views and adapters. The listeners created in the constructor read
     * operationViewObject and verticalViewModel, which are set only on bind. currentPosition is
     * the selected banner index, not the raw pager page.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private AutoScrollViewPagerNewHome mAutoViewPage;
        private ViewPagerIndicatorNewHome viewPagerIndicator;
        private LinearLayout mIcons;
        private FrameLayout mBannerParent;
        private ImageView mIvBig;
        private HorizontalRecyclerView mTabs;
        private VerticalBannerAdapter verticalBannerAdapter;
        private VerticalTagsAdapter mTagsAdapter;
        private VerticalOperationViewObject operationViewObject;
        private VerticalViewModel verticalViewModel;
        private int currentPosition;

        /**
         * Wires the tag list with a horizontal layout, item spacing and a click listener, attaches
         * the banner adapter and page listener, and clips the banner area to a rounded rectangle
         * of 4 dp.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            mBannerParent = itemView.findViewById(R.id.fl_banner_parent);
            mIvBig = itemView.findViewById(R.id.iv_big);
            mAutoViewPage = itemView.findViewById(R.id.view_pager);
            mIcons = itemView.findViewById(R.id.ll_icons);
            mTabs = itemView.findViewById(R.id.rc_tabs);
            viewPagerIndicator = itemView.findViewById(R.id.indicator);
            mTagsAdapter = new VerticalTagsAdapter(context);
            mTabs.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mTabs.addItemDecoration(new OperationTagsDecoration(DisplayUtil.dip2px(16), DisplayUtil.dip2px(6.66f)));
            mTabs.setAdapter(mTagsAdapter);
            // Same flow as IconsClickListener but with type "tag" and the path and copy taken from
            // the holder's bound model.
            mTagsAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabOperationVo tabOperationVo = (TabOperationVo) v.getTag();
                    if (tabOperationVo == null || TextUtils.isEmpty(tabOperationVo.getDeepLink())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    if (operationViewObject != null) {
                        bundle.putString("path", operationViewObject.getStringExtraValue("nh_path"));
                    }
                    open(v.getContext(), tabOperationVo, bundle, "tag", verticalViewModel.path);

                    HomeBaseModel homeBaseModel = verticalViewModel.copy();
                    homeBaseModel.setId(String.valueOf(tabOperationVo.getId()));
                    Map<String, Object> trackData = new HashMap<>();
                    trackData.put("icon_name", tabOperationVo.getTitle());
                    trackData.put("icon_type", "tag");
                    homeBaseModel.setItemPosition(-1);
                    homeBaseModel.setPublishTime(-1);
                    if (homeBaseModel.getOneTrackedItemVO() != null) {
                        homeBaseModel.getOneTrackedItemVO().setImgCount(-1);
                        homeBaseModel.getOneTrackedItemVO().setWordCount(-1);
                        homeBaseModel.getOneTrackedItemVO().setMiniVideoAlgSource(null);
                        homeBaseModel.getOneTrackedItemVO().setFeedChannel(null);
                        homeBaseModel.getOneTrackedItemVO().setFeedAlgSource(null);
                    }
                    homeBaseModel.setPageNumber(-1);
                    homeBaseModel.addOneTrackContentKey = false;
                    OneTrackEvents.reportEvent("operation_icon_click", homeBaseModel, trackData);
                }
            });
            verticalBannerAdapter = new VerticalBannerAdapter(context);
            mAutoViewPage.setAdapter(verticalBannerAdapter);
            mAutoViewPage.addOnPageChangeListener(viewPagerChangeListener);
            mTabs.addOnScrollListener(recyclerScrollListener);

            mBannerParent.setClipToOutline(true);
            // The outline uses the measured size, so updateView calls invalidateOutline after each
            // height change to keep the corners on the new bounds.
            mBannerParent.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), DisplayUtil.dip2px(4f));
                }
            });
        }

        /**
         * Tags are reported when scrolling settles, and also on the first onScrolled callback for
         * a model; setting the model's isFirst flag to true there keeps later onScrolled calls
         * from reporting.
         */
        RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getVisibleViews(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (verticalViewModel != null && !verticalViewModel.isFirst) {
                    verticalViewModel.isFirst = true;
                    getVisibleViews(recyclerView);
                }
            }
        };

        /**
         * Only completely visible items count, so a tag cut at the edge is reported when a later
         * scroll brings it fully into view. A hidden list reports nothing, and any exception is
         * logged.
         */
        private void getVisibleViews(RecyclerView recyclerView) {
            if (recyclerView == null || !recyclerView.isShown()) {
                return;
            }

            try {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (operationViewObject != null) {
                        operationViewObject.labelTrackHelper(firstVisibleItemPosition, lastVisibleItemPosition);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        private HashSet<Integer> mExposeSet = new HashSet<>();
        private ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps the raw page to a banner index, for example page 201 with 4 banners gives 1,
            // and caches that banner's image URL for the channel. The index is kept in
            // currentPosition for the scroll-out notice.
            @Override
            public void onPageSelected(int position) {
                List<TabOperationVo> banners = verticalBannerAdapter.getBannerModels();
                if (banners == null || banners.isEmpty()) {
                    return;
                }
                currentPosition = position % banners.size();
                TabOperationVo vo = banners.get(currentPosition);
                if (vo != null && operationViewObject != null) {
                    VerticalOperationCacheManger.getsInstance().cacheImageUrl(operationViewObject.mChannelName, vo);

                    if (!mExposeSet.contains(currentPosition)) {
                        mExposeSet.add(currentPosition);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        /**
         * Shared end step for the collapse: clears mIsAnim, runs the optional end action, hides
         * the big image and restarts auto scroll with BANNER_AUTO_TIME.
         */
        private void onAnimEnd(Runnable endRunable) {
            mIsAnim = false;
            if (endRunable != null) {
                endRunable.run();
            }

            mIvBig.setVisibility(View.GONE);
            mAutoViewPage.startAutoScroll(BANNER_AUTO_TIME);
        }

        /**
         * Adds the delta to the current translation, so successive calls move the image
         * cumulatively.
         */
        private void setBigImageTransY(int dTransY) {
            float translationY = mIvBig.getTranslationY();
            translationY += dTransY;
            mIvBig.setTranslationY(translationY);
        }

        /**
         * Sets the banner area to dHeight and shifts the big image by dTransY. Callers pass the
         * big image height as maxHeight, and the pager fades in as the area shrinks. For example,
         * with a pager of 300 px and an image of 900 px, the pager is hidden at 600 px and above,
         * fully shown at 300 px and below, and at 450 px its alpha is 1 - 150/300 = 0.5.
         */
        private void updateView(int minHeight, int maxHeight, int dHeight, int dTransY) {
            setBigImageTransY(dTransY);

            ViewGroup.LayoutParams lp = mBannerParent.getLayoutParams();
            lp.height = dHeight;
            mBannerParent.setLayoutParams(lp);
            mBannerParent.invalidateOutline();

            int maxDHeight = maxHeight * 2 / 3;
            if (dHeight >= maxDHeight) {
                mAutoViewPage.setAlpha(0f);
                viewPagerIndicator.setAlpha(0f);
            } else if (dHeight <= minHeight) {
                mAutoViewPage.setAlpha(1f);
                viewPagerIndicator.setAlpha(1f);
            } else {
                float alpha = 1 - (dHeight - minHeight) * 1.0f / (maxDHeight - minHeight);
                mAutoViewPage.setAlpha(alpha);
                viewPagerIndicator.setAlpha(alpha);
            }

        }

        private ValueAnimator mValueAnimator;
        private boolean mIsAnim;

        /**
         * Animates the banner area from its current height down to the pager height. Each frame
         * shifts the image up by the same amount the area shrank, and repeated calls are ignored
         * while one runs. The duration scales with the distance left: with a pager of 300 px and
         * an image of 900 px, a 900 px area takes 600/600*400 = 400 ms, and a 600 px area takes
         * 300/600*400 = 200 ms.
         */
        public void animateToBanner(final Runnable endRunable) {
            if (mIsAnim) {
                return;
            }

            mIsAnim = true;

            final int minHeight = mAutoViewPage.getHeight();

            final int maxHeight = mBannerParent.getHeight();
            final int maxDis = mIvBig.getHeight();
            final float stepDistance = maxHeight - minHeight;

            mValueAnimator = ValueAnimator.ofInt((int) (minHeight + stepDistance), minHeight);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    updateView(minHeight, maxDis, animatedValue, animatedValue - mBannerParent.getHeight());
                }
            });

            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimEnd(endRunable);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimEnd(endRunable);
                }
            });
            mValueAnimator.setInterpolator(new BannerInterpolator());
            mValueAnimator.setDuration((int) (stepDistance / (maxDis - minHeight) * 400));
            mValueAnimator.start();
        }

        /**
         * Only a running animator is cancelled; cancelling fires both listener callbacks, and each
         * calls onAnimEnd.
         */
        public void cleanAnimator() {
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
        }

        public boolean isAnim() {
            return mIsAnim;
        }

        @Override
        public void reportShow() {
            super.reportShow();
        }

        /**
         * A negative dy grows the banner area by -dy up to the big image height, and a positive dy
         * shrinks it down to the pager height. Unclamped, the image moves by -dy and dy is added
         * to totalDy[1]; clamped, both use the clamped change. For example, with area 700, pager
         * 300 and image 900, dy = 100 gives height 600 and translation -100, while dy = 500 clamps
         * to 300 with translation -400. It returns false once the area equals the pager height.
         */
        public boolean update(int dy, int[] totalDy) {
            if (itemView == null) {
                return false;
            }

            final int minHeight = mAutoViewPage.getHeight();

            final int maxHeight = mBannerParent.getHeight();
            final int maxDis = mIvBig.getHeight();

            int dTransY;
            if (minHeight == maxHeight) {
                return false;
            } else {
                int dHeight;
                if (dy < 0) {
                    dHeight = maxHeight - dy;
                    if (dHeight <= maxDis) {
                        dTransY = -dy;
                        totalDy[1] += dy;
                    } else {
                        dHeight = maxDis;
                        dTransY = -(maxHeight - dHeight);
                        totalDy[1] += dTransY;
                    }
                } else {
                    dHeight = maxHeight - dy;
                    if (dHeight >= minHeight) {
                        dTransY = -dy;
                        totalDy[1] += dy;
                    } else {
                        dHeight = minHeight;
                        dTransY = -(maxHeight - dHeight);
                        totalDy[1] += dTransY;
                    }
                }

                updateView(minHeight, maxDis, dHeight, dTransY);
                return true;
            }
        }
    }
}
