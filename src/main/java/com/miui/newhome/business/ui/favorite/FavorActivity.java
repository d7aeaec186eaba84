/*
 * Shows the user's favorite items as a paged list that can be batch-edited. onCreate builds the
 * views, then the presenter, whose setup starts the first load. It then registers a local
 * broadcast receiver that keeps the list in step when an item is favorited or unfavorited
 * elsewhere. The presenter drives the screen through the FavoriteListView callbacks:
 * showRefreshing shows a loading row, showCachedList replaces the list with the first page,
 * showFavorites appends pages requested by loadMore, and showError or onEditHidden swap in a
 * single placeholder row. Row actions come back through call, and checkbox toggles collect ids in
 * selectedIds for onDeleteSelected.
 */
package com.miui.newhome.business.ui.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.FavorEmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.loading.FeedLoadingViewObject;
import com.miui.newhome.business.model.ModelContract;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.ui.settings.BatchEditActivity;
import com.miui.newhome.business.ui.settings.listcomponent.BaseFavourViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.MiniVideoLargeViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.ModelRecordViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.VideoLargeViewObject;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.FooterDialogHelper;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.adatper.BatchEditAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.favorite.FavoriteListPresenter;
import com.galterex.pro.favorite.FavoriteListView;
import com.galterex.pro.favorite.FavoritePresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listens for clicks on the back arrow and the search box, for row actions on ModelRecord rows,
 * and for load-more requests, so the load-more helper can ask for the next page.
 */
