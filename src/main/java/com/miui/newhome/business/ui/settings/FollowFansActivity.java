/*
 * Shows one of three paged lists of followable accounts (circles, fans, or follows), chosen by the
 * "page_type" extra, for the current user or another one given by "extra_uid". FollowPresenter
 * fetches each page and calls back into the FollowListView methods here, which all funnel through
 * appendFollowList into feedList and MyFollowFansAdapter. The adapter asks for the next page
 * through loadMoreListener, using the sequence id of the last loaded item as the cursor. Follow
 * changes made here or elsewhere come back through NewsStatusManager, which this activity listens
 * to between onCreate and onDestroy.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.business.ui.follow.AuthorManageActivity;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.recyclerview.FollowSearchAdapter;
import com.miui.newhome.view.recyclerview.MyFollowFansAdapter;
import com.galterex.pro.feed2.FollowListView;
import com.galterex.pro.feed2.FollowPresenter;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class FollowFansActivity extends SwipeBackActivity implements FollowListView, FollowSearchAdapter.OnItemClickListener, NewsStatusManager.INewsStatusChangeListener {

    private LinearLayout emptyTip;
    private ImageView netErrorIcon;
    private ImageView noDataIcon;
    private TextView emptyText;
    private Button reloadButton;

    private String pageType;
    private String uid;
    private boolean isMyself;
    private String title;

    /**
     * Paging cursor: "0" requests the first page, and each later request sends the sequence id of
     * the last item in feedList.
     */
    private String lastSequenceId = "0";
    /**
     * Called by the adapter when the list needs its next page; the three-way dispatch on pageType
     * must match the one in initData so that later pages come from the same source as the first.
     */
    private FollowSearchAdapter.ILoadMoreInterface loadMoreListener = new FollowSearchAdapter.ILoadMoreInterface() {
        @Override
        public void loadMore() {
            // The cursor is only replaced when the last item is non-null, so a null tail entry
            // reuses the previous cursor.
            FollowAbleModel followAbleModel = feedList.get(feedList.size() - 1);
            if (followAbleModel != null) {
                lastSequenceId = followAbleModel.getSequenceId();
            }
            if (TextUtils.equals("page_circle", pageType)) {
                presenter.loadFollowables(lastSequenceId);
            } else if (TextUtils.equals("page_fans", pageType)) {
                presenter.loadFollowersByUser(lastSequenceId, uid);
            } else {
                presenter.loadFollowPage(lastSequenceId, uid, getDataCount());
            }
        }
    };
    /**
     * Number of items the adapter holds, or 0 while the adapter or its data is not set yet.
     */
    private int getDataCount() {
        return adapter != null && adapter.getData() != null ? adapter.getData().size() : 0;
    }
    /*
     *   关注列表 RecyclerView
     * */
    private RecyclerView recyclerView;

    private MyFollowFansAdapter adapter;
    private List<FollowAbleModel> feedList;
    private RelativeLayout titleBarLayout;

    private FollowPresenter presenter;

    /**
     * initView runs before initData because it creates emptyText, the empty views and the adapter,
     * which the presenter callbacks update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_fans);
        pageType = getIntent().getStringExtra("page_type");
        uid = getIntent().getStringExtra("extra_uid");
        // When the extra is missing the page is treated as the user's own, which picks the "my
        // ..." titles.
        isMyself = getIntent().getBooleanExtra("extra_ismyself", true);
        title = getIntent().getStringExtra("extra_title");
        initView();
        initData();
        NewsStatusManager.addNewsStatusChangeListener(this);
    }

    private void initEmptyViews() {
        emptyTip = (LinearLayout) findViewById(R.id.empty_tip);
        netErrorIcon = (ImageView) findViewById(R.id.iv_net_error);
        noDataIcon = (ImageView) findViewById(R.id.iv_no_data);
        emptyText = (TextView) findViewById(R.id.content);
        reloadButton = (Button) findViewById(R.id.reload);
        reloadButton.setVisibility(View.GONE);
    }

    /**
     * Builds feedList and the presenter, then asks for the first page ("0") from the source
     * matching pageType; the results arrive through replaceFollowables, updateFollowables or
     * appendFollowables.
     */
    private void initData() {
        feedList = new ArrayList<>();
        presenter = new FollowPresenter(this);
        if (TextUtils.equals("page_circle", pageType)) {
            presenter.loadFollowables(lastSequenceId);
        } else if (TextUtils.equals("page_fans", pageType)) {
            presenter.loadFollowersByUser(lastSequenceId, uid);
        } else {
            presenter.loadFollowPage(lastSequenceId, uid, getDataCount());
        }

    }

    /**
     * Sets the title, empty-state text and add button for the page type, then attaches the list
     * adapter, which gets loadMoreListener for paging.
     */
    private void initView() {

        findViewById(R.id.iv_title_back).setOnClickListener(v -> onBackPressed());
        ImageView btnAdd = (ImageView) findViewById(R.id.iv_title_right_btn);
        // The result comes back to onActivityResult with request code 0, which reloads the follow
        // page from the start.
        btnAdd.setOnClickListener(v -> {
            Intent intent = new Intent(FollowFansActivity.this, AuthorManageActivity.class);
            intent.putExtra("key_selected_id", 1);
            startActivityForResult(intent, 0);
        });
        initEmptyViews();
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_titlebar_layout);
        // The title bar's top margin grows by the status bar height so the bar sits below the
        // status bar; the margin is added to, not replaced.
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleBarLayout.getLayoutParams();
        marginLayoutParams.topMargin += statusBarHeight;
        titleBarLayout.setLayoutParams(marginLayoutParams);
        // In all three branches the add button ends up hidden. For circle and follow pages,
        // another user's own title replaces the default one only when it is non-empty.
        if (TextUtils.equals("page_circle", pageType)) {
            btnAdd.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_circle);
            if (!isMyself && !TextUtils.isEmpty(title)) {
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }
            emptyText.setText(R.string.empty_circle_tip);
        } else if (TextUtils.equals("page_fans", pageType)) {
            btnAdd.setVisibility(View.GONE);
            if (isMyself) {
                ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_fans);
            } else {
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }
            emptyText.setText(R.string.empty_fans_tip);
        } else {
            btnAdd.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_follow_text);
            btnAdd.setImageDrawable(getDrawable(R.drawable.ic_titlebar_add));
            if (!isMyself && !TextUtils.isEmpty(title)) {
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }
            emptyText.setText(R.string.empty_follow_tip);
            OneTrackEvents.reportMePageExpose("me_follow_user");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyFollowFansAdapter(this, this, recyclerView, loadMoreListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAuthorFollowClicked(int position, FollowAbleModel followAbleModel,
                                      boolean followed) {
        // Tags the follow action with its source and page before the presenter sends it.
        followAbleModel.setFollowSource("main_follow_author");
        followAbleModel.setPage("main_follow_author");
        presenter.follow(position, followAbleModel, followed);
    }

    @Override
    public void onDoFollowed(Object payload, FollowAbleModel followAbleModel, boolean isNewMsg) {
        // Shares the new follow state through NewsStatusManager, where this activity is also
        // registered, so its own list can be refreshed by onNewsStatusChange.
        if(followAbleModel != null) {
            NewsStatusManager.updateFollowStatusAndRefresh(FollowFansActivity.this, false, followAbleModel, true);
        }
    }

    @Override
    public void onDoFollowFailed(Object payload, FollowAbleModel followAbleModel, String cacheKey, boolean isCanceled) {

    }

    @Override
    public void onDoFollowStart(Object payload, FollowAbleModel followAbleModel) {

    }

    /**
     * Merges one page into feedList. A null list is ignored. An empty page after earlier data
     * marks the end of the list. Otherwise the page is appended and the list or empty state is
     * shown. Example: an empty first page leaves feedList empty and shows the empty state, while
     * an empty page after 20 items only calls setNoMoreData.
     */
    private void appendFollowList(List<FollowAbleModel> list) {
        if (list != null) {
            if (list.isEmpty() && !feedList.isEmpty()) {
                adapter.setNoMoreData();
            } else {
                feedList.addAll(list);
                if (feedList.isEmpty()) {
                    showEmptyState();
                } else {
                    showList();
                }
            }
        }
    }

    @Override
    public void replaceFollowables(List<FollowAbleModel> followables) {
        appendFollowList(followables);
    }

    @Override
    public void updateFollowables(List<FollowAbleModel> followables) {
        appendFollowList(followables);
    }

    /**
     * The adapter is switched into fans or circle mode before it gets the data; the follow page
     * keeps the adapter's default mode.
     */
    public void showList() {
        emptyTip.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (TextUtils.equals("page_fans", pageType)) {
            adapter.setFansAdapter(true, isMyself);
        } else if (TextUtils.equals("page_circle", pageType)) {
            adapter.setCricleAdapter(true);
        }
        adapter.setData(feedList, true);

    }

    /**
     * Clears both feedList and the adapter's data, so a later page starts from an empty list.
     */
    public void showEmptyState() {
        feedList.clear();
        emptyTip.setVisibility(View.VISIBLE);
        netErrorIcon.setVisibility(View.GONE);
        noDataIcon.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        adapter.setData(null, false);
    }

    /**
     * Unlike showEmptyState, feedList and the adapter data are kept, and only the list is hidden.
     */
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        netErrorIcon.setVisibility(View.VISIBLE);
        noDataIcon.setVisibility(View.GONE);
        emptyText.setText(R.string.no_data_error);
    }

    /**
     * A null page becomes an empty list so that an empty first page still reaches the empty state
     * instead of being ignored.
     */
    @Override
    public void appendFollowables(List<FollowAbleModel> followables, boolean hasMore) {
        if (followables == null) {
            followables = new ArrayList<>();
        }
        appendFollowList(followables);
        // The end-of-list mark is posted 300 ms later and only if the activity is still alive,
        // because the post can outlive it.
        if (!hasMore && feedList.size() > 0 && adapter != null) {
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    adapter.setNoMoreData();
                }
            }, 300);
        }
    }

    @Override
    public void onLoadFailed() {
        showError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from the add button: the cursor is reset to "0" and the follow list is
        // fetched again from its first page. Code 1 comes from an item's detail page and refreshes
        // the item that page sent back.
        if (requestCode == 0) {
            feedList.clear();
            lastSequenceId = "0";
            adapter.notifyDataSetChanged();
            presenter.loadFollowPage(lastSequenceId, uid, getDataCount());
        } else if (requestCode == 1) {
            if (data != null) {
                FollowAbleModel followAbleModel = (FollowAbleModel) data.getSerializableExtra("key_author_model");
                adapter.notifyItemChanged(followAbleModel);
            }
        }

    }

    /**
     * Opens an author or user page by intent action, with ids taken from the tapped item. The
     * result comes back with request code 1.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        FollowAbleModel item = adapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent();
            if (item.isAuthor()) {
                intent.setAction("com.qxr.feed.action.AUTHOR");
                intent.putExtra("key_author_id", item.getCpAuthorId());
                intent.putExtra("key_local_id", item.getLocalId());
                intent.putExtra("key_cp_type", item.getCpType());
            } else if (item.isUser()) {
                intent.setAction("com.qxr.feed.action.USER");
                intent.putExtra("key_user_id", item.getId());
            }
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onNewsStatusChange(boolean isNews, String newsId, int style, int cardPosition, boolean isFollow,
                                   FollowAbleModel followAbleModel, boolean updateUI, int clickSource) {
        // Events that do not ask for a UI update are ignored. Otherwise the adapter refreshes the
        // row matching the changed model.
        if (!updateUI)
            return;
        if (followAbleModel != null) {
            adapter.notifyItemChanged(followAbleModel);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the static NewsStatusManager before teardown so it no longer keeps or
        // calls this activity.
        NewsStatusManager.removeNewsStatusChangeListener(this);
        super.onDestroy();
    }

}
