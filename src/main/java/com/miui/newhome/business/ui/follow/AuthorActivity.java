/*
 * Shows one author's profile header and paged article feed, and lets the user follow or unfollow
 * that author. onCreate first reads the author id and source type, then builds views and the
 * FollowActionPresenter, then asks it for author info and the first feed page. The presenter
 * answers through the FollowView callbacks, such as onAuthorInfoLoaded, onFeedsLoaded and
 * onDoFollowed, which fill the header and the list. Follow state is kept in mAuthor and synced
 * both ways with NewsStatusManager. A broadcast receiver and the item action delegates remove
 * single articles from mFeedList and the adapter.
 */
package com.miui.newhome.business.ui.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.EmptyViewObject;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.loading.LoadingOnePicViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed6.BasePresenter;
import com.galterex.pro.author.FollowActionPresenter;
import com.galterex.pro.h7.FollowView;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the action listener for item menu actions, as the load-more
 * callback of the list helper, and as a NewsStatusManager listener for follow changes made on
 * other screens.
 */
public class AuthorActivity extends SwipeBackActivity implements FollowView, ActionListener<HomeBaseModel>,
        FeedMoreRecyclerHelper.ILoadMoreInterface, NewsStatusManager.INewsStatusChangeListener {
    /**
     * Scroll offsets in pixels between which the top info bar fades in; at an offset of 423 the
     * alpha is (423 - 240) / 366 = 0.5.
     */
    private static final int[] TOP_INFO_LIFT = {240, 606};

    private View headerView;
    private View titleBar;
    private View topInfoView;

    private ImageView headerAvatar;
    private TextView nameText;
    private TextView subtitleText;
    private TextView followButton;
    private TextView followedNumText;
    private TextView helloButton;
    private RecyclerView recyclerView;

    private ImageView topAvatar;
    private TextView topName;
    private TextView topFollowButton;

    private FeedMoreRecyclerHelper loadMoreHelper;
    private CommonRecyclerViewAdapter mAdapter;
    /**
     * Null until onAuthorInfoLoaded runs, so every follow and header method checks it first.
     */
    private FollowAbleModel mAuthor;
    private boolean mIsToutiaoSource;
    private String mAuthorId;
    private String mLocalId;

    private ActionDelegateProvider mActionDelegateProvider;

    private FollowActionPresenter mFeedPresenter;
    private RemoveItemReceiver mRemoveItemReceiver;
    private ExposureScrollListener mExposureHelper;

    private Drawable mDefaultAvatar;
    /**
     * Flipped on each successful follow or unfollow, so an even number of toggles leaves it false
     * and nothing is reported on back or destroy.
     */
    private boolean mHasFollowChanged = false;
    /**
     * Holds every feed item loaded so far across pages; each page is appended here and the whole
     * list is handed to the adapter again.
     */
    private List<BaseViewObject> mFeedList = new ArrayList<>();

    /**
     * Running sum of vertical scroll deltas, used as the list's scroll position for fading the top
     * bar.
     */
    private int mScrollOffset;

    public AuthorActivity() {
        mActionDelegateProvider = new ActionDelegateProvider();
    }

    private void showUnderDevelopmentToast() {
        // Also requests a new layout for the hello button after the toast.
        ToastUtil.show(this, "该功能拼命研发中");
        helloButton.requestLayout();
    }

    /**
     * Syncs both follow buttons, their selected state and label, and the follower count text from
     * mAuthor; it is a no-op until author info has loaded.
     */
    private void refreshFollowState() {
        FollowAbleModel author = mAuthor;
        if (author == null) {
            return;
        }
        // Buttons start INVISIBLE in initView and only become visible here, once the model says
        // the author can be followed.
        followButton.setVisibility(author.isFollowAble ? View.VISIBLE : View.GONE);
        topFollowButton.setVisibility(mAuthor.isFollowAble ? View.VISIBLE : View.GONE);
        boolean isAuthorFollowed = AuthorModel.isAuthorFollowed(mAuthor);
        followButton.setSelected(isAuthorFollowed);
        followButton.setText(isAuthorFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        followButton.requestLayout();
        topFollowButton.setSelected(isAuthorFollowed);
        topFollowButton.setText(isAuthorFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        topFollowButton.requestLayout();
        int followerCount = mAuthor.getFollowerCount();
        // The count is passed twice, once to pick the plural form and once as the format argument.
        String qFollowedNum = getResources().getQuantityString(R.plurals.detail_followed_num, followerCount, followerCount);
        displayTextview(followedNumText, qFollowedNum);
    }

    private void checkAddExposeData() {
        mExposureHelper.checkExpose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData sets the source flag that initView reads, initView creates
        // the presenter that loadData and registerRemoveReceiver use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        initData();
        initView();
        loadData();
        registerRemoveReceiver();
        NewsStatusManager.addNewsStatusChangeListener(this);
    }

    /**
     * The author id comes from the intent extra, then from the data URI's query parameter, then
     * from the id saved in preferences by onSaveInstanceState. The activity closes only when both
     * the author id and the local id are empty.
     */
    private void initData() {
        mAuthorId = getIntent().getStringExtra("key_author_id");
        mLocalId = getIntent().getStringExtra("key_local_id");
        String cpType = getIntent().getStringExtra("key_cp_type");
        // An empty cp type counts as the default source, so intents without this extra still load
        // the feed.
        mIsToutiaoSource = TextUtils.isEmpty(cpType) || "toutiao".equals(cpType);
        if (TextUtils.isEmpty(mAuthorId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mAuthorId = uri.getQueryParameter("key_author_id");
            }
            if (TextUtils.isEmpty(mAuthorId)) {
                // 取上次保存的作者id
                mAuthorId = getLastReadModel();
            }
        }
        if (TextUtils.isEmpty(mAuthorId) && TextUtils.isEmpty(mLocalId)) {
            finish();
        }
    }

    private void initView() {
        mDefaultAvatar = getContext().getResources().getDrawable(R.drawable.default_avatar, getContext().getTheme());
        titleBar = findViewById(R.id.rl_author_titlebar);
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        // Extends the title bar's top padding by the status bar height so its content sits below
        // the status bar.
        titleBar.setPadding(0, statusBarHeight + titleBar.getPaddingTop(), 0, titleBar.getPaddingBottom());
        findViewById(R.id.titlebar_author_back).setOnClickListener(v -> AuthorActivity.this.onBackPressed());

        topInfoView = findViewById(R.id.rl_top_info);
        topAvatar = findViewById(R.id.iv_top_avatar);
        topName = findViewById(R.id.tv_top_name);
        topFollowButton = findViewById(R.id.fb_top_button);

        // Inflated with no parent because the adapter attaches it later as the list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.author_list_header, null);
        headerAvatar = headerView.findViewById(R.id.iv_author);
        nameText = headerView.findViewById(R.id.tv_author);
        subtitleText = headerView.findViewById(R.id.tv_author_subtitle);
        followedNumText = headerView.findViewById(R.id.tv_author_followed_num);
        followButton = headerView.findViewById(R.id.tv_author_detail_follow);
        helloButton = headerView.findViewById(R.id.tv_author_detail_hap);

        //影藏groupView，在拿到数据之后在显示
        followButton.setOnClickListener(v -> onFollowClick());
        followButton.setVisibility(View.INVISIBLE);
        topFollowButton.setOnClickListener(v -> onFollowClick());
        topFollowButton.setVisibility(View.INVISIBLE);
        helloButton.setOnClickListener(v -> showUnderDevelopmentToast());

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With item animations off, removing an article makes the rows below jump into place
        // instead of animating.
        recyclerView.setItemAnimator(null);
        mExposureHelper = new ExposureScrollListener(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 范围是 240-606, 间隔=366。
                mScrollOffset += dy;
                // Between the two bounds the alpha is set on every scroll event. Outside them it
                // is set once to 0 or 1, and the top follow button is clickable only while the bar
                // is fully shown.
                if (mScrollOffset > TOP_INFO_LIFT[0] && mScrollOffset < TOP_INFO_LIFT[1]) {
                    float alpha = (mScrollOffset - TOP_INFO_LIFT[0]) * 1f / (TOP_INFO_LIFT[1] - TOP_INFO_LIFT[0]);
                    topInfoView.setAlpha(alpha);
                } else if (mScrollOffset <= TOP_INFO_LIFT[0] && (topInfoView.getAlpha() > 0)) {
                    topInfoView.setAlpha(0);
                    topFollowButton.setClickable(false);
                } else if (mScrollOffset >= TOP_INFO_LIFT[1] && (topInfoView.getAlpha() < 1)) {
                    topInfoView.setAlpha(1);
                    topFollowButton.setClickable(true);
                }
            }
        });
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView);
        loadMoreHelper.setLoadMoreInterface(this);
        mAdapter = loadMoreHelper.getAdapter();
        // For other sources the list shows only an offline placeholder. The method returns early,
        // so no presenter or header is created, and loadData, follow clicks and load-more do
        // nothing.
        if (!mIsToutiaoSource) {
            mAdapter.setEmptyView(new AuthorOfflineViewObject(getContext(), null, null, null));
            return;
        }
        HomeViewObjectProvider provider = new HomeViewObjectProvider();
        ExtraInfoViewObjectProvider extraInfoViewObjectProvider = new ExtraInfoViewObjectProvider(provider);
        extraInfoViewObjectProvider.setPageName(AuthorActivity.this.getPageName());
        extraInfoViewObjectProvider.setPath(AuthorActivity.this.getPath());
        mFeedPresenter = new FollowActionPresenter(this, extraInfoViewObjectProvider, mActionDelegateProvider);
        // The three menu actions registered here all come back to call(), which removes the item
        // from the list.
        mFeedPresenter.registerActionDelegate(R.id.item_action_not_interesting, HomeBaseModel.class, this);
        mFeedPresenter.registerActionDelegate(R.id.item_action_shield_sensitive_word, HomeBaseModel.class, this);
        mFeedPresenter.registerActionDelegate(R.id.item_action_complaint_content, HomeBaseModel.class, this);
        // Reloads the avatar whenever the header row is rebound, so it stays filled after
        // recycling if author info has arrived.
        mAdapter.setHeaderView(headerView, new CommonRecyclerViewAdapter.OnHeaderBindListener() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
                if (headerAvatar != null && mAuthor != null && !TextUtils.isEmpty(mAuthor.getAvatar())) {
                   ImageLoader.loadCircleImageWithStroke(getContext(), mAuthor.getAvatar()
                            , mDefaultAvatar, headerAvatar );
                }
            }
        });
    }

    private void loadData() {
        // Starts both requests at once; the empty cursor asks for the first feed page.
        if (mIsToutiaoSource && mFeedPresenter != null) {
            mFeedPresenter.loadAuthorInfo(mAuthorId, mLocalId);
            mFeedPresenter.loadAuthorFeed(mAuthorId, mLocalId, "");
        }
    }

    /**
     * Removes only the first news item whose data id matches. When fewer than eight rows remain,
     * it triggers another page so the list does not look empty.
     */
    private void removeItemById(String id) {
        for (BaseViewObject bvo : mAdapter.getList()) {
            if (bvo instanceof AbsNewsViewObject) {
                AbsNewsViewObject nvo = (AbsNewsViewObject) bvo;
                if (nvo.getDataId().equals(id)) {
                    mFeedList.remove(bvo);
                    ((ViewObject) bvo).remove();
                    break;
                }
            }
        }
        if (mAdapter.getItemCount() < 8) {
            loadMoreHelper.callLoadMore();
        }
    }

    /**
     * Also starts the presenter here, after the receiver is registered; the receiver is
     * unregistered in onDestroy.
     */
    private void registerRemoveReceiver() {
        mRemoveItemReceiver = new RemoveItemReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qxr.feedaction_remove_item_data");
        registerReceiver(mRemoveItemReceiver, filter);
        if (mFeedPresenter != null) {
            mFeedPresenter.onStart();
        }
    }

    private void onFollowClick() {
        if (mAuthor == null || mFeedPresenter == null) {
            return;
        }
        // A second tap within the quick-click window shows the failure toast that fits the current
        // state and does not call the presenter.
        if (QuickClickUtils.isQuick500()) {
            ToastUtil.show(getContext(), AuthorModel.isAuthorFollowed(mAuthor)
                    ? getContext().getString(R.string.cancel_follow_fail)
                    : getContext().getString(R.string.follow_fail));
            return;
        }
        mAuthor.setPage(getOneTrackPath());
        mAuthor.setFollowSource(getOneTrackPath());
        // The wanted state is the inverse of the header button's selected flag, which
        // refreshFollowState keeps in step with the top button.
        mFeedPresenter.doFollow(null, mAuthor, !followButton.isSelected());
    }

    protected String getLastReadModel() {
        return PreferenceUtil.getLocalInstance().getString("key_last_read_content_author_detail");
    }

    @Override
    public String getPageName() {
        return getResources().getString(R.string.pagename_authoractivity);
    }

    @Override
    public String getPreOneTrackPath() {
        return getIntent().getStringExtra("from_page");
    }

    @Override
    public void loadMore() {
        int index = mAdapter.getDataListSize() - 1;
        HomeBaseModel model = (HomeBaseModel) mAdapter.getData(index);
        if (model == null) {
            model = (HomeBaseModel) mAdapter.getData(index - 1);
        }
        if (model == null) {
            loadMoreHelper.setNoMoreData(true);
            return;
        }
        if (mFeedPresenter != null) {
            mFeedPresenter.loadAuthorFeed(mAuthorId, mLocalId, model.getSequenceId());
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the author model with RESULT_OK only when the follow state ended up different
        // from when the page opened, so the caller can act on that author's items.
        if (mHasFollowChanged && mAuthor != null) {
            Intent intent = new Intent("com.qxr.feedaction_remove_items_by_author");
            intent.putExtra("key_author_model", mAuthor);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewsStatusManager.removeNewsStatusChangeListener(this);
        // Publishes the changed follow state to other NewsStatusManager listeners; this listener
        // is removed just before, so this activity is not notified again.
        if (mHasFollowChanged) {
            NewsStatusManager.updateFollowStatusAndRefresh(this, false, mAuthor, mHasFollowChanged);
        }
        if (mRemoveItemReceiver != null) {
            AuthorActivity.this.unregisterReceiver(mRemoveItemReceiver);
        }
        if (mFeedPresenter != null) {
            mFeedPresenter.destroy();
            mFeedPresenter = null;
        }
    }

    @Override
    public void onDoFollowFailed(Object refObj, FollowAbleModel followAbleModel, String msg, boolean remove) {
    }

    @Override
    public void onDoFollowStart(Object refObj, FollowAbleModel followAbleModel) {
    }

    @Override
    public void onLoadMoreFailed(String msg) {
        // Passing false tells the helper that this page did not finish loading.
        loadMoreHelper.setLoadMoreFinished(false);
    }

    @Override
    protected void onNetworkConnected(boolean networkConnected) {
        if (networkConnected) {
            // A count of one or less means the list holds at most the header or the empty view, so
            // the first load is retried when the network returns.
            if (mAdapter != null && mAdapter.getItemCount() <= 1) {
                loadData();
            }
        }
    }

    @Override
    public void onDoFollowed(Object refObj, FollowAbleModel followAbleModel, boolean toFollow) {
        if (mAuthor == null) {
            return;
        }
        mAuthor.setFollowed(toFollow);
        mAuthor.setFollowerCount(followAbleModel.getFollowerCount());
        refreshFollowState();
        mHasFollowChanged = !mHasFollowChanged;
    }

    @Override
    public void onNewsStatusChange(boolean flag, String id, int uniqueId, int status, boolean removeAble,
                                   FollowAbleModel followAbleModel, boolean isFollower, int position) {
        // Reacts only to follow changes for this same author. The count is changed locally by one,
        // for example 10 becomes 11 on follow or 9 on unfollow.
        if (isFollower && followAbleModel != null && mAuthor != null
                && TextUtils.equals(followAbleModel.getCpAuthorId(), mAuthor.getCpAuthorId())) {
            mAuthor.setFollowed(followAbleModel.isFollowed());
            mAuthor.setFollowerCount(followAbleModel.isFollowed()
                    ? mAuthor.getFollowerCount() + 1 : mAuthor.getFollowerCount() - 1);
            refreshFollowState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdapter.onContextPause();
        mExposureHelper.stopExposing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Follow state is redrawn on each resume, so changes made on a screen opened from here are
        // shown on return.
        mAdapter.onContextResume();
        refreshFollowState();
        mExposureHelper.startExposing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the author id so initData can fall back to it when the activity is recreated
        // without an id in its intent.
        PreferenceUtil.getLocalInstance().setString("key_last_read_content_author_detail", mAuthorId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public Bundle preOpenModel() {
        // Extras for pages opened from this one, naming this screen as their source and tracking
        // path.
        Bundle bundle = new Bundle();
        bundle.putString("param_from", AuthorActivity.class.getSimpleName());
        bundle.putString("path", "mccAuthor");
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    @Override
    public void onOpenModel() {
    }

    @Override
    public void onLoadFailed(String msg) {
        ToastUtil.show(this, R.string.network_error_tips);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void showLoading() {
        showLoadingPlaceholders(this);
    }


    @Override
    public String getOneTrackPath() {
        return "main_follow_author_detail";
    }

    @Override
    public String getPath() {
        return "mccAuthor";
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mFeedPresenter = (FollowActionPresenter) presenter;
    }

    public void showLoadingPlaceholders(Context context) {
        // Four skeleton rows stand in until onFeedsLoaded replaces the list.
        List<BaseViewObject> list = new ArrayList<>();
        list.add(new LoadingOnePicViewObject(context));
        list.add(new LoadingOnePicViewObject(context));
        list.add(new LoadingOnePicViewObject(context));
        list.add(new LoadingOnePicViewObject(context));
        mAdapter.setList(list);
    }

    // cp信息
    @Override
    public void onAuthorInfoLoaded(FollowAbleModel model) {
        // Ignores late answers that arrive after the activity is destroyed.
        if (model == null || isDestroyed()) {
            return;
        }
        mAuthor = model;
        displayTextview(nameText, mAuthor.getName());
        displayTextview(subtitleText, mAuthor.getSlogan());
        ImageLoader.loadCircleImageWithStroke(this, mAuthor.getAvatar(), mDefaultAvatar, headerAvatar);
        ImageLoader.loadCircleImageWithStroke(this, mAuthor.getAvatar(), mDefaultAvatar, topAvatar);
        displayTextview(topName, mAuthor.getName());
        refreshFollowState();
    }

    //文章内容
    @Override
    public void onFeedsLoaded(List<HomeBaseModel> feeds) {
        // An empty page ends paging. The empty-state row replaces the list only when nothing has
        // loaded yet, and the load-more footer is hidden then.
        if (ListUtil.isEmpty(feeds) || mFeedPresenter == null) {
            loadMoreHelper.setNoMoreData(true);
            if (mFeedList.isEmpty()) {
                List<BaseViewObject> emptyList = new ArrayList<>();
                emptyList.add(new EmptyViewObject(this, R.layout.item_author_detail_empty));
                mAdapter.setList(emptyList);
                loadMoreHelper.getLoadMoreView().getView().setVisibility(View.GONE);
            }
            return;
        }
        // The tracking model passed in the intent is attached to every article on the page. Each
        // article's own category name is read first so it can be written back afterwards.
        Serializable serializable = getIntent().getSerializableExtra("key_onerack_model");
        for (HomeBaseModel model : feeds) {
            if (model == null) {
                continue;
            }
            String categoryName = "";
            // Read before the model is replaced below, because otherwise it would be lost.
            if (model.getOneTrackedItemVO() != null && !TextUtils.isEmpty(model.getOneTrackedItemVO().getToutiaoCategoryName())) {
                categoryName = model.getOneTrackedItemVO().getToutiaoCategoryName();
            }
            // Article rows here do not show their source.
            model.setShowSource(false);
            if (serializable instanceof OneTrackModel) {
                model.setOneTrackedItemVO((OneTrackModel) serializable);
                if (!TextUtils.isEmpty(categoryName)) {
                    // 保留cp文章的真实来源category
                    model.getOneTrackedItemVO().setToutiaoCategoryName(categoryName);
                }
            }
        }
        List<BaseViewObject> viewObjectList = mFeedPresenter.convertToVoList(feeds);
        mFeedList.addAll(viewObjectList);
        // The full accumulated list is set each time, not only the new page.
        mAdapter.setList(mFeedList);
        loadMoreHelper.setLoadMoreEnable(!feeds.isEmpty());
        loadMoreHelper.setLoadMoreFinished(true);
        // Delayed so the new rows are laid out before exposure is measured.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> checkAddExposeData(), 100);
    }

    ///监听删除条目的广播
    private class RemoveItemReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts without an id; a matching id removes the item through
            // removeItemById.
            if ("com.qxr.feedaction_remove_item_data".equals(intent.getAction())) {
                String id = intent.getStringExtra("remove_id");
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                removeItemById(id);
            }
        }
    }

    @Override
    public void call(Context context, int actionId, HomeBaseModel model, ViewObject<?> vo) {
        // Only the three registered menu actions remove the item; it is dropped from mFeedList so
        // later setList calls do not bring it back.
        if ((actionId == R.id.item_action_not_interesting || actionId == R.id.item_action_shield_sensitive_word
                || actionId == R.id.item_action_complaint_content) && vo != null) {
            mFeedList.remove(vo);
            vo.remove();
        }
    }
}