public class FavorActivity extends BatchEditActivity implements View.OnClickListener, FavoriteListView,
        ActionListener<ModelRecord>, FeedMoreRecyclerHelper.ILoadMoreInterface {

    /**
     * Created in initView over recyclerView2 and the adapter. Its enable, finished and
     * no-more-data flags are set by the presenter callbacks below.
     */
    private FeedMoreRecyclerHelper loadMoreHelper;
    private ImageView backButton;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private RelativeLayout titleBarLayout;
    private RecyclerView recyclerView2;
    protected ActionDelegateProvider actionDelegateProvider;
    private FavoriteListPresenter presenter;
    /**
     * Created with the activity, registered in resetEditState and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new FavorReceiver();
    /**
     * The list's original animator. It is kept so that removals can animate again after a bulk
     * replacement has set the animator to null.
     */
    private RecyclerView.ItemAnimator itemAnimator2;
    /**
     * Ids of checked rows in batch edit. Because it is a set, checking the same row twice stores
     * its id once.
     */
    private Set<String> selectedIds;

    /**
     * Registers receiver for the favorite-change action with LocalBroadcastManager, so only
     * broadcasts sent inside this app reach it. It must be paired with the unregister in
     * onDestroy.
     */
    private void resetEditState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.miui.newhome_fav");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, intentFilter);
    }

    /**
     * Applies a favorite change made on another screen. An unfavorited model is removed from the
     * list by id, and a newly favorited one is converted and inserted at the top.
     */
    class FavorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("com.miui.newhome_fav")) {
                return;
            }
            // The extra is read as a HomeBaseModel, and its isFav flag chooses between removal and
            // insertion.
            HomeBaseModel model = (HomeBaseModel) intent.getSerializableExtra("fav_model");
            List<BaseViewObject> dataList = adapter.getList();
            if (!model.isFav()) {
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                // Rows whose data id equals the broadcast model's id are removed. Rows with null
                // data are skipped.
                for (BaseViewObject item : dataList) {
                    HomeBaseModel refModel = (HomeBaseModel) item.getData();
                    if (refModel != null && refModel.getId().equals(model.getId())) {
                        // Restores the original animator, because list replacements turn animation
                        // off, so that this removal animates.
                        recyclerView2.setItemAnimator(itemAnimator2);
                        FavorActivity.this.adapter.remove(item);
                    }
                }
            } else {
                // The presenter may return null for a model it cannot show; then nothing is
                // inserted.
                BaseViewObject viewObject = presenter.convertViewObject(model);
                if (viewObject != null) {
                    FavorActivity.this.adapter.add(0, viewObject);
                    // Scrolls to the new first row only when the user is already at the top, so a
                    // reader further down keeps their place.
                    if (FavorActivity.this.adapter.getFirstVisibleItemIndex() == 0) {
                        recyclerView2.smoothScrollToPosition(0);
                    }
                }
            }
        }
    }

    /**
     * Reports the rows now visible in the list as shown. It runs when a scroll comes to rest and
     * shortly after a first page appears.
     */
    private void checkAddExposeData() {
        UserActionsManager.getInstance().reportShowItems(recyclerView2);
    }

    /**
     * Maps each ModelRecord to a row by its viewType: "item_news_right", "item_video_large" and
     * "item_mini_video_large" get their own row types, and any other value falls back to
     * ModelRecordViewObject. The provider is wrapped with this page's path and name. The presenter
     * is then built with actionDelegateProvider, which initView must already have created.
     */
    private void initPresenter() {
        ViewObjectProvider viewObjectProvider = new ViewObjectProvider();
        viewObjectProvider.registerViewObjectCreator(ModelRecord.class, (data, context, itemActionDelegate, actionProvider) -> {
            if (TextUtils.equals(data.viewType, "item_news_right")) {
                return new ModelRecordViewObject(context, data, itemActionDelegate, actionProvider);
            }
            if (TextUtils.equals(data.viewType, "item_video_large")) {
                return new VideoLargeViewObject(context, data, itemActionDelegate, actionProvider);
            }
            if (TextUtils.equals(data.viewType, "item_mini_video_large")) {
                return new MiniVideoLargeViewObject(context, data, itemActionDelegate, actionProvider);
            }
            return new ModelRecordViewObject(context, data, itemActionDelegate, actionProvider);
        });

        ExtraInfoViewObjectProvider extraInfoViewObjectProvider = new ExtraInfoViewObjectProvider(viewObjectProvider);
        extraInfoViewObjectProvider.setPath(getPath());
        extraInfoViewObjectProvider.setPageName(getPageName());
        presenter = new FavoriteListPresenter(this, extraInfoViewObjectProvider, actionDelegateProvider);

        // Delete, item-click and header actions on ModelRecord rows all return to call. A reload
        // action simply refreshes.
        presenter.registerActionDelegate(R.id.item_action_delete, ModelRecord.class, this);
        presenter.registerActionDelegate(R.id.view_object_item_clicked, ModelRecord.class, this);
        presenter.registerActionDelegate(R.id.cl_header, ModelRecord.class, this);
        presenter.registerActionDelegate(R.id.item_action_reload, (context, actionId, entity, viewObject) -> loadData());
        // Handles a checkbox toggle. The row's current checked state decides whether its id is
        // added or removed, and the new count goes to updateSelection. A row that is not a
        // BaseFavourViewObject is reported as unchecked, with the count unchanged.
        presenter.registerActionDelegate(R.id.action_batch_delete, (context, actionId, entity, viewObject) -> {
            boolean isChecked = false;
            if (viewObject instanceof BaseFavourViewObject) {
                BaseFavourViewObject<?> baseFavourViewObject = (BaseFavourViewObject) viewObject;
                isChecked = baseFavourViewObject.isChecked();
                if (isChecked) {
                    selectedIds.add(baseFavourViewObject.getDataId());
                } else {
                    selectedIds.remove(baseFavourViewObject.getDataId());
                }
            }
            updateSelection(viewObject, isChecked, selectedIds.size());
        });
        selectedIds = new HashSet<>();
        // Refreshes through the presenter, whose results arrive through the view callbacks below.
        loadData();
    }

    /**
     * Pushes the title bar down by the status bar height, so it clears the status area. For
     * example, a top margin of 24 under a status bar of 63 becomes 87. Also creates the adapter,
     * load-more helper and actionDelegateProvider that initPresenter relies on.
     */
    private void initView() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_titlebar_layout);
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBarLayout.getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin + statusBarHeight;
        titleBarLayout.setLayoutParams(layoutParams);

        backButton = (ImageView) findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.favorite);

        recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView2.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // Saved before any setItemAnimator(null) call, so the original animator can be restored
        // later.
        itemAnimator2 = recyclerView2.getItemAnimator();
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when a scroll settles, not while it is moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkAddExposeData();
                }
            }
        });

        actionDelegateProvider = new ActionDelegateProvider();
        // 搜索布局
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.edit_fav_search_title);
        // With focus disabled, a tap on the field opens no keyboard. The field acts as a button,
        // and onClick opens the search screen from it.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        searchEdit.setOnClickListener(this);

        adapter = new BatchEditAdapter(recyclerView2);
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView2, adapter);
        loadMoreHelper.setLoadMoreInterface(this);
        loadMoreHelper.setLoadMorePosition(2L);
    }

    private void loadData() {
        presenter.refresh();
    }

    /**
     * Passes the checked ids to the presenter for deletion, unless the guard call on selectedIds
     * returns true.
     */
    @Override
    protected void onDeleteSelected() {
        if (!com.market.sdk.utils.d.a(selectedIds)) {
            presenter.deleteFavorites(selectedIds);
        }
    }

    /**
     * Clearing everything is left to the presenter's syncFavorites.
     */
    @Override
    protected void onClearAll() {
        presenter.syncFavorites();
    }

    /**
     * Serves as the empty state. It replaces the list with one placeholder row, stops the
     * no-more-data footer and hides the edit button, since there is nothing to edit.
     */
    @Override
    protected void onEditHidden() {
        List<BaseViewObject> viewObjectList = new ArrayList<>();
        viewObjectList.add(new FavorEmptyDataViewObject(getContext(), actionDelegateProvider));
        adapter.setList(viewObjectList);
        loadMoreHelper.setIsShowNoMoreData(false);
        setEditButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onNetworkConnected(boolean connected) {
    }

    @Override
    public String getPageName() {
        return getResources().getString(R.string.pagename_favactivity);
    }

    @Override
    public String getPath() {
        return "my_fav";
    }

    /**
     * Shows the message and tells the load-more helper that the page load ended with false.
     */
    @Override
    public void showLoadError(String msg) {
        ToastUtil.show(this, msg);
        loadMoreHelper.setLoadMoreFinished(false);
    }

    /**
     * Pages by the last row's sequence id: if the last model's sequence id is 120, the next page
     * is requested from 120. A null last model requests nothing.
     */
    @Override
    public void loadMore() {
        HomeBaseModel model = (HomeBaseModel) adapter.getData(adapter.getDataListSize() - 1);
        if (model != null) {
            presenter.loadFavoritesPage(model.getSequenceId());
        }
    }

    /**
     * Replaces the list with a loading row and turns load-more off, so the loading row cannot
     * trigger paging.
     */
    @Override
    public void showRefreshing() {
        showLoadingView(this);
        loadMoreHelper.setLoadMoreEnable(false);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first. The search box then opens the search screen
        // with a shared-element transition on searchLayout, named et_search, and the back arrow
        // goes back.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.edit_fav_search_title) {
            Intent intent = new Intent("com.qxr.feed.action.FAVORITE_SEARCH");
            AppUtil.startActivity(this, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            new Pair<View, String>(searchLayout, "et_search")).toBundle());
        } else if (viewId == R.id.iv_title_back) {
            onBackPressed();
        }
    }

    @Override
    public void onOpenModel() {

    }

    /**
     * Extras that tag this page as the source when an item is opened.
     */
    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("pre_page", "FavorActivity");
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    /**
     * Order matters here. initView creates the adapter and actionDelegateProvider that
     * initPresenter uses, and initPresenter starts the first load.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favor);
        initView();
        initPresenter();
        resetEditState();
        OneTrackEvents.reportMePageExpose("me_favorite");
    }

    /**
     * Releases the presenter and unregisters the receiver that resetEditState registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Forgets all checked ids. The null check covers a call made before initPresenter has created
     * the set.
     */
    @Override
    protected void onSelectionEmpty() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /**
     * Opens the author screen only for roles that are authors. A null role or one that is not an
     * author does nothing.
     */
    private void openAuthorPage(FollowAbleModel followableBean) {
        if (followableBean == null) {
            return;
        }
        if (followableBean.isAuthor()) {
            Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
            intent.putExtra("key_author_id", followableBean.getCpAuthorId());
            intent.putExtra("key_local_id", followableBean.getLocalId());
            AppUtil.startActivity(this, intent);
        }
    }

    /**
     * Replaces the list with a single error row, offset by the dp_139 dimension.
     */
    @Override
    public void showError(String msg) {
        List<BaseViewObject> viewObjectList = new ArrayList<>();
        int offset = getResources().getDimensionPixelSize(R.dimen.dp_139);
        viewObjectList.add(new EmptyDataViewObject(getContext(), true, R.string.no_data_error, offset));
        adapter.setList(viewObjectList);
    }

    /**
     * Shows the first page. A null or empty list shows the empty state instead. Otherwise
     * animation is switched off so the bulk replacement does not animate. The list then scrolls to
     * the top, and the load-more helper is reset and turned on again.
     */
    @Override
    public void showCachedList(List<BaseViewObject> list) {
        if (list == null || list.isEmpty()) {
            onEditHidden();
            return;
        }
        recyclerView2.setItemAnimator(null);
        adapter.setList(list);
        recyclerView2.scrollToPosition(0);
        loadMoreHelper.reset();
        loadMoreHelper.setLoadMoreEnable(true);
        loadMoreHelper.setIsShowNoMoreData(true);

        // Exposure is reported after a delay of 100, once the new rows are laid out. It is skipped
        // if the activity was destroyed in the meantime.
        ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                checkAddExposeData();
            }
        }, 100);
    }

    /**
     * Clears the checked ids before the base class handles a successful delete.
     */
    @Override
    public void onDataSubmitted() {
        onSelectionEmpty();
        onDeleteSuccess();
    }

    /**
     * Appends a later page. A null or empty page means the end, so the helper is told there is no
     * more data. Otherwise rows are appended without animation.
     */
    @Override
    public void showFavorites(List<BaseViewObject> favorites) {
        if (favorites == null || favorites.isEmpty()) {
            loadMoreHelper.setNoMoreData(true);
            return;
        }
        recyclerView2.setItemAnimator(null);

        adapter.addAll(favorites);
        loadMoreHelper.setLoadMoreFinished(true);
        loadMoreHelper.setIsShowNoMoreData(true);
    }

    /**
     * Dispatches row actions by id. Delete looks up the close button for the three known row types
     * and anchors the delete dialog to it. A header tap on a mini video opens the video author by
     * doc id; any other header opens the author page of the followable role.
     */
    @Override
    public void call(Context context, int action, ModelRecord data, ViewObject<?> viewObject) {
        if (action == R.id.item_action_delete) {
            View deleteView = null;
            if (viewObject instanceof ModelRecordViewObject) {
                deleteView = ((ModelRecordViewObject) viewObject).getCloseButton();
            } else if (viewObject instanceof VideoLargeViewObject) {
                deleteView = ((VideoLargeViewObject) viewObject).getCloseButton();
            } else if (viewObject instanceof MiniVideoLargeViewObject) {
                deleteView = ((MiniVideoLargeViewObject) viewObject).getCloseButton();
            }
            FooterDialogHelper.showDeleteDialog(context, data, deleteView, new DeleteCallback(viewObject));
        } else if (action == R.id.cl_header) {
            if (TextUtils.equals(data.viewType, "item_mini_video_large")) {
                openVideoAuthor(data);
            } else {
                openAuthorPage(data.getFollowableRole());
            }
        } else if (action == R.id.view_object_item_clicked) {
            // Chooses the content type for the opened item: single video when there is no role,
            // PGC when the role type is author, and UGC otherwise.
            Bundle defaltBundle = new Bundle();
            if (data == null || data.getFollowableRole() == null) {
                defaltBundle.putString("key_content_type", ShortVideoActivity.Type.SINGLE_VIDEO.toString());
            } else {
                if (TextUtils.equals(data.getFollowableRole().getType(), FollowAbleModel.TYPE.author.toString())) {
                    defaltBundle.putString("key_content_type", ShortVideoActivity.Type.PGC_VIDEO.toString());
                } else {
                    // UGC短视频
                    defaltBundle.putString("key_content_type", ShortVideoActivity.Type.UGC_VIDEO.toString());
                }
            }
            presenter.openModel(context, data, viewObject, defaltBundle);
        }

    }

    private void openVideoAuthor(HomeBaseModel model) {
        Intent intentMiniVideo = new Intent("com.qxr.feed.action.VIDEOAUTHOR");
        intentMiniVideo.putExtra("key_doc_id", model.getId());
        startActivity(intentMiniVideo);
    }

    /**
     * The cast means any presenter passed here must be a FavoriteListPresenter.
     */
    @Override
    public void setPresenter(FavoritePresenter favoritePresenter) {
        this.presenter = (FavoriteListPresenter) favoritePresenter;
    }

    /**
     * Replaces the whole list with one loading row.
     */
    public void showLoadingView(Context context) {
        List<BaseViewObject> viewObjectList = new ArrayList<>();
        viewObjectList.add(new FeedLoadingViewObject(context));
        adapter.setList(viewObjectList);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {

    }

    /**
     * Holds the row that the delete dialog was opened from, so the row can be removed once the
     * presenter confirms the update.
     */
    private class DeleteCallback implements FooterDialogHelper.IClickCallBack {
        private ViewObject viewObject;

        public DeleteCallback(ViewObject<?> viewObject) {
            this.viewObject = viewObject;
        }

        @Override
        public void reqDeleteItem(HomeBaseModel model) {
            // Runs only on success. It shows the toast, clears the model's favorite flag and
            // removes the row with animation. If that leaves the list empty, it switches to the
            // empty state.
            presenter.updateModel(model, new ModelContract.ModelCallback<HomeBaseModel>() {
                @Override
                public void onSuccess(HomeBaseModel model) {
                    ToastUtil.show(FavorActivity.this, R.string.dialog_delete_favorite);
                    model.setFav(false);
                    recyclerView2.setItemAnimator(itemAnimator2);
                    viewObject.remove();
                    if (adapter.getList().size() == 0) {
                        onEditHidden();
                    }
                }
            });
        }
    }
}
