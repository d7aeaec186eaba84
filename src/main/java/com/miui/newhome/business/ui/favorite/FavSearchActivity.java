/*
 * Runs a search screen over the user's favorites. Text typed in the title bar drives paged queries
 * through the presenter, and the results fill a recycler list that pages further via
 * FeedMoreRecyclerHelper. The current keyword and page number are shared between the text watcher,
 * loadMore and showPage, so replies for an outdated keyword are dropped. Favorite-change local
 * broadcasts keep the list in sync: deleting through the dialog sends one, and the receiver
 * removes items un-favorited elsewhere. onCreate builds the views before the presenter, and the
 * keyboard opens only after the enter transition ends.
 */
package com.miui.newhome.business.ui.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.FavorSearchEmptyDataViewObject;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.business.model.ModelContract;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.ui.settings.listcomponent.ModelRecordViewObject;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.FooterDialogHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.favorite.FavoriteTabPresenter;
import com.galterex.pro.favorite.FavoriteTabPresenterImpl;
import com.galterex.pro.favorite.FavoriteTabView;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class FavSearchActivity extends BaseActivity implements View.OnClickListener, FavoriteTabView, ActionListener<ModelRecord>, FeedMoreRecyclerHelper.ILoadMoreInterface {
    private CommonRecyclerViewAdapter adapter;
    private EditText searchEditText;
    private ImageView backButton;
    private LinearLayout titleBarLayout;
    private RecyclerView recyclerView;
    protected ActionDelegateProvider actionDelegateProvider;

    private RecyclerView.ItemAnimator itemAnimator;

    private FeedMoreRecyclerHelper loadMoreHelper;
    private FavoriteTabPresenterImpl presenter;
    /**
     * One-based page of the current keyword. It is reset to 1 whenever the keyword changes and
     * pre-incremented by loadMore, so typing "cat" requests page 1 and the first scroll-to-end
     * requests page 2.
     */
    private int page = 1;
    private BroadcastReceiver favReceiver = new FavBroadcastReceiver();
    private String keyword;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Fires on every edit, so each keystroke issues a fresh query. Text that is empty or only
        // whitespace shows the placeholder instead of querying; otherwise the trimmed text becomes
        // the keyword.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("FavSearchActivity", "onTextChanged :" + s.toString());
            if (TextUtils.isEmpty(s.toString().trim())) {
                showEmptyState();
            } else {
                // The page is reset before the request so that later loadMore calls continue from
                // the new keyword's first page.
                page = 1;
                keyword = s.toString().trim();
                presenter.loadPage(keyword, page);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // Removes items from the result list once they are no longer favorites
    class FavBroadcastReceiver extends BroadcastReceiver {
        /**
         * Acts only on un-favorite events. It removes every listed item whose data id equals the
         * broadcast model's id, skipping items without data.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.miui.newhome_fav")) {
                HomeBaseModel model = (HomeBaseModel) intent.getSerializableExtra("fav_model");
                if (!model.isFav()) {
                    List<BaseViewObject> list = adapter.getList();
                    if (list != null && !list.isEmpty()) {
                        for (BaseViewObject vo : list) {
                            HomeBaseModel model1 = (HomeBaseModel) vo.getData();
                            if (model1 != null && model1.getId().equals(model.getId())) {
                                adapter.remove(vo);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_search);
        // initView must run first, because initPresenter passes actionDelegateProvider, which is
        // created at the end of initView; reversing the calls would hand the presenter null.
        initView();
        initPresenter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.miui.newhome_fav");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(favReceiver, intentFilter);
        // The search field is shown and the keyboard requested only once the enter transition
        // ends, posted to run after the current frame. The listener removes itself on end or
        // cancel so it acts at most once; on cancel this code does not reveal the field.
        getWindow().getEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {


            }

            @Override
            public void onTransitionEnd(Transition transition) {
                transition.removeListener(this);
                searchEditText.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                searchEditText.setVisibility(View.VISIBLE);
                                showSearchKeyboard();
                            }
                        }
                );

            }

            @Override
            public void onTransitionCancel(Transition transition) {
                transition.removeListener(this);
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

    @Override
    protected void onNetworkConnected(boolean connected) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (favReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(favReceiver);
        }
    }

    private void initPresenter() {
        presenter = new FavoriteTabPresenterImpl(this, actionDelegateProvider);
        // Both the delete action and the item click for ModelRecord items are routed back to call
        // on this activity.
        presenter.registerActionDelegate(R.id.item_action_delete, ModelRecord.class, this);
        presenter.registerActionDelegate(R.id.view_object_item_clicked, ModelRecord.class, this);
    }

    private void initView() {
        titleBarLayout = findViewById(R.id.ll_favor_search_titlebar);
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        // Adds the status bar height to the existing top padding so the title bar content sits
        // below the status bar; the other paddings are kept as they are.
        titleBarLayout.setPadding(titleBarLayout.getPaddingLeft(), statusBarHeight + titleBarLayout.getPaddingTop(), titleBarLayout.getPaddingRight(), titleBarLayout.getPaddingBottom());
        backButton = titleBarLayout.findViewById(R.id.titlebar_favor_back);
        backButton.setOnClickListener(this);
        searchEditText = titleBarLayout.findViewById(R.id.edit_fav_search_title);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnClickListener(view -> searchEditText.setCursorVisible(true));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        itemAnimator = recyclerView.getItemAnimator();
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView);
        loadMoreHelper.setLoadMoreInterface(this);
        // The list and the load-more footer share the helper's adapter, so setList, addAll and
        // remove all act on what the helper pages.
        adapter = loadMoreHelper.getAdapter();
        actionDelegateProvider = new ActionDelegateProvider();
    }

    public void showSearchKeyboard() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEditText, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only on touch down: when closeKeyBoard reports true, the cursor is hidden too. The
            // event is always dispatched normally afterwards.
            if (ScreenUtil.closeKeyBoard(this, ev)) {
                searchEditText.setCursorVisible(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void appendList(List<BaseViewObject> viewObjects) {
        // A null or empty page marks the end of the data. A non-empty one is appended and the load
        // is marked finished so the helper can trigger the next loadMore.
        if (viewObjects == null || viewObjects.isEmpty()) {
            loadMoreHelper.setNoMoreData(true);
        } else {
            recyclerView.setItemAnimator(itemAnimator);
            adapter.addAll(viewObjects);
            loadMoreHelper.setLoadMoreFinished(true);
        }
    }

    @Override
    public void loadMore() {
        // Pre-increment means page holds the last requested page even when that request yields
        // nothing.
        presenter.loadPage(keyword, ++page);
    }

    @Override
    public void onBackPressed() {
        // Clearing the text fires the text watcher, which shows the placeholder before the
        // activity finishes with its reverse transition.
        searchEditText.setText("");
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_favor_back) {
            hideKeyboard();
            onBackPressed();
        }
    }

    @Override
    public void setPresenter(FavoriteTabPresenter presenter) {
        // Requires a FavoriteTabPresenterImpl; the cast throws ClassCastException for any other
        // implementation.
        this.presenter = (FavoriteTabPresenterImpl) presenter;
    }

    @Override
    public void showPage(String keyword, List<BaseViewObject> viewObjects) {
        // Discards replies for a keyword that is no longer current, for example a reply for "ca"
        // arriving after the user has typed "cat".
        if (!TextUtils.equals(keyword, this.keyword)) {
            return;
        }
        // A non-empty first page replaces the whole list, scrolls back to the top and re-enables
        // paging; an empty one shows the placeholder.
        if (viewObjects != null && !viewObjects.isEmpty()) {
            adapter.setList(viewObjects);
            recyclerView.scrollToPosition(0);
            loadMoreHelper.setLoadMoreEnable(true);
        } else {
            showEmptyState();
        }
    }

    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Replaces the list with a single placeholder item. It resets the helper and disables
     * load-more so that scrolling the placeholder never requests further pages.
     */
    public void showEmptyState() {
        List<BaseViewObject> viewObjects = new ArrayList<>();
        viewObjects.add(new FavorSearchEmptyDataViewObject(getContext(), actionDelegateProvider));
        adapter.setList(viewObjects);
        loadMoreHelper.reset();
        loadMoreHelper.setLoadMoreEnable(false);
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    @Override
    public void onOpenModel() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public void call(Context context, int action, ModelRecord entity, ViewObject<?> viewObject) {
        // Deletion needs a ModelRecordViewObject because the confirmation dialog is attached to
        // that item's close button. Item clicks are passed to the presenter to open the model.
        if (action == R.id.item_action_delete && viewObject instanceof ModelRecordViewObject) {
            FooterDialogHelper.showDeleteDialog(context, entity, ((ModelRecordViewObject) viewObject).getCloseButton(),
                    new DeleteFavCallback(viewObject));
        } else if (action == R.id.view_object_item_clicked) {
            presenter.openModel(context, action, entity, viewObject);
        }
    }

    /**
     * Holds the item the dialog was opened for, so it can be removed once the server-side update
     * succeeds.
     */
    private class DeleteFavCallback implements FooterDialogHelper.IClickCallBack {
        private ViewObject viewObject;

        public DeleteFavCallback(ViewObject<?> viewObject) {
            this.viewObject = viewObject;
        }

        @Override
        public void reqDeleteItem(HomeBaseModel model) {
            // Only the success path is handled. It shows a toast, clears the favorite flag,
            // removes the item, shows the placeholder if that was the last one, and then
            // broadcasts the change.
            presenter.updateModel(model, new ModelContract.ModelCallback<HomeBaseModel>() {
                @Override
                public void onSuccess(HomeBaseModel value) {
                    ToastUtil.show(FavSearchActivity.this, R.string.dialog_delete_favorite);
                    value.setFav(false);
                    recyclerView.setItemAnimator(itemAnimator);
                    viewObject.remove();
                    if (adapter.getList().size() == 0) {
                        showEmptyState();
                    }
                    sendFavBroadcast(value);
                }
            });
        }
    }

    /**
     * Carries the id, the favorite flag and the whole serializable model. The receiver in this
     * activity reads only the model.
     */
    private void sendFavBroadcast(HomeBaseModel value) {
        Intent intent = new Intent("com.miui.newhome_fav");
        intent.putExtra("id", value.getId());
        intent.putExtra("fav", value.isFav());
        intent.putExtra("fav_model", value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
