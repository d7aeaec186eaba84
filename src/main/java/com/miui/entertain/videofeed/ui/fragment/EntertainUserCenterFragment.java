/*
 * Shows a three-column grid of the user's liked videos. It maps feed models to like cells, hands
 * that mapping to a presenter, and turns the presenter's callbacks (first load, load-more and
 * their failures) into changes on the adapter owned by a load-more helper. Tapping a cover stores
 * the model list and tapped index, then starts the player for a result. The models that come back
 * are matched by id to reorder or drop cells. Network loss raises toasts through the host
 * activity, and a timer measures visible time for a page-view report sent shortly after pause
 * unless cancelled.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.miui.entertain.videofeed.presenter.EntertainUserCenterLikePresenter;
import com.miui.entertain.videofeed.presenter.IUserCenterContract;
import com.miui.entertain.videofeed.ui.EntertainToast;
import com.miui.entertain.videofeed.ui.activity.EntertainVideoPlayActivity;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.viewobject.EntertainEmptyVideoViewObject;
import com.miui.entertain.videofeed.viewobject.EntertainUserCenterLikeViewObject;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.EmptyViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoSaveManager;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.Backable;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.ItemSpacingDecoration;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntertainUserCenterFragment extends Fragment implements IUserCenterContract.View
        , FeedMoreRecyclerHelper.ILoadMoreInterface, BackPressListener, ScreenStateManager.ScreenListener,
        NetworkUtil.NetworkStatusChangeListener {

    /**
     * Milliseconds between onPause and the background page-view report; onResume or onScreenOff
     * within this window cancel the report.
     */
    public final static int DELAY = 1500;
    public static final String KEY_DOC_ID = "key_doc_id";
    /**
     * Extra key under which the player's result intent carries a serializable ArrayList of
     * HomeBaseModel, read in the launcher callback.
     */
    public static final String KEY_DATA = "key_data_list";
    private Backable mBackAbleContext;
    private IUserCenterContract.Presenter mPresenter;
    /**
     * Models from the last full load plus every load-more page; whether it is empty decides in
     * onLoadLikeFail between the full-screen retry cell and a toast.
     */
    private List<HomeBaseModel> mData = new ArrayList<>();
    private ActionDelegateProvider actionDelegateProvider;
    private RecyclerView mRecyclerView;
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    private CommonRecyclerViewAdapter mCommonRecyclerViewAdapter;
    private ViewObjectProvider viewObjectProvider;
    private LottieAnimationView mLoadingAnimation;
    private ExposureScrollListener mExposeHelper;

    /**
     * The presenter is built in onViewCreated instead, so the object passed here is ignored.
     */
    @Override
    public void setPresenter(Object o) {
    }

    @Override
    public String getPath() {
        return null;
    }

    /**
     * Called from onViewCreated before the first getLike, so the adapter, load-more helper and
     * exposure tracker exist by the time presenter callbacks arrive.
     */
    private void initView(View view) {
        View mHeaderHolder = view.findViewById(R.id.header_holder);
        mLoadingAnimation = view.findViewById(R.id.loading_lottie);
        mLoadingAnimation.setRepeatMode(LottieDrawable.RESTART);
        mLoadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        ViewGroup.LayoutParams lp = mHeaderHolder.getLayoutParams();
        if (lp != null) {
            // Sizes the header spacer to the status bar height so the list content starts below
            // the status bar.
            lp.height = BarUtils.getStatusBarHeight(getActivity());
            mHeaderHolder.setLayoutParams(lp);
        }
        view.findViewById(R.id.iv_back).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                activity.onBackPressed();
            }
        });

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Toasts only when scrolling settles while offline, and not when position 0
                // already holds the full-screen retry cell, which carries its own message.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
                        if (mCommonRecyclerViewAdapter != null && !(mCommonRecyclerViewAdapter.getViewObject(0) instanceof EntertainEmptyVideoViewObject)) {
                            showToast(R.string.network_error_tips2, 3000, EntertainToast.ToastType.NET);
                        }
                    }
                }
            }
        });
        GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(getContext(), 3);
        fullyGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Like cells take one span, so three fit per row; everything else (empty layouts,
                // and position == data size, the load-more footer slot) takes all three. Example:
                // with 5 items, positions 0–4 get 1 and position 5 gets 3.
                if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getDataListSize() != 0) {
                    if (mCommonRecyclerViewAdapter.getDataListSize() != position
                            && mCommonRecyclerViewAdapter.getViewObject(position) instanceof EntertainUserCenterLikeViewObject) {
                        return 1;
                    }
                }
                return 3;
            }
        });
        mRecyclerView.setLayoutManager(fullyGridLayoutManager);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(3, 4, DisplayUtil.dip2px(1.33f), 256, DisplayUtil.dip2px(1.33f)));

        // The helper owns the adapter; every list change in this fragment goes through
        // mCommonRecyclerViewAdapter taken from it.
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mFeedMoreRecyclerHelper.setDarkMode(true);
        mCommonRecyclerViewAdapter = mFeedMoreRecyclerHelper.getAdapter();
        mExposeHelper = new PrefetchExposureTracker(mRecyclerView);
        // Paired with the unregister call in onDestroy.
        NetworkUtil.registerNetWorkStatusChangeListener(this);
    }

    /**
     * Shows nothing unless the host activity implements ToastCallBack.
     */
    private void showToast(int resid, long delay, EntertainToast.ToastType type) {
        if (getActivity() instanceof EntertainToast.ToastCallBack) {
            ((EntertainToast.ToastCallBack) getActivity()).showToast(getContext().getResources().getString(resid), delay, type);
        }
    }

    private void startLoadingAnimation() {
        if (mLoadingAnimation != null) {
            mLoadingAnimation.setVisibility(View.VISIBLE);
            mLoadingAnimation.playAnimation();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingAnimation != null) {
            mLoadingAnimation.setVisibility(View.GONE);
            mLoadingAnimation.cancelAnimation();
        }
    }

    @Override
    public void loadMore() {
        if (mCommonRecyclerViewAdapter == null) {
            return;
        }
        int lastPosition = mCommonRecyclerViewAdapter.getDataListSize() - 1;
        HomeBaseModel homeBaseNews = (HomeBaseModel) mCommonRecyclerViewAdapter.getData(lastPosition);
        if (homeBaseNews == null) {
            homeBaseNews = (HomeBaseModel) mCommonRecyclerViewAdapter.getData(lastPosition - 1);
        }
        if (homeBaseNews == null) {
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        } else {
            mPresenter.getMoreLike(homeBaseNews.getSequenceId());
        }
    }

    @Override
    public void onAttach(Context context) {
        // A Backable host is stored so onViewCreated can register for back presses; the screen
        // listener added here is removed in onDetach.
        super.onAttach(context);
        if (context instanceof Backable) {
            mBackAbleContext = (Backable) context;
        }
        ScreenStateManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewObjectProvider = new ViewObjectProvider();
        // All three model types map to the same like cell, so any of them renders identically in
        // the grid.
        viewObjectProvider.registerViewObjectCreator(HotsoonModel.class, (data, context, viewObjectFactory, viewObjectProvider)
                -> new EntertainUserCenterLikeViewObject(context, data, viewObjectFactory, viewObjectProvider));
        viewObjectProvider.registerViewObjectCreator(HomeVideoModel.class, (data, context, viewObjectFactory, viewObjectProvider)
                -> new EntertainUserCenterLikeViewObject(context, data, viewObjectFactory, viewObjectProvider));
        viewObjectProvider.registerViewObjectCreator(HomeBaseModel.class, (data, context, viewObjectFactory, viewObjectProvider)
                -> new EntertainUserCenterLikeViewObject(context, data, viewObjectFactory, viewObjectProvider));
        // Wraps the provider so created view objects carry this page's path and name.
        ExtraInfoViewObjectProvider extraInfoViewObjectProvider = new ExtraInfoViewObjectProvider(viewObjectProvider);
        extraInfoViewObjectProvider.setPath(getPath());
        extraInfoViewObjectProvider.setPageName("\u6211\u7684\u70b9\u8d5e");
        actionDelegateProvider = new ActionDelegateProvider();
        // Must exist before the delegates below are registered, since they are registered on this
        // presenter.
        mPresenter = new EntertainUserCenterLikePresenter(this, extraInfoViewObjectProvider, actionDelegateProvider);

        ((EntertainUserCenterLikePresenter) mPresenter).registerActionDelegate(R.id.action_entertain_empty_video_retry, new ActionListener<Object>() {
            @Override
            public void call(Context context, int action, Object data, ViewObject<?> model) {
                // Retry cell action: refetches, removes the retry cell itself and shows the
                // spinner until onLoadFinish.
                mPresenter.getLike();
                mCommonRecyclerViewAdapter.remove(model);
                startLoadingAnimation();
            }
        });
        ((EntertainUserCenterLikePresenter) mPresenter).registerActionDelegate(R.id.iv_cover, new ActionListener<Object>() {
            @Override
            public void call(Context context, int action, Object data, ViewObject<?> model) {
                // Cover tap: data carries the tapped index as an Integer. Every HomeBaseModel in
                // the adapter is saved with that index and the index is stored in preferences; the
                // result comes back to the callback registered in onCreate.
                Intent intent = new Intent(getContext(), EntertainVideoPlayActivity.class);
                if (mCommonRecyclerViewAdapter == null) {
                    return;
                }
                List<Object> dataList = mCommonRecyclerViewAdapter.getDataList();
                if (dataList == null) {
                    return;
                }
                ArrayList<HomeBaseModel> videoList = new ArrayList<>();
                // Non-model entries such as empty cells are filtered out of the list handed to the
                // player.
                for (Object object : dataList) {
                    if (object instanceof HomeBaseModel) {
                        videoList.add((HomeBaseModel) object);
                    }
                }
                VideoSaveManager.getInstance().saveVideos(videoList, (int) data);
                PreferenceUtil.getLocalInstance().setInt("ME_LIKE_PLAY_VIDEO_INDEX", (int) data);
                activityResultLauncher.launch(intent);
            }
        });
        if (mBackAbleContext != null) {
            mBackAbleContext.registerBackPressListener(this);
        }
        // Views are wired before the first fetch, and the spinner is started right after it;
        // onLoadFinish hides it.
        initView(view);
        mPresenter.getLike();
        startLoadingAnimation();
    }

    @Override
    public void onLoadLikeSuccess(List<HomeBaseModel> data) {
        if (data == null || data.isEmpty()) {
            mFeedMoreRecyclerHelper.setNoMoreData(true);
            List<BaseViewObject> datas = new ArrayList<>();
            datas.add(new EmptyViewObject(getContext(), R.layout.entertain_like_empty));
            mCommonRecyclerViewAdapter.setList(datas);
            mFeedMoreRecyclerHelper.getLoadMoreView().getView().setVisibility(View.GONE);
        } else {
            if (data != null) {
                mData.clear();
                mData.addAll(data);
                for (HomeBaseModel homeBaseModel : mData) {
                    homeBaseModel.setLikeCnt(homeBaseModel.getLikeCnt() + 1);
                }
                List<BaseViewObject> list = mPresenter.convert(mData);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && list.get(i).getData() instanceof HomeBaseModel) {
                            ((HomeBaseModel) list.get(i).getData()).setItemPosition(i);
                        }
                    }
                }
                mCommonRecyclerViewAdapter.setList(list);
                mFeedMoreRecyclerHelper.reset();
                mRecyclerView.scrollToPosition(0);
                // The 100 ms delay lets the RecyclerView lay out the new items before exposure is
                // checked.
                ThreadDispatcher.getInstance().postDelayToMainThread(() ->
                        mExposeHelper.checkExpose(), 100);
            }
            // data is non-empty on this branch, so paging is re-enabled for the next page.
            mFeedMoreRecyclerHelper.setLoadMoreEnable(!data.isEmpty());
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        }
    }

    @Override
    public void onLoadFinish() {
        stopLoadingAnimation();
    }

    @Override
    public void onLoadLikeFail(@Nullable String msg) {
        if (mData.isEmpty()) {
            List<BaseViewObject> datas = new ArrayList<>();
            datas.add(new EntertainEmptyVideoViewObject(getContext(), null, actionDelegateProvider, viewObjectProvider));
            mCommonRecyclerViewAdapter.setList(datas);
            mFeedMoreRecyclerHelper.getLoadMoreView().getView().setVisibility(View.GONE);
        } else {
            showToast(R.string.network_error_tips2, 3000, EntertainToast.ToastType.NET);
            mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
        }
    }

    @Override
    public void onLoadMoreLikeSuccess(@Nullable List<HomeBaseModel> models) {
        if (models != null && models.size() > 0) {
            int size = mData.size();
            mData.addAll(models);
            List<BaseViewObject> list = mPresenter.convert(models);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null && list.get(i).getData() instanceof HomeBaseModel) {
                        ((HomeBaseModel) list.get(i).getData()).setItemPosition(size + i);
                    }
                }
            }
            mCommonRecyclerViewAdapter.addAll(list);

            mFeedMoreRecyclerHelper.setLoadMoreEnable(!models.isEmpty());
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        } else {
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        }
    }

    @Override
    public void onLoadMoreLikeFail(@Nullable String msg) {
        if (!mRecyclerView.canScrollVertically(1)) {
            mFeedMoreRecyclerHelper.setIsShowNoMoreData(false);
        } else {
            mFeedMoreRecyclerHelper.setIsShowNoMoreData(true);
        }
        mFeedMoreRecyclerHelper.setLoadMoreFinished(false, false);
    }

    /**
     * Registered in onCreate because androidx requires registerForActivityResult before the
     * fragment reaches STARTED; released in onDestroy.
     */
    private ActivityResultLauncher activityResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Proceeds only when the player returned an intent and the adapter exists.
                        if (result != null && result.getData() != null && mCommonRecyclerViewAdapter != null) {
                            ArrayList<HomeBaseModel> models = (ArrayList<HomeBaseModel>) result.
                                    getData().getSerializableExtra(KEY_DATA);
                            if (mRecyclerView != null && mCommonRecyclerViewAdapter != null) {
                                if (models != null) {
                                    Map<String, BaseViewObject> viewObjectHashMap = new HashMap<>();
                                    // 按 id 索引当前列表中的 view object
                                    for (BaseViewObject item : mCommonRecyclerViewAdapter.getViewObjectList()) {
                                        // Every adapter item's data must be a HomeBaseModel here,
                                        // or this cast throws; with duplicate ids the later item
                                        // wins the map slot.
                                        viewObjectHashMap.put(((HomeBaseModel) item.getData()).getId(), item);
                                    }
                                    // Each returned model removes its existing cell, and a
                                    // still-liked one is put back at position 0. An unknown but
                                    // liked model is converted and inserted at 0. Example:
                                    // returned [A liked, B unliked, C new liked] leaves C, A, …
                                    // with B gone, since later inserts land above earlier ones.
                                    for (HomeBaseModel homeBaseModel : models) {
                                        if (viewObjectHashMap.containsKey(homeBaseModel.getId())) {
                                            BaseViewObject baseViewObject = viewObjectHashMap.get(homeBaseModel.getId());
                                            mCommonRecyclerViewAdapter.remove(baseViewObject, true);
                                            if (homeBaseModel.isLike()) {
                                                mCommonRecyclerViewAdapter.add(0, baseViewObject, true);
                                                mRecyclerView.scrollToPosition(0);
                                            }
                                        } else {
                                            if (homeBaseModel.isLike()) {
                                                ViewObject viewObject = ((EntertainUserCenterLikePresenter) mPresenter).convertViewObject(homeBaseModel);
                                                mCommonRecyclerViewAdapter.add(0, viewObject, true);
                                                mRecyclerView.scrollToPosition(0);
                                            }
                                        }
                                    }

                                    // If reconciliation emptied the grid, a fresh fetch shows
                                    // either new data or the empty layout.
                                    if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getViewObjectList().size() == 0) {
                                        mPresenter.getLike();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entertain_user_center, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackAbleContext != null) {
            mBackAbleContext.unRegisterBackPressListener(this);
        }
        activityResultLauncher.unregister();
        NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ScreenStateManager.getInstance(getContext()).removeListener(this);
    }

    /**
     * Null until the first network callback; used to detect transitions.
     */
    private NetworkUtil.NetWorkStatus mLastNetWorkStatus;

    @Override
    public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus status) {
        if (mLastNetWorkStatus == null && !status.isConnected()) {
            showToast(R.string.network_error_tips2, 3000, EntertainToast.ToastType.NET);
        } else if (mLastNetWorkStatus != null && mLastNetWorkStatus.isConnected() != status.mIsConnected) {
            if (!status.isConnected()) {
                showToast(R.string.network_error_tips2,
                        3000, EntertainToast.ToastType.NET);
            }
        }
        mLastNetWorkStatus = status;

    }

    private Timer mTimer;

    /**
     * Creates the timer lazily and starts it only if it is not already running, so repeated
     * onStart calls do not restart it.
     */
    private void startTime() {
        if (mTimer == null) {
            mTimer = new Timer("EntertainUserCenterFragment");
        }
        if (!mTimer.isRunning()) {
            mTimer.startTimer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime();
    }

    private Runnable mTrackVideoOverRunnable;
    /**
     * -1 means the screen is on; otherwise it holds the time of the last screen-off.
     */
    private long mLastScreenOffTimeStamp = -1;

    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null && mTimer.isRunning()) {
            mTimer.pauseTimer();
        }
        if (mLastScreenOffTimeStamp < 0) {
            mTrackVideoOverRunnable = ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    trackViewEvent();
                }
            }, DELAY);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ThreadDispatcher.getInstance().removeRunnable(mTrackVideoOverRunnable);
        if (mTimer != null) {
            mTimer.startTimer();
        }
    }

    /**
     * The reported duration is the timer's elapsed milliseconds, returned by
     * stopTimerMilliseconds.
     */
    private void trackViewEvent() {
        if (mTimer != null) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("page", "me_like");
            hashMap.put("duration", mTimer.stopTimerMilliseconds());
            hashMap.put("after_report", false);
            EntertainVideoFeedOneTrackUtils.trackPageView(hashMap, 3);
        }
    }

    @Override
    public void onScreenOn() {
        // Clears the screen-off marker so the next pause schedules a report again.
        mLastScreenOffTimeStamp = -1;
    }

    @Override
    public void onScreenOff() {
        // Marks the screen as off and drops any pending report, so turning the screen off is not
        // reported as leaving the page.
        mLastScreenOffTimeStamp = System.currentTimeMillis();
        ThreadDispatcher.getInstance().removeRunnable(mTrackVideoOverRunnable);
    }

    @Override
    public void onScreentPresent() {
    }
}
