/*
 * Builds the short-video detail list: a two-column grid of center cards, followed by recommended
 * items and paged short videos. The center cards are author follow, app download, mini-game,
 * activity and hot banner, and they are created empty and filled in later. On view creation it
 * reads the path, video model and action delegate from a VideoDetailActivity host and adds the
 * cards. It then asks a DetailPresenter for recommended news and activity info, unless the page
 * came from a pushed politics item. The presenter calls back through the DetailView methods, which
 * append items, fill or drop cards and drive the FeedMoreRecyclerHelper's load-more state. Follow
 * changes also arrive from NewsStatusManager, whose listener is added in onViewCreated and removed
 * in onDestroyView.
 */
package com.miui.newhome.business.ui.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.DetailActiveModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.NewsDetailViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.detail.DetailActiveViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterAppDownloadViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterAuthorFollowViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterGameViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailCenterHotViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonVideoViewObject;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.business.model.bean.detail.DetailHotBannerInfo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.IModule;
import com.miui.newhome.util.IPath;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.detail.DetailPresenter;
import com.galterex.pro.detail.DetailVideoView;
import com.galterex.pro.detail.DetailPageView;
import com.galterex.pro.detail.DetailView;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

import org.json.JSONObject;

/**
 * 详情页短视频
 */
