/*
 * Shows the card list of one subject, loaded by a presenter, under a title bar that fades in as
 * the list scrolls. onCreate first builds the views and a loading placeholder, then reads the
 * intent extras and asks the presenter for cards. The presenter answers through showCards or
 * showError, which switch between the list and an empty or error tip. Item clicks on model records
 * come back through call, which picks a short-video content type before the presenter opens the
 * item. Exposure tracking runs between onResume and onPause, and onStop reports the time since the
 * last resume as page duration.
 */
package com.miui.newhome.business.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.loading.FeedLoadingViewObject;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed5.FeedExposeManager;
import com.galterex.pro.subjectslide.SubjectSlideListView;
import com.galterex.pro.subjectslide.SubjectSlidePresenter;
import com.galterex.pro.subjectslide.SubjectSlideView;
import com.xiaomi.feed.core.vo.BaseViewObject;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectActivity extends SwipeBackActivity implements SubjectSlideListView, ActionListener<ModelRecord> {
    private static final String EXTRA_SUBJECT_ID = "extra_subject_id";
    private static final String EXTRA_ITEM_POSITION = "extra_item_position";
    private static final String FROM_PAGE = "from_page";
    private static final String EXTRA_FEED_CHANNEL = "extra_feed_channel";
    /**
     * Running sum of vertical scroll deltas reported to the list listener; it drives the title
     * alpha.
     */
    private int scrollOffset; // 滑动偏移量
    private RecyclerView recyclerView;
    private LinearLayout emptyTipLayout;
    private TextView titleView;
    private ImageView netErrorIcon;
    private ImageView noDataIcon;
    private TextView contentText;
    private CommonRecyclerViewAdapter adapter;
    private String subjectId;
    private int itemPosition;
    private String feedChannel;
    private SubjectSlidePresenter presenter;
    private FeedMoreRecyclerHelper loadMoreHelper;
    private ExposureScrollListener exposeHelper;
    /**
     * Set on each onResume; onStop measures the page duration from it.
     */
    private long resumeTime = 0;
    /**
     * Flushes the exposure manager's records to its database; postExposeCheck runs it on the main
     * thread after 100 ms.
     */
    private Runnable exposeRunnable = () -> FeedExposeManager.getInstance(getContext()).syncToDatabase();

    private void bindViews() {
        emptyTipLayout = findViewById(R.id.empty_tip);
        netErrorIcon = findViewById(R.id.iv_net_error);
        noDataIcon = findViewById(R.id.iv_no_data);
        contentText = findViewById(com.kwad.sdk.R.id.content);
        findViewById(R.id.reload).setVisibility(View.GONE);
    }

    private void postExposeCheck() {
        ThreadDispatcher.getInstance().postDelayToMainThread(exposeRunnable, 100);
    }

    /**
     * Lets the scroll listener check which items are now visible, then schedules the flush so the
     * new exposures are saved.
     */
    private void checkAddExposeData() {
        if (exposeHelper != null) {
            exposeHelper.checkExpose();
        }
        postExposeCheck();
    }

    /**
     * Needs initView to have run first, because the presenter may answer through showCards or
     * showError, and those use the adapter and views created there. A missing position extra
     * defaults to 0.
     */
    private void initData() {
        subjectId = getIntent().getStringExtra(EXTRA_SUBJECT_ID);
        itemPosition = getIntent().getIntExtra(EXTRA_ITEM_POSITION, 0);
        feedChannel = getIntent().getStringExtra(EXTRA_FEED_CHANNEL);
        ExtraInfoViewObjectProvider provider = new ExtraInfoViewObjectProvider(new HomeViewObjectProvider());
        provider.setPath(getPath());
        provider.setPageName(getPageName());
        ActionDelegateProvider actionDelegateProvider = new ActionDelegateProvider();
        setPresenter(new SubjectSlidePresenter(this, provider, actionDelegateProvider));
        // The last flag is true when the opener's from_page starts with video_, for example
        // video_feed; the subject id, position and channel are passed on as read from the intent.
        presenter.loadSubjectCards(subjectId, itemPosition, feedChannel, getPreOneTrackPath().startsWith("video_"));
        // Routes item clicks on ModelRecord items to call() on this activity.
        presenter.registerActionDelegate(R.id.view_object_item_clicked, ModelRecord.class, this);
    }

    private void initView() {
        findViewById(R.id.iv_title_back).setOnClickListener((v) -> onBackPressed());
        bindViews();
        RelativeLayout relativeLayout = findViewById(R.id.rl_titlebar_layout);
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        // Adds the status bar height to the title bar's own top margin, so the bar sits below the
        // status bar.
        params.topMargin += statusBarHeight;
        relativeLayout.setLayoutParams(params);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.hot_new_selection);
        // The title starts invisible; it fades in with scrolling, and showError and showEmpty set
        // it to full opacity.
        titleView.setAlpha(0f);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView);
        adapter = loadMoreHelper.getAdapter();
        // Load more is off because the subject list arrives in one batch; showList also marks it
        // as having no more data.
        loadMoreHelper.setLoadMoreEnable(false);
        exposeHelper = new ExposureScrollListener(recyclerView);
        // Fills the adapter with a single loading item until the presenter delivers cards.
        showLoading(getContext());
        FeedExposeManager.getInstance(getContext()).ensureCacheLoaded();
    }

    public void showError() {
        recyclerView.setVisibility(View.GONE);
        emptyTipLayout.setVisibility(View.VISIBLE);
        netErrorIcon.setVisibility(View.VISIBLE);
        noDataIcon.setVisibility(View.GONE);
        contentText.setText(R.string.no_data_error);
        titleView.setAlpha(1f);
    }

    @Override
    public String getPreOneTrackPath() {
        return getIntent().getStringExtra(FROM_PAGE);
    }

    @Override
    public void showCards(List<BaseViewObject> list) {
        // A null or empty list shows the no-data tip instead of an empty list.
        if (list == null || list.size() == 0) {
            showEmpty();
        } else {
            showList(list);
        }
    }

    @Override
    public void showError(String msg) {
        showError();
    }

    public void showList(List<BaseViewObject> list) {
        emptyTipLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setList(list);
        recyclerView.scrollToPosition(0);
        loadMoreHelper.setNoMoreData(true);
        // A header image, inflated without a parent view, is placed above the cards.
        adapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.subject_header_image, null));
        // A new listener is added on each call to showList.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure data is flushed only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    postExposeCheck();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Between 120 and 426 px of scroll the title alpha follows (offset - 180) / 206:
                // at 283 this gives 103 / 206 = 0.5, and at 386 it gives 1. Outside that band the
                // alpha snaps to 0 or 1, and only when it is not already there.
                if (scrollOffset > 120 && scrollOffset < 426) {
                    float alpha = (scrollOffset - 180f) / 206f;
                    titleView.setAlpha(alpha);
                } else if (scrollOffset <= 120 && titleView.getAlpha() > 0f) {
                    titleView.setAlpha(0f);
                } else if (scrollOffset >= 426 && titleView.getAlpha() < 1f) {
                    titleView.setAlpha(1f);
                }
            }
        });
        // After the list is set, the first visible items are checked and flushed after 100 ms,
        // without waiting for a scroll.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
            checkAddExposeData();
        }, 100);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_subject);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (exposeHelper != null) {
            exposeHelper.stopExposing();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exposeHelper != null) {
            exposeHelper.startExposing();
        }
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Map<String, Object> params = new HashMap<>();
        // Time in ms since the latest onResume, sent with this page's track path as a
        // page_duration event.
        params.put("duration", System.currentTimeMillis() - resumeTime);
        params.put("page", getOneTrackPath());
        OneTrackHelper.trackOneTrack2("page_duration", params);
    }

    /**
     * Extras given to the presenter when it opens an item from this page; from_page is set to this
     * page's track path, subject_page.
     */
    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("param_from", "SubjectActivity");
        bundle.putString("pre_page", "SubjectActivity");
        bundle.putString(FROM_PAGE, getOneTrackPath());
        return bundle;
    }

    public void showEmpty() {
        emptyTipLayout.setVisibility(View.VISIBLE);
        netErrorIcon.setVisibility(View.GONE);
        noDataIcon.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Clears whatever the adapter holds, including the loading placeholder, before the empty
        // tip is shown.
        adapter.removeAll(true);
        titleView.setAlpha(1f);
        contentText.setText(R.string.no_data);
    }

    public void setPresenter(SubjectSlideView subjectSlideView) {
        // The argument is cast, so anything other than a SubjectSlidePresenter fails here with a
        // ClassCastException.
        presenter = (SubjectSlidePresenter) subjectSlideView;
    }

    /**
     * This presenter-facing loading hook does nothing; the placeholder is shown once, from
     * initView, through the overload below.
     */
    @Override
    public void showLoading() {
    }

    public void showLoading(Context context) {
        List<BaseViewObject> list = new ArrayList<>();
        list.add(new FeedLoadingViewObject(context));
        adapter.setList(list);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void call(Context context, int viewId, ModelRecord modelRecord, ViewObject<?> viewObject) {
        // Content type for the video page: SINGLE_VIDEO when the record or its followable role is
        // missing, PGC_VIDEO when the role type equals the author type's name, and UGC_VIDEO for
        // any other role type.
        if (viewId == R.id.view_object_item_clicked) {
            Bundle bundle = new Bundle();
            if (modelRecord == null || modelRecord.getFollowableRole() == null) {
                bundle.putString("key_content_type", ShortVideoActivity.Type.SINGLE_VIDEO.toString());
            } else {
                if (TextUtils.equals(modelRecord.getFollowableRole().getType(), FollowAbleModel.TYPE.author.toString())) {
                    bundle.putString("key_content_type", ShortVideoActivity.Type.PGC_VIDEO.toString());
                } else {
                    bundle.putString("key_content_type", ShortVideoActivity.Type.UGC_VIDEO.toString());
                }
            }
            presenter.openModel(context, modelRecord, viewObject, bundle);
        }
    }

    /**
     * position is the item position and fromPage the from_page value. It launches via an implicit
     * action, not the class.
     */
    public static void start(Context context, String subjectId, int position, String fromPage, String feedChannel) {
        Intent intent = new Intent("com.qxr.feed.action.SUBJECT");
        // Each extra is read back under the same key by initData and getPreOneTrackPath.
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_ITEM_POSITION, position);
        intent.putExtra(FROM_PAGE, fromPage);
        intent.putExtra(EXTRA_FEED_CHANNEL, feedChannel);
        AppUtil.startActivity(context, intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getOneTrackPath() {
        return "subject_page";
    }
}
