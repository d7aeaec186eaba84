/*
 * Shows a short-video author's page: a header with avatar and name above a three-column grid of
 * that author's videos, under a top bar that fades in as the list scrolls. Loading runs in two
 * steps through the presenter. initData reads a document id from the host bundle and requests its
 * DocInfo; onDocInfoLoaded takes the author id from it and requests the first page; loadMore then
 * pages on from the last item's sequence id. Each AuthorView callback appends models to dataList,
 * converts them to view objects and hands them to the adapter owned by FeedMoreRecyclerHelper.
 * Like changes broadcast through NewsStatusManager are copied onto matching grid items, and
 * exposure tracking and the timer follow resume and pause.
 */
package com.miui.newhome.business.ui.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.EmptyViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoSimpleViewObject;
import com.miui.newhome.base.OverlayBaseActivity;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.ItemSpacingDecoration;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.galterex.pro.author.AuthorPresenter;
import com.galterex.pro.author.AuthorView;
import com.galterex.pro.author.AuthorPresenterImpl;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the grid helper's load-more target and a NewsStatusManager
 * listener at once.
 */
public class VideoAuthorDetailFragment extends Fragment implements AuthorView,
        FeedMoreRecyclerHelper.ILoadMoreInterface, NewsStatusManager.INewsStatusChangeListener {

    /**
     * The top bar's alpha rises linearly between these two scroll offsets in pixels. It is 0 at or
     * below MIN and 1 at or above MAX.
     */
    private static final int SCROLL_HIDE_MIN = 160;
    private static final int SCROLL_HIDE_MAX = 368;
    private View topInfoView;
    private ImageView topAvatar;
    private TextView topNameView;
    private View backView;
    private View authorHeaderView;
    private ImageView headAvatar;
    private TextView headNameView;
    private RecyclerView recyclerView;
    private ViewGroup topLayout;
    /**
     * Running sum of every dy passed to onScrolled since the view was created, used as the list's
     * scroll position.
     */
    private int scrollOffset;

    private FeedMoreRecyclerHelper loadMoreHelper;

    private CommonRecyclerViewAdapter adapter;

    private AuthorPresenter presenter;

    /**
     * Every video model received so far, from the first page and later pages. It is cleared when
     * the document id changes. The first-page path converts this whole list.
     */
    private List<HomeBaseModel> dataList = new ArrayList<>();

    /**
     * Last non-empty avatar shown. The header binder reloads it, and every loaded video's
     * followable role is given it.
     */
    private String avatarUrl;

    /**
     * Set only from DocInfo in onDocInfoLoaded. loadMore sends it with the paging cursor.
     */
    private String authorId;

    /**
     * Compared with the bundle's id in initData, so later calls with the same id do not reload.
     */
    private String docId;

    /**
     * Name and avatar come from the bundle first. DocInfo fills them only while they are still
     * empty.
     */
    private String authorName;

    private String authorAvatar;

    /**
     * Supplies the launch bundle: the attached Context when it is a BundleProvider, otherwise a
     * wrapper around this fragment's arguments.
     */
    private BundleProvider host;

    /**
     * A new timer is created whenever the fragment becomes menu-visible. It is started on resume,
     * paused on pause, and stopped and dropped in onDestroy.
     */
    private Timer timer;

    private TextView noMoreTextView;

    private ExposureScrollListener exposureTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container only supplies layout params; the fragment manager attaches the view
        // itself.
        return inflater.inflate(R.layout.fragment_video_author_detail, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that provides a bundle takes precedence over the fragment's own
        // arguments.
        if (context instanceof BundleProvider) {
            host = (BundleProvider) context;
        } else {
            host = new BundleWrapper(this.getArguments());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RecyclerView is new and starts at the top, so the scroll sum starts again at 0.
        scrollOffset = 0;
        // Removed again in onDestroy.
        NewsStatusManager.addNewsStatusChangeListener(this);
        ViewObjectProvider model = new ViewObjectProvider();
        // Both video model types map to the same grid cell. The lambda passes its arguments to the
        // constructor in the order c, m, h, v.
        model.registerViewObjectCreator(HotsoonModel.class, (m, c, h, v) -> new VideoSimpleViewObject(c, m, h, v));
        model.registerViewObjectCreator(HomeVideoModel.class, (m, c, h, v) -> new VideoSimpleViewObject(c, m, h, v));
        // Wraps the base provider and gives it this page's path and page name.
        ExtraInfoViewObjectProvider provider = new ExtraInfoViewObjectProvider(model);
        provider.setPath(getPath());
        provider.setPageName("小视频作者详情页");
        ActionDelegateProvider data = new ActionDelegateProvider();
        presenter = new AuthorPresenterImpl(this, provider, data);
        // Loads right away only when this is the activity's sole fragment; otherwise the first
        // load waits for onResume, which also calls initData. initView has not run yet, so the
        // adapter is still null here, which is why initData checks it.
        if (getActivity().getSupportFragmentManager().getFragments().size() == 1) {
            initData();
        }
        initView(view);
        initListener();
    }

    public void scrollToTop() {
        // Does nothing before initView has found the list.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public String getPreModule() {
        // Returns the module recorded by an OverlayBaseActivity host, or null for any other host.
        if (getActivity() instanceof OverlayBaseActivity) {
            return ((OverlayBaseActivity) getActivity()).getPreModule();
        }
        return null;
    }

    @Override
    public String getPreOneTrackPath() {
        // Returns the from-path recorded by an OverlayBaseActivity host, or null for any other
        // host.
        if (getActivity() instanceof OverlayBaseActivity) {
            return ((OverlayBaseActivity) getActivity()).getFromPath();
        }
        return null;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each change to visible replaces the timer with a fresh one, which onResume then starts.
        if (menuVisible) {
            timer = new Timer("VideoAuthorDetailFragment");
        }
        if (getActivity() != null) {
            // The flag passed is the inverse of visibility: false while shown, true while hidden.
            BarUtils.changeStatusBarColor(getActivity(), !menuVisible);
        }
    }

    /**
     * Loads DocInfo only when the document changes. Example: docId is null and the bundle holds
     * "a", so docId becomes "a", old videos are cleared and "a" is requested; a later resume with
     * "a" returns early. If the bundle has no id and docId is still null, TextUtils.equals treats
     * them as equal and nothing loads. With no bundle at all, it loads the current docId.
     */
    private void initData() {
        Bundle bundle = host != null ? host.getBundle() : null;
        if (bundle != null) {
            String lastDocId = bundle.getString("key_doc_id");
            // Name and avatar are overwritten from the bundle on every call, even when the method
            // then returns because the id is unchanged.
            authorName = bundle.getString("key_author_name");
            authorAvatar = bundle.getString("key_author_avatar");
            if (!TextUtils.equals(docId, lastDocId)) {
                docId = lastDocId;
                // Old videos are dropped before the new request, so pages from different authors
                // never mix in dataList.
                dataList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                return;
            }
        }
        presenter.loadDocInfo(docId);
    }

    private void initView(View view) {
        topLayout = view.findViewById(R.id.ll_top_layout);
        // Moves the top bar below the status bar; the layout params must be RelativeLayout's for
        // the cast.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        lp.topMargin = BarUtils.getStatusBarHeight(getActivity());
        topLayout.setLayoutParams(lp);
        topInfoView = view.findViewById(R.id.rl_top_info);
        topAvatar = view.findViewById(R.id.iv_top_avatar);
        topNameView = view.findViewById(R.id.tv_top_name);
        backView = view.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        // Inflated without a parent because the adapter places it as the list header.
        authorHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.video_author_header, null);
        headAvatar = authorHeaderView.findViewById(R.id.iv_head);
        headNameView = authorHeaderView.findViewById(R.id.tv_name);

        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        // Position 0 is the header and spans all three columns. Every other position is shifted
        // down by one to index the adapter's view objects. A video cell takes one column and any
        // other view object, such as the empty-state row, takes the whole row. Example: position 4
        // checks view object 3, and if that is a VideoSimpleViewObject its span is 1.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                if (adapter.getViewObject(position - 1) instanceof VideoSimpleViewObject) {
                    return 1;
                }
                return 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(3, 4,
                DisplayUtil.dip2px(1.33f), 256, DisplayUtil.dip2px(1.33f)));
        // The helper owns the adapter. The fragment uses that adapter rather than its own, so
        // every list update goes through the helper's adapter.
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView);
        loadMoreHelper.setLoadMoreInterface(this);
        adapter = loadMoreHelper.getAdapter();
        // On every header rebind the avatar is reloaded from avatarUrl. Loading is skipped until
        // updateAuthorInfo has set it.
        adapter.setHeaderView(authorHeaderView, new CommonRecyclerViewAdapter.OnHeaderBindListener() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                if (headAvatar != null && !TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadCircleImageWithStroke(getContext(), avatarUrl, headAvatar);
                }
            }
        });
        noMoreTextView = view.findViewById(R.id.tv_no_more);
        // Stays hidden until a load-more returns nothing while the list cannot scroll further
        // down.
        noMoreTextView.setVisibility(View.GONE);

        // Started and stopped in onResume and onPause, and checked shortly after the first page
        // arrives.
        exposureTracker = new PrefetchExposureTracker(recyclerView);
    }

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fade the top info bar in as the list scrolls past the header
                scrollOffset = scrollOffset + dy;
                if (scrollOffset > SCROLL_HIDE_MIN && scrollOffset < SCROLL_HIDE_MAX) {
                    // Example: an offset of 264 gives (264 - 160) / (368 - 160) = 104 / 208 = 0.5.
                    // The two branches below set 0 or 1 only when the alpha is not already there.
                    float alpha = (scrollOffset - SCROLL_HIDE_MIN) * 1f / (SCROLL_HIDE_MAX - SCROLL_HIDE_MIN);
                    topInfoView.setAlpha(alpha);
                } else if (scrollOffset <= SCROLL_HIDE_MIN && topInfoView.getAlpha() > 0) {
                    topInfoView.setAlpha(0f);
                } else if (scrollOffset >= SCROLL_HIDE_MAX && topInfoView.getAlpha() < 1) {
                    topInfoView.setAlpha(1f);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports visible items on every scroll-state change, through the outer field,
                // which points to the same list.
                UserActionsManager.getInstance().reportShowItems(VideoAuthorDetailFragment.this.recyclerView);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume to pick up a new document id from the host's bundle.
        initData();
        UserActionsManager.getInstance().reportShowItems(recyclerView);
        exposureTracker.startExposing();
        if (timer != null) {
            timer.startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        exposureTracker.stopExposing();
        if (timer != null) {
            timer.pauseTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters, so later like broadcasts no longer reach this fragment.
        NewsStatusManager.removeNewsStatusChangeListener(this);
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void loadMore() {
        // Uses the last data item's sequence id as the paging cursor. Example: with 10 items it
        // tries getData(9), then falls back to getData(8). If both are null, paging is marked
        // finished and no request is made.
        int size = adapter.getDataListSize();
        HomeBaseModel model = (HomeBaseModel) adapter.getData(size - 1);
        if (model == null) {
            model = (HomeBaseModel) adapter.getData(size - 2);
        }
        if (model == null) {
            loadMoreHelper.setNoMoreData(true);
            return;
        }
        presenter.loadMoreVideos(authorId, model.getSequenceId());
    }

    @Override
    public String getOneTrackPath() {
        return "main_follow_author_detail";
    }

    @Override
    public String getPath() {
        // Also given to the view-object provider as its path in onViewCreated.
        return "mccMiniVideoAuthor";
    }

    @Override
    public void onDocInfoLoaded(DocInfo docInfo) {
        // The header is updated even when DocInfo or its author is missing, so bundle-provided
        // name and avatar still show. Only with author info is the id stored and the first page
        // requested, with an empty cursor.
        updateAuthorInfo(docInfo);
        if (docInfo != null && docInfo.authorInfo != null) {
            authorId = docInfo.authorInfo.getId();
            presenter.loadVideos(authorId, "");
        }
    }

    @Override
    public void onDocInfoFail(String msg) {
        // On failure only bundle values, if any, reach the header; no videos are requested.
        updateAuthorInfo(null);
    }

    /**
     * Bundle values win, and DocInfo fills only empty fields. Empty results leave the views and
     * avatarUrl untouched.
     */
    private void updateAuthorInfo(DocInfo docInfo) {
        if (docInfo != null && docInfo.authorInfo != null) {
            if (TextUtils.isEmpty(authorName)) {
                authorName = docInfo.authorInfo.getName();
            }
            if (TextUtils.isEmpty(authorAvatar)) {
                authorAvatar = docInfo.authorInfo.getAvatar();
            }
        }
        if (!TextUtils.isEmpty(authorName)) {
            headNameView.setText(authorName);
            topNameView.setText(authorName);
        }
        if (!TextUtils.isEmpty(authorAvatar)) {
            ImageLoader.loadCircleImageWithStroke(getContext(), authorAvatar, headAvatar);
            ImageLoader.loadCircleImageWithStroke(getContext(), authorAvatar, topAvatar);
            avatarUrl = authorAvatar;
        }
    }

    @Override
    public void onLoadVideosSuccess(List<HomeBaseModel> videos) {
        // First page. Every model gets the author's avatar and, under an OverlayBaseActivity, its
        // tracking model. The whole dataList is then converted, replacing the adapter's list, and
        // exposure is checked 100 ms later on the main thread.
        if (videos != null && !videos.isEmpty()) {
            for (HomeBaseModel video : videos) {
                video.getFollowableRole().setAvatar(avatarUrl);
                if (getActivity() instanceof OverlayBaseActivity) {
                    video.setOneTrackedItemVO(((OverlayBaseActivity) getActivity()).getOneTrackModel());
                }
            }
            dataList.addAll(videos);
            List<BaseViewObject> list = presenter.convert(dataList);
            adapter.setList(list);
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                exposureTracker.checkExpose();
            }, 100);
            loadMoreHelper.setLoadMoreEnable(!videos.isEmpty());
            loadMoreHelper.setLoadMoreFinished(true);
            UserActionsManager.getInstance().reportShowItems(recyclerView);
        } else {
            // An empty first page ends paging. When nothing was ever loaded, a single empty-state
            // row is shown instead, which the span lookup gives the full row, and the load-more
            // view is hidden.
            loadMoreHelper.setNoMoreData(true);
            noMoreTextView.setVisibility(View.GONE);
            if (dataList.isEmpty()) {
                List<BaseViewObject> emptyList = new ArrayList<>();
                emptyList.add(new EmptyViewObject(getContext(), R.layout.item_video_author_empty));
                adapter.setList(emptyList);
                loadMoreHelper.getLoadMoreView().getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadVideosFail(String msg) {
        // Only the helper's finished flag is set, to false; dataList and the adapter stay as they
        // were.
        loadMoreHelper.setLoadMoreFinished(false);
    }

    @Override
    public void onLoadMoreVideosFail(String msg) {

    }

    @Override
    public void onLoadMoreVideosSuccess(List<HomeBaseModel> videos) {
        // Unlike the first page, only the new models are converted and appended, so earlier view
        // objects are not rebuilt.
        if (videos != null && videos.size() > 0) {
            for (HomeBaseModel video : videos) {
                video.getFollowableRole().setAvatar(avatarUrl);
                if (getActivity() instanceof OverlayBaseActivity) {
                    video.setOneTrackedItemVO(((OverlayBaseActivity) getActivity()).getOneTrackModel());
                }
            }
            dataList.addAll(videos);
            List<BaseViewObject> list = presenter.convert(videos);
            adapter.addAll(list);
            loadMoreHelper.setLoadMoreEnable(!videos.isEmpty());
            loadMoreHelper.setLoadMoreFinished(true);
        } else {
            // Paging ends on an empty page. If the list cannot scroll further down, the helper's
            // no-more footer is suppressed and this fragment's text shows instead. Otherwise the
            // helper's footer is used and the text stays hidden.
            if (!recyclerView.canScrollVertically(1)) {
                loadMoreHelper.setIsShowNoMoreData(false);
                noMoreTextView.setVisibility(View.VISIBLE);
            } else {
                loadMoreHelper.setIsShowNoMoreData(true);
                noMoreTextView.setVisibility(View.GONE);
            }
            loadMoreHelper.setNoMoreData(true);
        }
        // Runs after both branches, so visible items are reported even when paging ends.
        UserActionsManager.getInstance().reportShowItems(recyclerView);
    }

    @Override
    public void onNewsStatusChange(boolean isLiked, String docId, int likeCount, int
                                   commentCount, boolean isFavored, FollowAbleModel model, boolean isFollow, int followCount) {
        // Every video cell whose data id matches is updated, and a null id is ignored. Only
        // isFavored and likeCount are written. The comment count and follow arguments are not used
        // here.
        if (docId != null) {
            for (BaseViewObject viewObject : adapter.getList()) {
                if (viewObject instanceof VideoSimpleViewObject) {
                    VideoSimpleViewObject object = (VideoSimpleViewObject) viewObject;
                    if (object.getDataId().equals(docId)) {
                        HomeBaseModel homeBaseModel = (HomeBaseModel) object.getData();
                        homeBaseModel.setLike(isFavored);
                        homeBaseModel.setLikeCnt(likeCount);
                        object.updateLikeCount();
                    }
                }
            }
        }
    }
}
