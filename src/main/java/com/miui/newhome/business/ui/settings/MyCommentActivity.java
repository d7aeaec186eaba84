/*
 * Lists the user's own comments with paging and batch delete. onCreate builds the views and a
 * NotificationPresenter, then requests the first page. The presenter reports back through the view
 * callbacks: showLoading fills the list with placeholders, replaceItems sets the first page or
 * shows the empty view, appendItems adds later pages, and showError shows the failure tip.
 * Scrolling near the end calls loadMore with the sequence id of the last row. Checked rows are
 * recorded as docId and reviewId maps, and deleting sends that list to the presenter.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.loading.LoadingOnePicViewObject;
import com.miui.newhome.business.model.bean.notification.NotificationBase;
import com.miui.newhome.business.model.bean.notification.NotificationComment;
import com.miui.newhome.business.ui.settings.listcomponent.MyCommentViewObject;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.adatper.BatchEditAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed2.NotificationCallback;
import com.galterex.pro.feed2.NotificationPresenter;
import com.galterex.pro.feed2.NotificationView2;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCommentActivity extends BatchEditActivity implements View.OnClickListener,
        FeedMoreRecyclerHelper.ILoadMoreInterface, NotificationView2 {

    /**
     * Each entry holds the docId and reviewId of one checked comment; removal relies on map
     * equality, so a freshly built map with the same two values matches.
     */
    private List<Map<String, String>> selectedComments;
    private FeedMoreRecyclerHelper loadMoreHelper;
    private NotificationPresenter presenter;
    private ActionDelegateProvider actionDelegateProvider;

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_comment);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> onBackPressed());
        //为titlebar的layout添加状态栏高度的margin
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        RelativeLayout titleBarLayout = findViewById(R.id.rl_titlebar_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBarLayout.getLayoutParams();
        params.topMargin += statusBarHeight;
        titleBarLayout.setLayoutParams(params);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The default animator is saved and removed so the first page appears without animation;
        // appendItems puts it back once later pages arrive.
        itemAnimator = recyclerView.getItemAnimator();
        recyclerView.setItemAnimator(null);
        adapter = new BatchEditAdapter(recyclerView);
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView, adapter);
        loadMoreHelper.setLoadMoreInterface(this);
        loadMoreHelper.setLoadMorePosition(2L);
        actionDelegateProvider = new ActionDelegateProvider();
        presenter = new NotificationPresenter(this, actionDelegateProvider);
        // The reload action simply reruns the first-page request.
        presenter.registerActionDelegate(R.id.item_action_reload, (context, position, source, viewObject) -> loadData());
        presenter.registerActionDelegate(R.id.action_batch_delete,
                (context, position, source, viewObject) -> toggleItemSelection(source, viewObject));
        selectedComments = new ArrayList<>();
    }

    private void loadData() {
        // Asks with an empty id and append set to false, in contrast to loadMore, which passes the
        // last row's sequence id and true.
        presenter.loadNotifications("", false);
    }

    @Override
    protected void onDeleteSelected() {
        // After the upload, onDataSubmitted clears the selection and calls onDeleteSuccess.
        presenter.uploadData(selectedComments);
    }

    @Override
    protected void onClearAll() {
        presenter.markAllRead();
    }

    @Override
    public void onEditHidden() {
        // Also used when the first page comes back empty. INVISIBLE hides the edit button but
        // keeps its layout space.
        List<BaseViewObject> vos = new ArrayList<>();
        EmptyDataViewObject dataViewObject = new EmptyDataViewObject(getContext(), true, R.string.no_data);
        dataViewObject.setRealNoData(true);
        vos.add(dataViewObject);
        adapter.setList(vos);
        setEditButtonVisibility(View.INVISIBLE);
    }

    public void resetEditState() {
        List<BaseViewObject> vos = new ArrayList<>();
        // Five loading placeholders fill the list while a request is in flight, and the view
        // returns to the top.
        vos.add(new LoadingOnePicViewObject(this));
        vos.add(new LoadingOnePicViewObject(this));
        vos.add(new LoadingOnePicViewObject(this));
        vos.add(new LoadingOnePicViewObject(this));
        vos.add(new LoadingOnePicViewObject(this));
        adapter.setList(vos);
        recyclerView.scrollToPosition(0);
    }

    public void hideEditEntry() {
        List<BaseViewObject> vos = new ArrayList<>();
        // On error the list shows the empty view with the load-failed tip, and the edit button is
        // not touched.
        vos.add(new EmptyDataViewObject(getContext(), true, R.string.no_data_error));
        adapter.setList(vos);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(NotificationCallback presenter) {
        // The callback must be a NotificationPresenter, or the cast throws.
        this.presenter = (NotificationPresenter) presenter;
    }

    @Override
    public String getPath() {
        return "my_comment";
    }

    @Override
    public void appendItems(List<BaseViewObject> notifications) {
        // A null or empty page marks the end of the data instead of adding rows.
        boolean isEmpty = notifications == null || notifications.isEmpty();
        if (!isEmpty) {
            recyclerView.setItemAnimator(itemAnimator);
            adapter.addAll(notifications);
            loadMoreHelper.setLoadMoreFinished(true);
        } else {
            loadMoreHelper.setNoMoreData(true);
        }
    }

    @Override
    public void replaceItems(List<BaseViewObject> notifications) {
        boolean isEmpty = notifications == null || notifications.isEmpty();
        if (!isEmpty) {
            adapter.setList(notifications);
            recyclerView.scrollToPosition(0);
            // A new first page resets the paging state and turns paging back on.
            loadMoreHelper.reset();
            loadMoreHelper.setLoadMoreEnable(true);
        } else {
            onEditHidden();
        }
    }

    @Override
    public void showError(String msg) {
        hideEditEntry();
    }

    @Override
    public void loadMore() {
        // Expects the last row's data to be a NotificationComment; when it is null, no request is
        // made.
        NotificationComment comment = (NotificationComment) adapter.getData(adapter.getDataListSize() - 1);
        if (comment != null) {
            presenter.loadNotifications(comment.getSequenceId(), true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.titlebar_favor_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_records);
        initView();
        // initView must run first because it creates the presenter that loadData uses.
        loadData();
        OneTrackEvents.reportMePageExpose("me_comment");
    }

    @Override
    public void showLoading() {
        resetEditState();
    }

    @Override
    protected void onSelectionEmpty() {
        if (selectedComments != null) {
            selectedComments.clear();
        }
    }

    @Override
    public void onDataSubmitted() {
        // Clears the recorded selection before the base class handles the successful delete.
        onSelectionEmpty();
        onDeleteSuccess();
    }

    private void toggleItemSelection(Object source, ViewObject<?> viewObject) {
        // The map stays null when the source is not a NotificationBase; the row then counts as
        // unselected and the list is not changed.
        Map<String, String> map = null;
        if (source instanceof NotificationBase) {
            NotificationBase entity = (NotificationBase) source;
            map = new ArrayMap<>();
            map.put("docId", entity.getCommentDocId());
            map.put("reviewId", entity.getCommentReviewId());
        }
        boolean itemSelected = false;
        if (map != null && viewObject instanceof MyCommentViewObject) {
            // The selected state is read from the view object's checked flag. For example,
            // checking comment A stores its map and the size becomes 1; unchecking A builds an
            // equal map, removes it, and the size goes back to 0.
            itemSelected = ((MyCommentViewObject) viewObject).isChecked();
            if (itemSelected) {
                selectedComments.add(map);
            } else {
                selectedComments.remove(map);
            }
        }
        // Runs on every toggle, even when nothing was recorded, so the base class always gets the
        // current count.
        updateSelection(viewObject, itemSelected, selectedComments.size());
    }
}
