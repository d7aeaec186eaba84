/*
 * Drives a search screen for circles or for followable accounts, choosing the presenter from the
 * searchType extra. At start the presenter loads a first page that is kept and shown as a hot
 * list. Typing a non-empty keyword requests page 1, and scrolling to the end requests later pages.
 * Presenter replies arrive through showFirstPage, showSearchResult and showSearchError, and are
 * dropped when their keyword no longer matches the field. searchHistory is shared with each
 * SearchViewObject the provider creates and holds the keyword of the results on screen, or an
 * empty string for the hot list.
 */
package com.miui.newhome.business.ui.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.circle.SearchViewObject;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.follow.CircleSearchPresenter;
import com.galterex.pro.follow.FollowBasePresenter;
import com.galterex.pro.follow.FollowSearchPresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class SearchActivity extends SwipeBackActivity implements NewsStatusManager.INewsStatusChangeListener,
    FeedMoreRecyclerHelper.ILoadMoreInterface, FollowBasePresenter.FollowListView {

  private LinearLayout titleBar;
  private EditText searchEdit;

  private LinearLayout emptyTip;
  private TextView emptyText;
  private TextView hotTitle;
  private RecyclerView recyclerView;
  private FeedMoreRecyclerHelper loadMoreHelper;

  /**
   * Read from the intent and passed to each created SearchViewObject; launch never sets it, so
   * screens opened through launch use false.
   */
  private boolean selectMode;
  /**
   * Makes the keyboard appear only once, after the first enter animation.
   */
  private boolean focusPending = true;
  /**
   * Trimmed text of the search field; replies for any other keyword are ignored.
   */
  private String keyword = "";
  /**
   * Set from the nextPage of each result, so loadMore asks for page + 1: a page-1 reply with
   * nextPage 1 leads to a request for page 2.
   */
  private int page = 0; // 当前页
  // 1: circle search, 2: follow search
  private int searchType = 2;
  /**
   * The first page, kept so clearing the keyword can show it again; it stays null until a
   * non-empty first page arrives.
   */
  private List<BaseViewObject> searchResults;

  private FollowBasePresenter presenter;
  private ValueHolder searchHistory;

  private CommonRecyclerViewAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_follow_search);
    selectMode = getIntent().getBooleanExtra("selectMode", false);
    searchType = getIntent().getIntExtra("searchType", 2);
    initView();
    initPresenter();
    initData();
    NewsStatusManager.addNewsStatusChangeListener(this);
  }

  private void initData() {
    presenter.loadFirstPage();
  }

  private void initPresenter() {
    searchHistory = new ValueHolder();
    ViewObjectProvider viewObjectProvider = new ViewObjectProvider();
    viewObjectProvider.registerViewObjectCreator(FollowAbleModel.class,
        (dataModel, context, adFactory, vFactory) -> {
          SearchViewObject viewObject = new SearchViewObject(context, searchHistory, dataModel, adFactory,
              vFactory);
          viewObject.setIsSelectMode(selectMode);
          return viewObject;
        });
    // Any searchType other than 1, including the default 2, gets the follow presenter.
    presenter = searchType == 1 ? new CircleSearchPresenter(this, viewObjectProvider)
        : new FollowSearchPresenter(this, viewObjectProvider);
  }

  private void initView() {
    findViewById(R.id.title_bar_back).setOnClickListener(v -> onBackPressed());
    searchEdit = findViewById(R.id.title_bar_title);
    searchEdit.addTextChangedListener(textWatcher);
    searchEdit.setHint(searchType == 2 ? R.string.follow_search_hint : R.string.circle_search_hint);
    // Returning false lets the EditText still handle the touch after the cursor is shown again.
    searchEdit.setOnTouchListener((v, event) -> {
      searchEdit.setCursorVisible(true);
      return false;
    });
    titleBar = findViewById(R.id.title_bar);
    int statusBarHeight = BarUtils.getStatusBarHeight(this);
    // Adds the status bar height to the top padding so the bar's content sits below the status
    // bar.
    titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight + titleBar.getPaddingTop(),
        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    emptyTip = findViewById(R.id.empty_tip);
    emptyText = findViewById(R.id.empty_text);
    hotTitle = findViewById(R.id.hot_title);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView);
    loadMoreHelper.setLoadMoreInterface(this);
    // Uses the helper's own adapter, so list changes and load-more state act on the same list.
    adapter = loadMoreHelper.getAdapter();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    NewsStatusManager.removeNewsStatusChangeListener(this);
  }

  private final TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // An empty keyword shows the cached hot list, or reloads it if none was cached; any other
      // text restarts the search at page 1 on each edit.
      keyword = s.toString().trim();
      if (TextUtils.isEmpty(keyword)) {
        if (searchResults != null && !searchResults.isEmpty()) {
          showHotList();
        } else {
          presenter.loadFirstPage();
        }
      } else {
        page = 1;
        presenter.search(keyword, page);
      }
    }
  };

  @Override
  public Context getContext() {
    return this;
  }

  /**
   * Shown when page 1 of a search comes back empty.
   */
  public void showFavorEmptyState() {
    emptyTip.setVisibility(View.VISIBLE);
    emptyText.setText(R.string.favor_search_desc);
    recyclerView.setVisibility(View.INVISIBLE);
    hotTitle.setVisibility(View.INVISIBLE);
  }

  public void showNoDataState() {
    emptyTip.setVisibility(View.VISIBLE);
    emptyText.setText(R.string.no_data_error);
    recyclerView.setVisibility(View.INVISIBLE);
    hotTitle.setVisibility(View.INVISIBLE);
  }

  public void showHotList() {
    // Clears the shared keyword so items render as hot-list entries, and hides the load-more
    // footer.
    searchHistory.setValue("");
    adapter.setList(searchResults);
    emptyTip.setVisibility(View.INVISIBLE);
    hotTitle.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.VISIBLE);
    loadMoreHelper.setVisible(false);
  }

  public void showResults() {
    // Does nothing if the field was cleared before the reply arrived.
    if (!TextUtils.isEmpty(keyword)) {
      emptyTip.setVisibility(View.INVISIBLE);
      hotTitle.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      recyclerView.scrollToPosition(0);
      loadMoreHelper.setVisible(true);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // On each press, when ScreenUtil.closeKeyBoard reports true, the cursor is hidden as well.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (ScreenUtil.closeKeyBoard(this, ev)) {
        searchEdit.setCursorVisible(false);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onEnterAnimationComplete() {
    super.onEnterAnimationComplete();
    if (focusPending) {
      searchEdit.requestFocus();
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
      focusPending = false;
    }
  }

  @Override
  public void onNewsStatusChange(boolean isVideo, String id, int status, int like, boolean isCollect,
      FollowAbleModel model, boolean shouldRefresh, int hasFollowed) {
    // Only refresh requests with a model are applied, and every SearchViewObject whose id matches
    // the model's id is updated.
    if (shouldRefresh && model != null) {
      for (BaseViewObject viewObject : adapter.getList()) {
        if (viewObject instanceof SearchViewObject) {
          SearchViewObject searchViewObject = (SearchViewObject) viewObject;
          if (searchViewObject.getDataId().equals(model.getId())) {
            searchViewObject.updateFollowStatus(model);
          }
        }
      }
    }
  }

  @Override
  public void showFirstPage(List<BaseViewObject> viewObjectList) {
    // A null or empty first page leaves the screen and the cached list as they were.
    if (viewObjectList != null && !viewObjectList.isEmpty()) {
      searchResults = viewObjectList;
      showHotList();
    }
  }

  @Override
  public void showSearchResult(String keyword, List<BaseViewObject> viewObjectList, int nextPage) {
    // Drops stale replies: if the user typed "ab" then "abc", a late reply for "ab" is ignored.
    if (!this.keyword.equals(keyword)) {
      return;
    }
    page = nextPage;
    // Page 1 replaces the whole list and resets load-more; an empty page shows the empty state
    // instead of results.
    if (nextPage == 1) {
      searchHistory.setValue(keyword);
      recyclerView.setItemAnimator(null);
      adapter.setList(viewObjectList);
      loadMoreHelper.reset();
      loadMoreHelper.setLoadMoreEnable(true);
      if (viewObjectList.isEmpty()) {
        showFavorEmptyState();
      } else {
        showResults();
      }
    } else {
      // Later pages either mark the end of data when empty or are appended.
      if (viewObjectList == null || viewObjectList.isEmpty()) {
        loadMoreHelper.setNoMoreData(true);
      } else {
        adapter.addAll(viewObjectList);
        loadMoreHelper.setLoadMoreFinished(true);
      }
    }
  }

  @Override
  public void showSearchError(String keyword, String errorMsg, int nextPage) {
    if (!this.keyword.equals(keyword)) {
      return;
    }
    // A failed page 1 clears the list and shows the no-data state; a failed later page only ends
    // the load-more with false.
    if (nextPage == 1) {
      adapter.removeAll();
      showNoDataState();
    } else {
      loadMoreHelper.setLoadMoreFinished(false);
    }
  }

  @Override
  public void loadMore() {
    presenter.search(keyword, page + 1);
  }

  /**
   * Only searchType is put in the intent.
   */
  public static void launch(Activity activity, int searchType) {
    Intent intent = new Intent(activity, SearchActivity.class);
    intent.putExtra("searchType", searchType);
    activity.startActivity(intent);
  }
}