public class VideoDetailVideoFragment2 extends VideoDetailVideoFragment implements FeedMoreRecyclerHelper.ILoadMoreInterface,
        DetailView, NewsStatusManager.INewsStatusChangeListener, IPath, IModule {
    /**
     * Taken from mFeedMoreRecyclerHelper in initView, so it is null before that; every card and
     * list item is added through it.
     */
    protected CommonRecyclerViewAdapter mAdapter;
    protected HomeVideoModel mModel;
    protected DetailPresenter mPresenter;
    /**
     * Next page index passed to loadShortVideos; starts at 0 and only advances on a successful
     * response, so after a failure the next loadMore asks for the same page.
     */
    protected int shortVideoPageNumber = 0;
    /**
     * Null in basic mode, after the activity info fails or is rejected, and before setActiveItem
     * first runs.
     */
    protected DetailActiveViewObject mCenterActiveViewObject;
    /**
     * Entry path copied from the host; sent with every news request and put into the bundle that
     * preOpenModel builds.
     */
    protected String mPath;
    protected FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;

    private static final String TAG = "VideoDetailVideoFragment";
    /**
     * Latest document info from updateDocInfo; onNewsStatusChange changes its author follow flag
     * in place.
     */
    private DocInfo mDocInfo;
    private DetailCenterHotViewObject mCenterHotViewObject;
    private DetailCenterGameViewObject mCenterGameViewObject;
    private DetailCenterAuthorFollowViewObject mFollowViewObject;
    /**
     * The host seen through its DetailVideoView interface; stays null unless the host is a
     * VideoDetailActivity.
     */
    private DetailVideoView iServiceTransfer;
    private DetailCenterAppDownloadViewObject mCenterDownloadViewObject;
    /**
     * Created in initView; onResume starts it and onPause stops it, and the fragment lifecycle
     * runs both after onViewCreated.
     */
    private ExposureScrollListener mExposeHelper;
    private NewsDetailViewObjectProvider mViewObjectProvider;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_detail_video_fragment, null);
    }

    /**
     * Subclasses override this and must call super first, because mFeedMoreRecyclerHelper and
     * mAdapter are created here.
     */
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setItemAnimator(new miuix.recyclerview.widget.c());
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        // HotSoonVideoViewObject items take one of the two spans, so two sit side by side, while
        // every other item takes both spans and fills a row. The lookup reads mAdapter, which is
        // assigned at the end of this method, and it only runs during layout.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                BaseViewObject viewObject = mAdapter.getViewObject(position);
                if (viewObject instanceof HotSoonVideoViewObject) {
                    return 1;
                }
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any nonzero vertical scroll collapses the host's game view; nothing happens when
                // the host is not a VideoDetailActivity.
                if(dy != 0 && iServiceTransfer != null) {
                    iServiceTransfer.shrinkGameView();
                }
            }
        });
        mExposeHelper = new ExposureScrollListener(mRecyclerView);
        // Runs the first checkUpdateList on the first layout that has at least one child, then
        // removes itself so later layouts do not repeat it; layouts with no children leave it
        // registered.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mRecyclerView.getChildCount() > 0) {
                    checkUpdateList();
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The helper supplies the adapter and calls back into loadMore through ILoadMoreInterface.
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mAdapter = mFeedMoreRecyclerHelper.getAdapter();
    }

    @Override
    protected void checkShortVideoExpose(RecyclerView listView) {
        //不需要短视频是否曝光了
    }

    /**
     * Because the short-video check is a no-op here, only the ExposureScrollListener checks what
     * is exposed.
     */
    @Override
    protected void checkAddExposeData() {
        checkShortVideoExpose(mRecyclerView);
        mExposeHelper.checkExpose();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView must create the adapter before initData adds cards and starts
        // loading, and the status listener is added last.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        NewsStatusManager.addNewsStatusChangeListener(this);
    }

    /**
     * Keeps the activity card at index 5 after feed items are appended. If it sits anywhere else,
     * it is removed and reinserted at 5, or at the end when fewer than 5 items remain; for
     * example, with 3 other items it goes back in at index 3.
     */
    private void adjustActiveItemPosition() {
        if (mCenterActiveViewObject != null) {
            int activityFeedPosition = mAdapter.getViewObjectPosition(mCenterActiveViewObject);
            int defulatPos = 5;

            if (activityFeedPosition != 5) {
                mAdapter.remove(mCenterActiveViewObject);
                int position = 5 > mAdapter.getList().size() ? mAdapter.getList().size() : defulatPos;
                mAdapter.add(position, mCenterActiveViewObject);
            }
        }
    }


    private void initData() {
        // The rest of this method needs mModel and mActionDelegate, which are set here only when
        // the host is a VideoDetailActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoDetailActivity) {
            iServiceTransfer = (VideoDetailActivity) activity;
            mPath = iServiceTransfer.getPath();
            mModel = iServiceTransfer.getVideoModel();
            mActionDelegate = iServiceTransfer.getActionDelegate();
        }
        // Adds the empty center cards before any data arrives, so feed items later append after
        // them; updateDocInfo and onActiveLoadSucceeded fill them in. The download card is added
        // only when isShow allows it, and the activity card is skipped in basic mode.
        setCenterHeader(null);
        setCenterDownloadItem(null);
        setCenterGameItem(null);
        setActiveItem(null);

        // The provider is handed to the presenter, and its static params carry this video's id and
        // the entry path.
        mViewObjectProvider = new NewsDetailViewObjectProvider();
        mViewObjectProvider.addStaticParams("entryFromStockId", mModel.getId());
        mViewObjectProvider.addStaticParams("fromPath", mPath);
        mPresenter = new DetailPresenter(this, mViewObjectProvider, mActionDelegate);
        // Pushed politics pages show neither recommendations nor activity: onFeedLoaded(null) adds
        // nothing, and onActiveLoadFailed removes the activity card.
        if (isPushPolitics()) {
            onFeedLoaded(null);
            onActiveLoadFailed();
        } else {
            mPresenter.loadMoreNews(mModel, mPath, isPathAssistant());
            mPresenter.loadActiveInfo(mModel.getId());
        }

        // One handler serves the four feedback actions on HotsoonModel items: the item removes
        // itself and the whole list is redrawn.
        ActionListener<HotsoonModel> removeAction = (view, position, model, viewObject) -> {
            viewObject.remove();
            mAdapter.notifyDataSetChanged();
        };
        mActionDelegate.registerActionDelegate(R.id.item_action_not_interesting, HotsoonModel.class, removeAction);
        mActionDelegate.registerActionDelegate(R.id.item_action_shield_sensitive_word, HotsoonModel.class, removeAction);
        mActionDelegate.registerActionDelegate(R.id.item_action_complaint_content, HotsoonModel.class, removeAction);
        mActionDelegate.registerActionDelegate(R.id.item_action_blacklist, HotsoonModel.class, removeAction);
        // A tap on the hot banner card switches to the hot tab when the host is a
        // BaseDetailActivity.
        mActionDelegate.registerActionDelegate(R.id.ll_center_hot_view, DetailHotBannerInfo.class, (view, position, model, viewObject) -> {
            if (getActivity() instanceof BaseDetailActivity) {
                ((BaseDetailActivity) getActivity()).goToHotTab();
            }
        });
        // Tapping a recommended video marks the intent's from_module, then hands the model and the
        // item's nh_path to the host, with that path passed as both path arguments. Does nothing
        // once onDestroyView has cleared mPresenter.
        mActionDelegate.registerActionDelegate(R.id.view_object_item_clicked, HomeVideoModel.class, (view, position, model, viewObject) -> {
            if (mPresenter != null) {
                if (getActivity() instanceof VideoDetailActivity) {
                    if(getActivity().getIntent() != null) {
                        getActivity().getIntent().putExtra("from_module", "detail_recommend");
                    }
                    String path = viewObject.getStringExtraValue("nh_path");
                    ((VideoDetailActivity) getActivity()).onTailRecommendClick(model, path, path);
                }
            }
        });
    }

    //推送过来的主p子版新闻，需要把短视频和活动都隐藏掉
    private boolean isPushPolitics() {
        // Reads the host's flag; false for any host that is not a BaseDetailActivity.
        if (getActivity() instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) getActivity()).isPushPolitics;
        }
        return false;
    }

    /**
     * The first call, from initData, creates the empty card and inserts it at index 5, or at the
     * end when fewer items exist; with 3 items present it lands at index 3. Later calls only
     * update its data. In basic mode the card is never created, so every call returns early while
     * that mode stays on.
     */
    private void setActiveItem(DetailActiveModel detailActiveModel) {
        if (mCenterActiveViewObject == null) {
            if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) return;
            mCenterActiveViewObject = new DetailActiveViewObject(getContext(), null, mActionDelegate, null);
            // Same path string that preOpenModel puts in its bundle.
            mCenterActiveViewObject.addExtraValue("nh_path", "mcc-detail-recommend");
            int defulatPos = 5;
            int position = defulatPos > mAdapter.getList().size() ? mAdapter.getList().size() : defulatPos;
            mAdapter.add(position, mCenterActiveViewObject);
        } else {
            mCenterActiveViewObject.updateData(detailActiveModel, mModel);
        }
    }

    /**
     * 设置中间关注栏
     */
    private void setCenterFollowItem(DocInfo info) {
        // Created on the first call and appended at the end; later calls replace its data and
        // refresh just that item. notifyFollowStatusChange and onNewsStatusChange rely on it
        // existing from initData on.
        if (mFollowViewObject == null) {
            mFollowViewObject = new DetailCenterAuthorFollowViewObject(getContext(), info, mActionDelegate, null);
            mAdapter.add(mFollowViewObject);
        } else {
            mFollowViewObject.setData(info);
            mAdapter.notifyChanged(mFollowViewObject, info);
        }
    }

    /**
     * Sets only the follow card.
     */
    public void setCenterHeader(DocInfo info) {
        setCenterFollowItem(info);
    }

    /**
     * The visibility check reads the stored mDocInfo, not the argument; updateDocInfo assigns
     * mDocInfo before calling this. Past the check, it follows the same create-once-then-update
     * pattern as the follow card.
     */
    protected void setCenterDownloadItem(DocInfo info) {
        if (!DetailCenterAppDownloadViewObject.isShow(getContext(), mDocInfo)) {
            return;
        }
        if (mCenterDownloadViewObject == null) {
            mCenterDownloadViewObject = new DetailCenterAppDownloadViewObject(getContext(), info, mActionDelegate, null);
            mAdapter.add(mCenterDownloadViewObject);
        } else {
            mCenterDownloadViewObject.setData(info);
            mAdapter.notifyChanged(mCenterDownloadViewObject, info);
        }
    }

    /**
     * 设置中间小游戏栏目卡片
     */
    private void setCenterGameItem(List<DetailGameInfo> bannerGames) {
        // Created and appended on the first call; later calls swap in the new game list and
        // refresh the card.
        if (mCenterGameViewObject == null) {
            mCenterGameViewObject = new DetailCenterGameViewObject(getContext(), bannerGames, mActionDelegate, null);
            mAdapter.add(mCenterGameViewObject);
        } else {
            mCenterGameViewObject.setData(bannerGames);
            mAdapter.notifyChanged(mCenterGameViewObject, bannerGames);
        }
    }

    /**
     * Set by updateDocInfo and false until then; it decides whether a feed result turns on
     * short-video load-more and whether the hot card is shown.
     */
    private boolean isEnableMiniVideo;

    /**
     * Requests the next short-video page for this video; itemType is read from the model's tracked
     * item JSON and stays null when there is none.
     */
    @Override
    public void loadMore() {
        LogUtil.v("DetailFeed", TAG, "loadMore() called");
        JSONObject jsonObject = mModel.getTrackedItem();
        String itemType = null;
        if (jsonObject != null) {
            itemType = jsonObject.optString("itemType");
        }
        if (mPresenter != null) {
            mPresenter.loadShortVideos(mModel.getId(), shortVideoPageNumber, itemType);
        }
    }

    /**
     * Ends the pending load with false and leaves shortVideoPageNumber unchanged.
     */
    @Override
    public void onShortVideoLoadFailed(String msg, int pageNumber) {
        LogUtil.v("DetailFeed", TAG, "onShortVideoLoadFailed() called with: msg = [" + msg + "], pageNumber = [" + pageNumber + "]");
        mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
    }

    @Override
    public void onShortVideoLoadSuccess(List<BaseViewObject> views, int pageNumber) {
        LogUtil.v("DetailFeed", TAG, "onShortVideoLoadSuccess() called with: views = [" + views + "], pageNumber = [" + pageNumber + "]");
        shortVideoPageNumber++;
        if (views == null || views.isEmpty()) {
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        } else {
            mAdapter.addAll(views);
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        }
    }

    /**
     * Tags each recommended item with the module name and the tracking paths from this fragment
     * and its host, then appends the items after everything already in the list. It then moves the
     * activity card back to index 5, sets load-more from isEnableMiniVideo and rechecks the list.
     * Null or empty data changes nothing.
     */
    @Override
    public void onFeedLoaded(List<BaseViewObject> data) {
        LogUtil.v("DetailFeed", TAG, "onFeedLoaded() called with: data = [" + data + "]");
        if (data != null && !data.isEmpty()) {
            for (BaseViewObject baseViewObject : data) {
                baseViewObject.addExtraValue("nh_module", "detail_recommend");
                baseViewObject.addExtraValue("nh_oneTrackPath", getOneTrackPath());
                baseViewObject.addExtraValue("nh_preNodule", getPreModule());
                baseViewObject.addExtraValue("nh_oneTrackPrePath", getPreOneTrackPath());
            }
            mAdapter.addAll(mAdapter.getList().size(), data, true);
            adjustActiveItemPosition();
            mFeedMoreRecyclerHelper.setLoadMoreEnable(isEnableMiniVideo);
            checkUpdateList();
        }
    }

    @Override
    public void onActiveLoadSucceeded(DetailActiveModel model) {
        LogUtil.v("DetailFeed", TAG, "onActiveLoadSucceeded() called with: model = [" + model + "]");
        // Item animation stays off for the rest of the page's life once activity info arrives.
        mRecyclerView.setItemAnimator(null);

        // A model that fails checkLegalityIfNeed drops the card, the same as a load failure;
        // nothing happens if the card was never created, as in basic mode.
        if (mCenterActiveViewObject != null && mAdapter != null) {
            if (mCenterActiveViewObject.checkLegalityIfNeed(model)) {
                setActiveItem(model);
            } else {
                mAdapter.remove(mCenterActiveViewObject);
                mCenterActiveViewObject = null;
            }

        }
    }

    @Override
    public void onActiveLoadFailed() {
        LogUtil.v("DetailFeed", TAG, "onActiveLoadFailed() called");

        // Clearing the field as well means a later success finds no card and is ignored.
        if (mAdapter != null && mCenterActiveViewObject != null) {
            mAdapter.remove(mCenterActiveViewObject);
            mCenterActiveViewObject = null;
        }
    }

    @Override
    public void notifyFollowStatusChange(boolean isFollow) {
        // Refreshes only the follow card, passing the new state as the change payload.
        mAdapter.notifyChanged(mFollowViewObject, isFollow);
    }

    @Override
    public void updateDocInfo(DocInfo docInfo, boolean isEnableMiniVideo) {
        mDocInfo = docInfo;
        this.isEnableMiniVideo = isEnableMiniVideo;
        setCenterHeader(docInfo);
        setCenterDownloadItem(docInfo);
        if (isEnableMiniVideo) {
            setCenterHotItem(docInfo.hotTopBannerVo);
        } else {
            mAdapter.remove(mCenterHotViewObject);
        }
        boolean empty = docInfo == null || docInfo.miGameVo == null || docInfo.miGameVo.bannerGames == null
                || docInfo.miGameVo.bannerGames.isEmpty();
        if (empty) {
            mAdapter.remove(mCenterGameViewObject);
        } else {
            setCenterGameItem(docInfo.miGameVo.bannerGames);
        }
    }


    /**
     * 加一个头部热点卡片，点击去热点tab
     */
    private void setCenterHotItem(DetailHotBannerInfo model) {
        // Inserted at index 0 so it sits above every other card; later calls only update it.
        if (mCenterHotViewObject == null) {
            mCenterHotViewObject = new DetailCenterHotViewObject(getContext(), model, mActionDelegate, null);
            mAdapter.add(0, mCenterHotViewObject);
        } else {
            mCenterHotViewObject.setData(model);
            mAdapter.notifyChanged(mCenterHotViewObject, model);
        }
    }


    @Override
    public void onNewsStatusChange(boolean follow, String keyword, int whiteFlag, int blackFlag, boolean isRemove, FollowAbleModel feedModel, boolean isAuthorUpdate, int attentionCount) {
        // Reacts only to author follow updates whose cp author id matches this document's author,
        // and keeps the stored follow flag in step with the card.
        if (feedModel != null && !TextUtils.isEmpty(feedModel.getCpAuthorId()) && isAuthorUpdate
                && mDocInfo != null && mDocInfo.authorInfo != null
                && feedModel.getCpAuthorId().equals(mDocInfo.authorInfo.getCpAuthorId())
        ) {
            mDocInfo.authorInfo.setFollowed(feedModel.isFollowed());
            mAdapter.notifyChanged(mFollowViewObject, feedModel.isFollowed());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener and destroys the presenter before the view goes away; with
        // mPresenter null, loadMore and the recommended-item click do nothing.
        NewsStatusManager.removeNewsStatusChangeListener(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    /**
     * The cast needs a DetailPresenter; any other DetailPageView throws ClassCastException.
     */
    @Override
    public void setPresenter(DetailPageView presenter) {
        mPresenter = (DetailPresenter) presenter;
    }


    /**
     * True only for the exact path mccassistant; the result is passed to every loadMoreNews call.
     */
    public boolean isPathAssistant() {
        return "mccassistant".equals(mPath);
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getOneTrackPath() {
        // Constant page name used both in the item tags and as from_page in preOpenModel.
        return "content_detail_video";
    }

    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("path", "mcc-detail-recommend");
        bundle.putString("entryFromStockId", mModel.getId());
        bundle.putString("fromPath", mPath);
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    @Override
    public String getPreModule() {
        if (getActivity() instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) getActivity()).getPreModule();
        }
        return null;
    }

    @Override
    public String getPreOneTrackPath() {
        if (getActivity() instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) getActivity()).getPreOneTrackPath();
        }
        return null;
    }

    /**
     * Exposure tracking runs only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        mExposeHelper.stopExposing();
    }

    @Override
    public void onResume() {
        super.onResume();
        mExposeHelper.startExposing();
    }
}
