/*
 * Shows one author's videos as a three-column grid under a profile header, with a title bar that
 * fades in as the list scrolls down. refreshData starts a chain through the presenter: the doc
 * info callback fills the name and avatar and asks for the first page with an empty cursor. The
 * first-page callback rebuilds the list from mData, and each loadMore asks for the page after the
 * last item's sequence id. mData accumulates across loads, so clearData should run before
 * refreshing for a different doc. mOffset tracks scroll distance for the title fade and is reset
 * by scrollToTop.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.view.EntertainVideoFeedView;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.EmptyViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoSimpleViewObject;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.ItemSpacingDecoration;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.author.AuthorPresenter;
import com.galterex.pro.author.AuthorView;
import com.galterex.pro.author.AuthorPresenterImpl;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EntertainAuthorVideoListFragment extends Fragment implements AuthorView,
        FeedMoreRecyclerHelper.ILoadMoreInterface {

    public static final String KEY_DOC_ID = "key_doc_id";
    private View mBackButton;
    private AuthorPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private CommonRecyclerViewAdapter mCommonRecyclerViewAdapter;
    private ImageView mHead;
    private ImageView mTopAvatar;
    private TextView mTopName;
    private View mHeaderView;
    private View mTopInfo;
    private TextView mName;
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    /**
     * Total vertical scroll in pixels, summed from onScrolled deltas; drives the alpha of mTopInfo
     * and is reset to 0 by scrollToTop.
     */
    private int mOffset;

    private ViewGroup mTopLayout;
    /**
     * Every model received since the last clearData; the first-page callback converts all of it,
     * not only the new page, into the adapter list.
     */
    private List<HomeBaseModel> mData = new ArrayList<>();
    private TextView mNoMoreTextView;
    private String mAuthorId;
    /**
     * Avatar URL of the current author, copied onto each loaded video's role and used by the
     * header bind listener; null until doc info arrives.
     */
    private String authorAvatar;
    private Timer mTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entertain_author_video_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts at 0 because a freshly created view is scrolled to its top.
        mOffset = 0;
        // Both video model types map to the same small grid cell, so the span lookup only has to
        // test for VideoSimpleViewObject.
        final ViewObjectProvider multiTypeVidePaa = new ViewObjectProvider();
        multiTypeVidePaa.registerViewObjectCreator(HotsoonModel.class, (data, context, viewObjectFactory, actionDelegateFactory) ->
                new VideoSimpleViewObject(context, data, viewObjectFactory, actionDelegateFactory));
        multiTypeVidePaa.registerViewObjectCreator(HomeVideoModel.class, (data, context, viewObjectFactory, actionDelegateFactory) ->
                new VideoSimpleViewObject(context, data, viewObjectFactory, actionDelegateFactory));
        // Wraps the provider so created view objects carry this page's path and a fixed page name
        // for statistics.
        ExtraInfoViewObjectProvider extraInfoViewObjectProvider = new ExtraInfoViewObjectProvider(multiTypeVidePaa);
        extraInfoViewObjectProvider.setPath(getPath());
        extraInfoViewObjectProvider.setPageName("小视频作者详情页");

        final ActionDelegateProvider actionDelegateProvider = new ActionDelegateProvider();
        // The presenter reports back through the AuthorView callbacks below; initListener must run
        // after initView because it uses mRecyclerView.
        mPresenter = new AuthorPresenterImpl(this, extraInfoViewObjectProvider, actionDelegateProvider);
        initView(view);
        initListener();
    }

    /**
     * Entry point for a new doc: only the doc info request starts here, and the video list request
     * follows from onDocInfoLoaded.
     */
    public void refreshData(String docId) {
        mPresenter.loadDocInfo(docId);
    }

    /**
     * The null check lets this run before the view exists; mTopInfo is set in the same initView
     * call as mRecyclerView, so it is non-null here too.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            mOffset = 0;
            mTopInfo.setAlpha(0);
        }
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports visible items on each scroll state change, so exposure is logged as
                // scrolling starts and settles.
                UserActionsManager.getInstance().reportShowItems(mRecyclerView);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so mOffset grows as content moves off the
                // top.
                mOffset += dy;
                // Between 160 and 368 px the title bar fades in linearly over the 208 px span; for
                // example, mOffset 264 gives (264 - 160) / 208 = 0.5.
                if (mOffset > 160 && mOffset < 368) {
                    float alpha = (mOffset - 160.0f) / 208.0f;
                    mTopInfo.setAlpha(alpha);
                } else if (mOffset <= 160 && mTopInfo.getAlpha() > 0) {
                    mTopInfo.setAlpha(0);
                } else if (mOffset >= 368 && mTopInfo.getAlpha() < 1) {
                    mTopInfo.setAlpha(1);
                }
            }
        });
    }

    private void initView(View view) {
        mTopLayout = view.findViewById(R.id.ll_top_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
        // Pushes the top bar below the status bar of the feed window.
        layoutParams.topMargin = BarUtils.getStatusBarHeight(EntertainVideoFeedView.getInstance().getFeedWindow());
        mTopLayout.setLayoutParams(layoutParams);
        mTopInfo = view.findViewById(R.id.rl_top_info);
        mTopAvatar = view.findViewById(R.id.iv_top_avatar);
        mTopName = view.findViewById(R.id.tv_top_name);
        mBackButton = view.findViewById(R.id.iv_back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a parent EntertainVideoContainerFragment is asked to switch to page 0;
                // under any other parent the click does nothing.
                final Fragment fragment = getParentFragment();
                if (fragment instanceof EntertainVideoContainerFragment) {
                    ((EntertainVideoContainerFragment) fragment).setPagerNum(0);
                }

            }
        });
        // Inflated without a parent because the adapter hosts it as its header row.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.video_author_header, null);
        mHead = mHeaderView.findViewById(R.id.iv_head);
        mName = mHeaderView.findViewById(R.id.tv_name);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Three columns: video cells take one span each, so they fill rows of three.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header, which takes the full row.
                if (position == 0) {
                    return 3;
                }
                // The adapter's view-object list excludes the header, hence position - 1; grid
                // position 4, for example, checks view object 3. Anything that is not a video
                // cell, such as the empty-state item, spans all three columns.
                if (mCommonRecyclerViewAdapter.getViewObject(position - 1) instanceof VideoSimpleViewObject) {
                    return 1;
                }
                return 3;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(3, 4, DisplayUtil.dip2px(1.33f), 256, DisplayUtil.dip2px(1.33f)));
        // The helper owns the adapter and calls loadMore on this fragment when more items are
        // wanted.
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mCommonRecyclerViewAdapter = mFeedMoreRecyclerHelper.getAdapter();

        mCommonRecyclerViewAdapter.setHeaderView(mHeaderView, new CommonRecyclerViewAdapter.OnHeaderBindListener() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                // Reloads the avatar on each header bind once authorAvatar is known, so a rebound
                // header is filled again.
                if (mHead != null && !TextUtils.isEmpty(authorAvatar)) {
                    ImageLoader.loadCircleImageWithStroke(getContext(), authorAvatar, mHead);
                }
            }
        });
        mNoMoreTextView = view.findViewById(R.id.tv_no_more);
        mNoMoreTextView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreVideosSuccess(List<HomeBaseModel> data) {
        // A non-empty page is appended: its models get the author's avatar before conversion, and
        // then only the new view objects are added to the adapter.
        if (data != null && data.size() > 0) {
            for (HomeBaseModel homeBaseModel : data) {
                homeBaseModel.getFollowableRole().setAvatar(authorAvatar);
            }
            mData.addAll(data);
            final List<BaseViewObject> dataList = mPresenter.convert(data);
            mCommonRecyclerViewAdapter.addAll(dataList);
            mFeedMoreRecyclerHelper.setLoadMoreEnable(!data.isEmpty());
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        } else {
            // When the list cannot scroll further down, the helper's no-more footer is turned off
            // and the fragment's own text view shows instead; otherwise the helper shows its
            // footer and the text view stays hidden.
            if (!mRecyclerView.canScrollVertically(1)) {
                mFeedMoreRecyclerHelper.setIsShowNoMoreData(false);
                mNoMoreTextView.setVisibility(View.VISIBLE);
            } else {
                mFeedMoreRecyclerHelper.setIsShowNoMoreData(true);
                mNoMoreTextView.setVisibility(View.GONE);
            }
            // Marks the end of the author's list after an empty page.
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        }
        UserActionsManager.getInstance().reportShowItems(mRecyclerView);
    }

    @Override
    public void onLoadMoreVideosFail(String reason) {

    }

    @Override
    public void onLoadVideosSuccess(List<HomeBaseModel> data) {
        // An empty first page keeps any existing items. Only when nothing was ever loaded is the
        // list replaced by a single empty-state item and the load-more view hidden.
        if (data == null || data.isEmpty()) {
            mFeedMoreRecyclerHelper.setNoMoreData(true);
            mNoMoreTextView.setVisibility(View.GONE);
            if (mData.isEmpty()) {
                List<BaseViewObject> dataList = new ArrayList<>();
                dataList.add(new EmptyViewObject(getContext(), R.layout.item_video_author_empty));
                mCommonRecyclerViewAdapter.setList(dataList);
                mFeedMoreRecyclerHelper.getLoadMoreView().getView().setVisibility(View.GONE);
            }
            return;
        }
        if (data != null) {
            mData.addAll(data);
            // Converts the whole of mData, not just this page, and replaces the adapter list, so
            // items from an earlier load remain unless clearData emptied mData first.
            final List<BaseViewObject> dataList = mPresenter.convert(mData);
            mCommonRecyclerViewAdapter.setList(dataList);
        }
        // 设置作者头像
        for (HomeBaseModel homeBaseModel : data) {
            homeBaseModel.getFollowableRole().setAvatar(authorAvatar);
        }
        // Re-enables paging and marks this load as finished.
        mFeedMoreRecyclerHelper.setLoadMoreEnable(!data.isEmpty());
        mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        UserActionsManager.getInstance().reportShowItems(mRecyclerView);
    }

    @Override
    public void onLoadVideosFail(String reason) {
        mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
    }

    @Override
    public void onDocInfoFail(String reason) {

    }

    @Override
    public void onDocInfoLoaded(DocInfo docInfo) {
        // Without author info there is no id to page by, so no video request is made.
        if (docInfo == null || docInfo.authorInfo == null) {
            return;
        }
        ImageLoader.loadCircleImageWithStroke(getContext(), docInfo.authorInfo.getAvatar(), mHead);
        ImageLoader.loadCircleImageWithStroke(getContext(), docInfo.authorInfo.getAvatar(), mTopAvatar);
        mName.setText(docInfo.authorInfo.getName());
        mTopName.setText(docInfo.authorInfo.getName());
        mAuthorId = docInfo.authorInfo.getId();
        // An empty cursor requests the first page; its result arrives in onLoadVideosSuccess.
        mPresenter.loadVideos(mAuthorId, "");
        authorAvatar = docInfo.authorInfo.getAvatar();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void loadMore() {
        // The cursor is the sequence id of the last model in the adapter. If the last entry yields
        // null, the one before it is tried; with 10 entries, for example, index 9 and then index
        // 8. If both are null, paging stops.
        int loadPosition = mCommonRecyclerViewAdapter.getDataListSize();
        HomeBaseModel lastVideo = (HomeBaseModel) mCommonRecyclerViewAdapter.getData(loadPosition - 1);
        if (lastVideo == null) {
            loadPosition -= 2;
            lastVideo = (HomeBaseModel) mCommonRecyclerViewAdapter.getData(loadPosition);
        }
        if (lastVideo == null) {
            mFeedMoreRecyclerHelper.setNoMoreData(true);
            return;
        }
        // The presenter answers through onLoadMoreVideosSuccess or onLoadMoreVideosFail.
        mPresenter.loadMoreVideos(mAuthorId, lastVideo.getSequenceId());
    }

    @Override
    public String getPath() {
        // Fixed path, also given to the view-object provider in onViewCreated.
        return "mccMiniVideoAuthor";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports visible items again when the page returns to the foreground.
        UserActionsManager.getInstance().reportShowItems(mRecyclerView);
        if (mTimer != null) {
            mTimer.startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.pauseTimer();
        }
    }

    public void clearData() {
        // Resets scroll offset and title alpha before emptying mData and the adapter, so the next
        // refresh starts from a blank top.
        scrollToTop();
        mData.clear();
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.setList(null);
        }
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.stopTimer();
            mTimer = null;
        }
        super.onDestroy();
    }
}
