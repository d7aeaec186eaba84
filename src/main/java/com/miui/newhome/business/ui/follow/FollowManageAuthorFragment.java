/*
 * Shows the followed-author management screen: a column of tabs in tabsView and the authors of the
 * selected tab in authorListView. onViewCreated builds both adapters and a FollowPresenterImpl,
 * then requests the tab list. showManageList fills the tabs and selects the one matching
 * selectedId. The my-follow tab fetches its authors page by page into the authors list through
 * showFeed and loadMore, while other tabs show the model list they carry. Follow taps go to the
 * presenter, and onDoFollowed updates both adapters and asks the host to refresh. The host must be
 * an AuthorManageActivity, since onAttach casts to it.
 */
package com.miui.newhome.business.ui.follow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowManageModel;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.recyclerview.FollowManageTabAdapter;
import com.miui.newhome.view.recyclerview.FollowManageTabAuthorAdapter;
import com.galterex.pro.follow.FollowPresenter;
import com.galterex.pro.follow.FollowPresenterImpl;
import com.galterex.pro.follow.FollowView;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class FollowManageAuthorFragment extends Fragment implements
        FollowManageTabAdapter.OnTabClickListener, FollowManageTabAuthorAdapter.OnItemClickListener, FollowView, FollowManageTabAuthorAdapter.ILoadMoreInterface {
    private View contentView;
    private View errorView;
    private ViewStub errorViewStub;
    private View emptyView;
    private View loadingView;
    private RecyclerView authorListView;
    private TextView emptyText;
    private RecyclerView tabsView;
    private FollowManageTabAdapter tabAdapter;
    private FollowManageTabAuthorAdapter authorAdapter;
    private List<FollowAbleModel> authors;
    private FollowPresenterImpl presenter;
    /**
     * Passed unchanged to every presenter and tab call; nothing in this class changes it.
     */
    private boolean firstLoad = true;
    /**
     * True while the selected tab is the my-follow tab; decides whether a follow change reloads
     * the tab list.
     */
    private boolean myFollowTab = false;
    /**
     * Tab id to select when the tab list arrives. It starts from the fragment arguments and then
     * follows the user's tab choice.
     */
    private int selectedId;
    private AuthorManageActivity host; //宿主
    /**
     * Index of the selected tab; showFeed touches the author list only while it equals the
     * position of the tab with id 0.
     */
    private int currentPosition = 0;

    @Override
    public void showFeed(List<FollowAbleModel> models) {
        // An empty page shows the empty view if nothing has loaded yet, and otherwise ends paging.
        // A non-empty page always reaches the tab adapter, but reaches the author list only while
        // the tab with id 0 is selected.
        if (models == null || models.isEmpty()) {
            if (currentPosition == tabAdapter.getPositionById(0)) {
                if (authors.isEmpty()) {
                    showAuthorList(false);
                } else {
                    authorAdapter.setNoMoreData();
                }
            }
        } else {
            tabAdapter.addAuthorList(models);
            if (currentPosition == tabAdapter.getPositionById(0)) {
                authors.addAll(models);
                authorAdapter.setData(authors);
                showAuthorList(true);
            }
        }
    }

    @Override
    public void showFeedError(String error) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void setPresenter(FollowPresenter presenter) {
        this.presenter = (FollowPresenterImpl) presenter;
    }

    private void showAuthorList(boolean show) { // 作者列表
        // The loading view is hidden in both cases; false shows the empty view with the
        // no-followed-authors text.
        loadingView.setVisibility(View.GONE);
        if (show) {
            emptyView.setVisibility(View.GONE);
            authorListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.has_follow_no_author);
            authorListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        showErrorView();
    }

    @Override
    public String getOneTrackPath() {
        return "main_follow_author";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be an AuthorManageActivity, or this cast throws
        // ClassCastException.
        host = (AuthorManageActivity) getActivity();
    }

    @Override
    public void onItemChildClick(FollowManageTabAuthorAdapter adapter, View view, int position) {
        if (host != null) {
            host.onItemClick(adapter, view, position);
        }
    }

    @Override
    public void onAuthorFollowClicked(FollowManageTabAuthorAdapter adapter, int position,
                                      FollowAbleModel author, boolean authorFollowed) {
        if (author != null) {
            author.setPage(getOneTrackPath());
            author.setFollowSource(getOneTrackPath());
            presenter.onItemAction(position, author,  authorFollowed);
        }
    }

    /**
     * Called after any follow change. It updates the tab and author rows, and on the my-follow tab
     * reloads the whole tab list once the author is no longer in the list, e.g. after an unfollow.
     */
    public void onAuthorFollowChanged(FollowAbleModel followAbleModel) {
        if (tabAdapter != null) {
            tabAdapter.onFollowChange(followAbleModel);
        }
        if (authorAdapter != null) {
            authorAdapter.notifyItemChanged(followAbleModel);
            // 我的关注列表中已不包含该作者时重新加载
            if (myFollowTab && !authorAdapter.contains(followAbleModel)) {
                loadData();
            }
        }
    }

    @Override
    public void onDoFollowed(Object tag, FollowAbleModel followAbleModel, boolean follow) {
        if (followAbleModel == null) {
            return;
        }
        onAuthorFollowChanged(followAbleModel);
        if (host != null) {
            host.refreshListOnce();//调用宿主重新刷新
        }
    }

    @Override
    public void onDoFollowStart(Object tag, FollowAbleModel author) {

    }

    @Override
    public void onDoFollowFailed(Object tag, FollowAbleModel followAbleModel, String msg, boolean follow) {

    }

    @Override
    public void loadMore() {
        // The next page is keyed by the highest sequence id the author adapter holds.
        presenter.loadFollowFeed(firstLoad, authorAdapter.getMaxSequenceId());//叠加序列
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.follow_manage_author, container, false);
        errorViewStub = view.findViewById(R.id.error_view_stub);
        contentView = view.findViewById(R.id.ll_content);
        tabsView = view.findViewById(R.id.follow_manage_tabs);
        emptyView = view.findViewById(R.id.empty_view_stub);
        authorListView = view.findViewById(R.id.rv_sticky_item);
        emptyText = emptyView.findViewById(R.id.tv_has_no_follow);
        loadingView = view.findViewById(R.id.loading_view);
        return view;
    }

    private void loadData() {
        // Requests the tab list; the reply arrives in showManageList, or showError shows the error
        // view.
        presenter.loadFollowManage(firstLoad);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on onViewCreated having created the presenter.
        presenter.destroy();
    }


    @Override
    public void onTabSelected(int position, FollowManageModel tab) {
        selectedId = tab.getId();
        selectTab(position, false, tab);
    }

    /**
     * 选择对应的tab显示
     * @param position
     * @param firstSelectTab 是否需要选中RecycleView
     * @param tab
     */
    public void selectTab(int position, boolean firstSelectTab, FollowManageModel tab) {
        // Order matters on the my-follow tab: the accumulated authors are cleared before the first
        // page is fetched with an empty key, so pages from an earlier visit are not kept.
        currentPosition = position;
        if (firstSelectTab) {
            tabAdapter.setCurPosition(position);
        }
        if (tab != null) {
            myFollowTab = tab.isMyFollowTab();
            if (myFollowTab) {
                authors.clear();
                presenter.loadFollowFeed(firstLoad, "");
            } else {
                authorAdapter.setData(tab.getModelList(firstLoad));
                authorListView.smoothScrollToPosition(0);
            }
        }
        // Visibility follows the tab's own model list; for the my-follow tab, showFeed shows the
        // list later when its page arrives.
        showAuthorList(tab != null && tab.getModelList(firstLoad) != null
        && !tab.getModelList(firstLoad).isEmpty());
    }

    @Override
    public void showManageList(List<FollowManageModel> manageList) { // 我的关注顶头加载列表显示
        if (manageList == null || manageList.isEmpty()) {
            showErrorView();
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            tabAdapter.setData(manageList);
            // An index outside the list, such as a negative one, leaves the tabs shown with no tab
            // passed to selectTab.
            int followTabPosition = host.indexOfFollowManageId(manageList, selectedId);
            if (followTabPosition < 0 || followTabPosition >= manageList.size()) {
                return;
            }
            selectTab(followTabPosition, true, manageList.get(followTabPosition));
        }
    }

    /**
     * 显示错误界面的提醒
     */
    private void showErrorView() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // The stub is inflated only on the first error, and later errors reuse that view; its
        // refresh button requests the tab list again.
        if (errorView == null) {
            errorView = errorViewStub.inflate();
            errorView.findViewById(R.id.tv_refresh_btn).setOnClickListener(view -> loadData());
        }
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments(); //跳转需要传递arg参数
        if (bundle != null) {
            selectedId = bundle.getInt("key_selected_id");
        }
        tabsView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        tabAdapter = new FollowManageTabAdapter(getContext(), this);
        // selectedId is read from the arguments first because the tab adapter needs it here.
        tabAdapter.setSelectedId(selectedId);
        tabAdapter.setUserUI(firstLoad);
        tabsView.setAdapter(tabAdapter); //绑定tab数据
        //初始化presenter
        this.presenter = new FollowPresenterImpl(this);
        authorListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        authorAdapter = new FollowManageTabAuthorAdapter(getContext(), authorListView, this, this);
        authorListView.setAdapter(authorAdapter);
        // Created before loadData so showFeed has a list to append to.
        authors = new ArrayList<>();
        loadData();
    }
}
