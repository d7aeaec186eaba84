/*
 * Shows the user's liked items or browsing history, chosen by the "page_type" intent extra, as a
 * paged list that supports deleting single items and batch deletes. onCreate reads the page type,
 * builds the views and adapter, registers the click handlers with the presenter, shows
 * placeholders and asks for the first page. The presenter answers through the page-view callbacks
 * replaceItems, appendItems, onLoadFailed, removeItem and onDataSubmitted. Batch-edit taps collect
 * maps in selectedRecords, and onDeleteSelected hands that list to the presenter. While open, the
 * activity also listens to NewsStatusManager so that rows can drop out of the like page.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.FavourViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpNewsObject;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpVideoObject;
import com.miui.home.feed.ui.listcomponets.circle.UserVideoViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUserViewObject;
import com.miui.home.feed.ui.listcomponets.loading.LoadingOnePicViewObject;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.ui.settings.listcomponent.BaseFavourViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.BatchEditViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.FavourTextViewObject;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.FooterDialogHelper;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.adatper.BatchEditAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed2.FavorPresenter;
import com.galterex.pro.feed2.FeedItemCallback;
import com.galterex.pro.feed2.FeedPageView;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyRecordsActivity extends BatchEditActivity implements FeedMoreRecyclerHelper.ILoadMoreInterface, NewsStatusManager.INewsStatusChangeListener, ActionListener<ModelRecord>, FeedPageView {

    private RecyclerView recyclerView3;
    /**
     * Holds the RecyclerView's default animator; initView removes it so the placeholder-to-data
     * swaps happen without animation, and appendItems and removeItem put it back so later
     * additions and removals animate.
     */
    private RecyclerView.ItemAnimator itemAnimator3;
    private FavorPresenter presenter;
    private FeedMoreRecyclerHelper loadMoreHelper;
    /**
     * Each entry is a map of itemId and contentSourceType built by toggleSelection;
     * onSelectionEmpty clears the list and onDeleteSelected passes it whole to the presenter.
     */
    private List<Map<String, String>> selectedRecords;
    /**
     * Read from the "page_type" intent extra before initView runs; most branches test for
     * "page_browse" (history) and treat every other value, including null, as the like page.
     */
    private String pageType;

    /**
     * The provider is tagged with this page's name and path before the presenter is built, and
     * each click id is then routed to a handler by model type; presenter is already non-null when
     * onCreate calls loadData.
     */
    private void initPresenter() {
        FavourViewObjectProvider provider = new FavourViewObjectProvider();
        ExtraInfoViewObjectProvider extraInfoProvider = new ExtraInfoViewObjectProvider(provider);
        extraInfoProvider.setPageName(getPageName());
        extraInfoProvider.setPath(getPath());
        presenter = new FavorPresenter(this, extraInfoProvider);
        // Item clicks, deletes and header taps on ModelRecord items all go to call() below, which
        // switches on the action id.
        presenter.registerActionDelegate(R.id.view_object_item_clicked, ModelRecord.class, this);
        presenter.registerActionDelegate(R.id.item_action_delete, ModelRecord.class, this);
        presenter.registerActionDelegate(R.id.cl_header, ModelRecord.class, this);
        presenter.registerActionDelegate(R.id.cl_header, HomeBaseModel.class,
                (context, id, object, viewObject) -> openAuthorPage(object.getFollowableRole()));
        presenter.registerActionDelegate(R.id.item_action_delete, HomeBaseModel.class,
                (context, id, object, viewObject) -> showDeleteDialog(context, viewObject, object));
        presenter.registerActionDelegate(R.id.item_action_delete, FollowUserModel.class,
                (context, id, object, viewObject) -> showDeleteDialog(context, viewObject, object));
        presenter.registerActionDelegate(R.id.ll_root_user, FollowUserModel.class,
                (context, id, object, viewObject) -> {
                    openUserActivity(object, getResources().getString(R.string.pagename_dynamic_click_content));
                });
        presenter.registerActionDelegate(R.id.item_action_follow_basic_information, FollowAbleModel.class,
                (context, id, object, viewObject) -> openUserPage(object));
        presenter.registerActionDelegate(R.id.ll_forward, FollowUserModel.class,
                (context, id, object, viewObject) -> openForwardUserPage(object));
        presenter.registerActionDelegate(R.id.ll_video_forward, FollowUserModel.class,
                (context, id, object, viewObject) -> openForwardUserPage(object));

        presenter.registerActionDelegate(R.id.forward_cp_news, ForwardCpContentModel.class, (context, id, object, viewObject)
                -> AppUtil.openForwardCpDetail(MyRecordsActivity.this, object));
        // The batch-delete checkbox is registered without a model type, so every item's checkbox
        // reaches toggleSelection, which ignores models that are not HomeBaseModel.
        presenter.registerActionDelegate(R.id.action_batch_delete, ((context, id, object, viewObject) -> toggleSelection(object, viewObject)));

        selectedRecords = new ArrayList<>();
    }

    private void initView() {
        findViewById(R.id.iv_title_back).setOnClickListener(view -> onBackPressed());
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        RelativeLayout titlebar = findViewById(R.id.rl_titlebar_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
        // The status bar height is added to the margin the layout already gives the title bar, so
        // the bar sits just below the status bar.
        params.topMargin += statusBarHeight;
        titlebar.setLayoutParams(params);
        recyclerView3 = findViewById(R.id.recycler_view);
        recyclerView3.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        itemAnimator3 = recyclerView3.getItemAnimator();
        recyclerView3.setItemAnimator(null);

        adapter = new BatchEditAdapter(recyclerView3);
        // The helper calls loadMore() on this activity when more rows are needed and shows the
        // load-more footer that appendItems and replaceItems update.
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView3, adapter);
        loadMoreHelper.setLoadMoreInterface(this);
        // Only the history page gets its own no-more-data footer text; the like page keeps the
        // helper's default.
        if ("page_browse".equals(pageType)) {
            TextView title = findViewById(R.id.tv_title);
            title.setText(R.string.my_history);
            ((FeedMoreRecyclerHelper.LoadMoreView) loadMoreHelper.getLoadMoreView()).setNoMoreDataMsg(getResources().getString(R.string.my_history_days_tip));
            OneTrackEvents.reportMePageExpose("me_history");
        } else {
            TextView title = findViewById(R.id.tv_title);
            title.setText(R.string.my_like);
            OneTrackEvents.reportMePageExpose("me_like");
        }
    }

    private void loadData() {
        // Placeholders go in first so the list is not blank while the request runs; the first page
        // uses a null cursor and false, whereas loadMore passes the last item's sequence id and
        // true.
        resetEditState();
        if ("page_browse".equals(pageType)) {
            presenter.loadCategoryPage(null, false);
        } else {
            presenter.loadFeedPage(null, false);
        }
    }

    @Override
    protected void onDeleteSelected() {
        if ("page_browse".equals(pageType)) {
            presenter.uploadData(selectedRecords);
        } else {
            presenter.reportData(selectedRecords);
        }
    }

    @Override
    protected void onClearAll() {
        if ("page_browse".equals(pageType)) {
            presenter.loadMoreFeed();
        } else {
            presenter.refreshFeed();
        }
    }

    @Override
    protected void onEditHidden() {
        // Empty state: the load-more footer is hidden, the list becomes a single placeholder
        // marked as real no-data with a page-specific tip, and the edit button is hidden.
        loadMoreHelper.setVisible(false);
        List<BaseViewObject> dataList = new ArrayList<>();
        EmptyDataViewObject emptyDataViewObject = new EmptyDataViewObject(getContext(), true, ("page_browse".equals(pageType) ? R.string.empty_browse_tip : R.string.empty_like_tip));
        emptyDataViewObject.setRealNoData(true);
        dataList.add(emptyDataViewObject);
        adapter.setList(dataList);
        setEditButtonVisibility(View.INVISIBLE);
    }

    public void resetEditState() {
        List<BaseViewObject> dataList = new ArrayList<>();
        // Five loading placeholders stay until replaceItems or onLoadFailed swaps in a new list.
        dataList.add(new LoadingOnePicViewObject(this));
        dataList.add(new LoadingOnePicViewObject(this));
        dataList.add(new LoadingOnePicViewObject(this));
        dataList.add(new LoadingOnePicViewObject(this));
        dataList.add(new LoadingOnePicViewObject(this));
        adapter.setList(dataList);
    }

    @Override
    public void appendItems(List<BaseViewObject> items) {
        // A null or empty page marks the end of the data; otherwise the animator is restored so
        // the appended rows animate.
        if (items == null || items.isEmpty()) {
            loadMoreHelper.setNoMoreData(true);
        } else {
            recyclerView3.setItemAnimator(itemAnimator3);
            adapter.addAll(items);
            loadMoreHelper.setLoadMoreFinished(true);
        }
    }

    @Override
    public void replaceItems(List<BaseViewObject> items) {
        // An empty first page shows the empty state instead of a blank list; a non-empty one
        // scrolls to the top and resets paging so loading can continue from the new list.
        if (items == null || items.isEmpty()) {
            onEditHidden();
        } else {
            adapter.setList(items);
            recyclerView3.scrollToPosition(0);
            loadMoreHelper.reset();
            loadMoreHelper.setLoadMoreEnable(true);
        }
    }

    @Override
    public String getPath() {
        // Only "page_like" maps to "my_like"; any other value, null included, gives "my_history".
        if (TextUtils.equals(pageType, "page_like")) {
            return "my_like";
        } else {
            return "my_history";
        }
    }

    @Override
    public void onDataSubmitted() {
        // The local selection is cleared before the base class is told that the delete succeeded.
        onSelectionEmpty();
        onDeleteSuccess();
    }

    @Override
    public void loadMore() {
        // The last adapter row serves as the paging cursor; if getData returns null no request is
        // made.
        HomeBaseModel lastItem = (HomeBaseModel) adapter.getData(adapter.getDataListSize() - 1);
        if (lastItem != null) {
            if ("page_browse".equals(pageType)) {
                presenter.loadCategoryPage(lastItem.getSequenceId(), true);
            } else {
                presenter.loadFeedPage(lastItem.getSequenceId(), true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_records);
        // The page type must be known before initView chooses the title, and loadData needs both
        // the adapter from initView and the presenter from initPresenter.
        pageType = getIntent().getStringExtra("page_type");
        initView();
        initPresenter();
        loadData();
        NewsStatusManager.addNewsStatusChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewsStatusManager.removeNewsStatusChangeListener(this);
    }

    @Override
    public void onNewsStatusChange(boolean isLike, String id, int likeCount, int commentCount, boolean isDelete, FollowAbleModel followAbleModel, boolean isFollow, int commentSpecialCount) {
        // On the like page, a status change with a non-empty id and isDelete false removes the
        // first row whose model id matches; the loop stops right after removing, so the size read
        // before the loop is not used again.
        if ("page_like".equals(pageType) && !TextUtils.isEmpty(id) && !isDelete) {
            List list = adapter.getDataList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                HomeBaseModel model = (HomeBaseModel) list.get(i);
                if (model != null && id.equals(model.getId())) {
                    adapter.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("pre_page", "MyRecordsActivity");
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    @Override
    protected void onSelectionEmpty() {
        if (selectedRecords != null) {
            selectedRecords.clear();
        }
    }

    private void openUserPage(FollowAbleModel model) {
        Intent intent = new Intent("com.qxr.feed.action.USER");
        intent.putExtra("key_user_id", model.getId());
        // Started for a result with request code 4097.
        startActivityForResult(intent, 4097);
    }

    @Override
    public void onLoadFailed() {
        List<BaseViewObject> dataList = new ArrayList<>();
        dataList.add(new EmptyDataViewObject(getContext(), true, R.string.no_data_error));
        adapter.setList(dataList);
    }

    private void openAuthorPage(FollowAbleModel model) {
        // A null role, or one that is not an author, does nothing.
        if (model == null) {
            return;
        }
        if (model.isAuthor()) {
            Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
            intent.putExtra("key_author_id", model.getCpAuthorId());
            intent.putExtra("key_local_id", model.getLocalId());
            AppUtil.startActivity(this, intent);
        }
    }

    private void toggleSelection(Object object, ViewObject<?> viewObject) {
        Map<String, String> map = null;
        // For example, checking item "a" adds {itemId=a, contentSourceType=x}; unchecking it later
        // builds an equal map, and List.remove drops the first equal entry, because ArrayMap
        // compares maps by their contents.
        if (object instanceof HomeBaseModel) {
            HomeBaseModel data = (HomeBaseModel) object;
            map = new ArrayMap<>();
            map.put("itemId", data.getId());
            map.put("contentSourceType", data.getContentSourceType());
        }
        boolean selected = false;
        // Only BaseFavourViewObject and BatchEditViewObject report a checked state; any other view
        // object counts as unchecked.
        if (map != null) {
            if (viewObject instanceof BaseFavourViewObject) {
                selected = ((BaseFavourViewObject) viewObject).isChecked();
            } else if (viewObject instanceof BatchEditViewObject) {
                selected = ((BatchEditViewObject) viewObject).isChecked();
            }
            if (selected) {
                selectedRecords.add(map);
            } else {
                selectedRecords.remove(map);
            }
        }
        // Runs even when no map was built, so the count shown always matches selectedRecords.
        updateSelection(viewObject, selected, selectedRecords.size());
    }

    private void showDeleteDialog(Context context, ViewObject object, HomeBaseModel model) {
        View closeButton;
        // Only these five row types have a close button to anchor the dialog; any other row
        // returns without showing one.
        if (object instanceof FollowUserViewObject) {
            closeButton = ((FollowUserViewObject) object).getCloseButton();
        } else if (object instanceof UserVideoViewObject) {
            closeButton = ((UserVideoViewObject) object).getCloseButton();
        } else if (object instanceof ForwardCpNewsObject) {
            closeButton = ((ForwardCpNewsObject) object).getCloseButton();
        } else if (object instanceof ForwardCpVideoObject) {
            closeButton = ((ForwardCpVideoObject) object).getCloseButton();
        } else if (object instanceof FavourTextViewObject) {
            closeButton = ((FavourTextViewObject) object).getCloseButton();
        } else {
            return;
        }
        FooterDialogHelper.showDeleteDialog(context, model, closeButton, new DeleteItemCallback(object));
    }

    private void openUserActivity(HomeBaseModel model, String pathName) {
        // Repeated taps within the quick-click window are ignored.
        if (QuickClickUtils.isQuick()) return;
        AppUtil.openUserActivity(this, model, preOpenModel());
    }

    private void openForwardUserPage(FollowUserModel model) {
        if (QuickClickUtils.isQuick()) return;
        // The forwarded user's page opens only when the forwarded content exists and is not
        // deleted.
        if (model != null && model.getForwardUserContent() != null && !model.getForwardUserContent().isDeleted()) {
            AppUtil.openUserActivity(this, model.getForwardUserContent(), preOpenModel());
            getResources().getString(R.string.pagename_dynamic_click_content);
        }
    }

    @Override
    public void removeItem(BaseViewObject item) {
        // When the last row is removed, the list switches to the empty state rather than staying
        // blank.
        ToastUtil.show(this, R.string.dialog_post_delete_success);
        recyclerView3.setItemAnimator(itemAnimator3);
        adapter.remove(item);
        if (adapter.getList().size() == 0) {
            onEditHidden();
            setEditButtonVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void call(Context context, int actionId, ModelRecord object, ViewObject<?> viewObject) {
        if (actionId == R.id.item_action_delete) {
            // The cast assumes every ModelRecord delete comes from a BaseFavourViewObject row.
            FooterDialogHelper.showDeleteDialog(context, object, ((BaseFavourViewObject) viewObject).getCloseButton(), new DeleteItemCallback(viewObject));
        } else if (actionId == R.id.cl_header) {
            // Mini-video rows open the video author page by document id; other rows open the
            // author page of their followable role.
            if (TextUtils.equals(object.viewType, "item_mini_video_large")) {
                openVideoAuthor(object);
            } else {
                openAuthorPage(object.getFollowableRole());
            }
        } else if (actionId == R.id.view_object_item_clicked) {
            Bundle extras = new Bundle();
            // The video type passed on depends on the role: an author role gives PGC_VIDEO, any
            // other role UGC_VIDEO, and no role SINGLE_VIDEO.
            if (object != null && object.getFollowableRole() != null) {
                if (TextUtils.equals(object.getFollowableRole().getType(), FollowAbleModel.TYPE.author.toString())) {
                    extras.putString("key_content_type", ShortVideoActivity.Type.PGC_VIDEO.toString());
                } else {
                    extras.putString("key_content_type", ShortVideoActivity.Type.UGC_VIDEO.toString());
                }
            } else {
                extras.putString("key_content_type", ShortVideoActivity.Type.SINGLE_VIDEO.toString());
            }
            presenter.openModel(context, object, viewObject, extras);
        }
    }

    private void openVideoAuthor(HomeBaseModel model) {
        Intent intent = new Intent("com.qxr.feed.action.VIDEOAUTHOR");
        intent.putExtra("key_doc_id", model.getId());
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(FeedItemCallback presenter) {
        // The cast requires the presenter to be a FavorPresenter.
        this.presenter = (FavorPresenter) presenter;
    }

    /**
     * Keeps the row that opened the delete dialog so the presenter receives it together with the
     * model id when the user confirms.
     */
    private class DeleteItemCallback implements FooterDialogHelper.IClickCallBack {

        private ViewObject viewObject;

        DeleteItemCallback(ViewObject<?> viewObject) {
            this.viewObject = viewObject;
        }

        @Override
        public void reqDeleteItem(HomeBaseModel model) {
            // The history page unfavors the item and the like page dislikes it, which matches the
            // presenter calls chosen in onDeleteSelected.
            if ("page_browse".equals(pageType)) {
                presenter.unfavorItem(model.getId(), viewObject);
            } else {
                presenter.dislikeItem(model.getId(), viewObject);
            }
        }
    }
}
