/*
 * Shows one author's profile in a list header and their articles in a paged list below it, with a
 * top bar that fades in as the list scrolls. onCreateView builds the views and the
 * FollowActionPresenter, then registers the removal receiver and the news-status listener. The
 * first onResume requests author info and the first feed page together. The presenter's callbacks
 * (onAuthorLoaded, onFeedLoaded, onDoFollowed) fill the header, append view objects to viewObjects
 * and the adapter, and keep the header and top-bar follow buttons in step through
 * refreshFollowState. Items leave the list through item menu actions or a broadcast naming a data
 * id, and the load-more helper asks for further pages keyed by the last item's sequence id.
 */
package com.miui.newhome.business.ui.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.listcomponets.EmptyViewObject;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.loading.LoadingOnePicViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.base.OverlayBaseActivity;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.author.AuthorDetailView;
import com.galterex.pro.feed6.BasePresenter;
import com.galterex.pro.author.FollowActionPresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者详情页：头部展示作者信息，下方为文章列表
 * 1，上滑后顶部栏显示作者头像和名字，最右边有关注按钮
 * 2，左上角有返回按钮
 */
public class AuthorDetailFragment extends Fragment  implements AuthorDetailView,
        ActionListener<HomeBaseModel>, FeedMoreRecyclerHelper.ILoadMoreInterface, NewsStatusManager.INewsStatusChangeListener  {
    /**
     * Scroll span over which the top bar fades from transparent to opaque: 606 - 240 = 366 pixels,
     * starting once scrollY passes 240.
     */
    private static final int SLIDE_DISTANCE = 606 - 240;
    private FollowAbleModel author;
    private String cursor;
    /**
     * Running sum of every vertical delta seen in onScrolled; nothing here resets it when the list
     * contents are replaced.
     */
    private int scrollY = 0;
    private View headerView;
    private String authorId;
    private View topInfoView;
    /**
     * Flips on each completed follow or unfollow, so it is true only after an odd number of
     * changes; onDestroy pushes the author's state out only when it is true.
     */
    private boolean followChanged = false;
    private View titleBarView;
    private TextView topNameView;
    private TextView headerNameView;
    private TextView pendingButton;
    private ImageView headerAvatarView;
    private TextView headerSubtitleView;
    private TextView headerFollowedNumView;
    private RecyclerView recyclerView;
    private ExposureScrollListener exposeTracker;
    private ImageView topAvatarView;
    private TextView topFollowButton;
    private TextView headerFollowButton;
    private CommonRecyclerViewAdapter adapter;
    private FeedMoreRecyclerHelper loadMoreHelper;
    private Drawable defaultAvatar;
    /**
     * View objects of every loaded article, appended page by page and handed whole to the adapter
     * in onFeedLoaded, so removals are applied to it as well as to the adapter.
     */
    private List<BaseViewObject> viewObjects = new ArrayList<>();
    private FollowActionPresenter presenter;
    private ActionDelegateProvider actionProvider = new ActionDelegateProvider();
    private RemoveItemReceiver removeReceiver;

    /**
     * Guards onResume so author info and the first page are requested once per fragment instance,
     * not on every return to the page.
     */
    private boolean dataLoaded = false;

    private void checkAddExposeData() {
        exposeTracker.checkExpose();
    }

    private void initData() {

    }

    /**
     * Must run after initView, because it starts the presenter that initView creates; the receiver
     * is unregistered in onDestroy.
     */
    private void initReceiver() {
        removeReceiver = new RemoveItemReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qxr.feedaction_remove_item_data");
        if (getActivity() != null) {
            getActivity().registerReceiver(removeReceiver, filter);
        }
        presenter.onStart();
    }

    private void initView(View view) {
        // Placeholder used while an avatar loads, for both the header and the top-bar avatar.
        defaultAvatar = getContext().getResources().getDrawable(
                R.drawable.default_avatar, getContext().getTheme());
        titleBarView = view.findViewById(R.id.rl_author_titlebar);
        int statusBarHeight = BarUtils.getStatusBarHeight(getActivity());
        // Adds the status bar height to the title bar's existing top padding, so its content sits
        // below the status bar.
        titleBarView.setPadding(0, statusBarHeight + titleBarView.getPaddingTop(),
                0, titleBarView.getPaddingBottom());

        view.findViewById(R.id.titlebar_author_back).setOnClickListener(v -> getActivity().onBackPressed());
        topInfoView =  view.findViewById(R.id.rl_top_info);
        topAvatarView = view.findViewById(R.id.iv_top_avatar);
        topNameView = view.findViewById(R.id.tv_top_name);
        topFollowButton = view.findViewById(R.id.fb_top_button);
        // Inflated without a parent and handed to the adapter as its header further down, so it
        // scrolls with the articles.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.author_list_header, null);
        headerAvatarView = headerView.findViewById(R.id.iv_author);
        headerNameView = headerView.findViewById(R.id.tv_author);
        headerSubtitleView = headerView.findViewById(R.id.tv_author_subtitle);
        headerFollowedNumView = headerView.findViewById(R.id.tv_author_followed_num);
        headerFollowButton = headerView.findViewById(R.id.tv_author_detail_follow);
        pendingButton = headerView.findViewById(R.id.tv_author_detail_hap);
        headerFollowButton.setOnClickListener((View v)->toggleFollow());
        // Both follow buttons stay invisible until refreshFollowState knows whether the author can
        // be followed.
        headerFollowButton.setVisibility(View.INVISIBLE);
        topFollowButton.setOnClickListener((View v)->toggleFollow());
        topFollowButton.setVisibility(View.INVISIBLE);
        pendingButton.setOnClickListener((View v)->showPendingToast());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(null);
        exposeTracker = new ExposureScrollListener(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // 顶部栏随滑动距离渐显
                if (scrollY > 240 && scrollY < 240 + SLIDE_DISTANCE) {
                    // Linear fade: at scrollY 423 the alpha is (423 - 240) / 366 = 0.5. Inside
                    // this band the top follow button keeps whatever clickability it last had.
                    float alphaChange = (float) (scrollY - 240) / (float) SLIDE_DISTANCE;
                    topInfoView.setAlpha(alphaChange);
                } else if (scrollY <= 240 && topInfoView.getAlpha() > 0) {
                    // At or above 240 the bar is hidden and its follow button stops taking clicks;
                    // the alpha check keeps this from repeating on every scroll event.
                    topInfoView.setAlpha(0);
                    topFollowButton.setClickable(false);
                } else if (scrollY >= 240 + SLIDE_DISTANCE && topInfoView.getAlpha() < 1) {
                    // Past 606 the bar is fully shown and its follow button becomes clickable.
                    topInfoView.setAlpha(1);
                    topFollowButton.setClickable(true);
                }
            }
        });
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView);
        loadMoreHelper.setLoadMoreInterface(this);
        adapter = loadMoreHelper.getAdapter();
        ExtraInfoViewObjectProvider viewObjectProvider =
                new ExtraInfoViewObjectProvider(new HomeViewObjectProvider());
        viewObjectProvider.setPageName(getPageName());viewObjectProvider.setPath(getPath());
        // The presenter gets the page name and path through the view-object provider; the three
        // item-menu actions registered below are routed to call().
        presenter = new FollowActionPresenter(this, viewObjectProvider, actionProvider);
        presenter.registerActionDelegate(R.id.item_action_not_interesting, HomeBaseModel.class, this);
        presenter.registerActionDelegate(R.id.item_action_shield_sensitive_word, HomeBaseModel.class, this);
        presenter.registerActionDelegate(R.id.item_action_complaint_content, HomeBaseModel.class, this);
        // On each header bind the avatar is loaded again once an author with a non-empty avatar
        // URL is known; before onAuthorLoaded this does nothing.
        adapter.setHeaderView(headerView, new CommonRecyclerViewAdapter.OnHeaderBindListener() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                if (headerAvatarView != null && author != null
                        && !TextUtils.isEmpty(author.getAvatar())){
                    ImageLoader.loadCircleImageWithStroke(
                            getContext(), author.getAvatar(), defaultAvatar, headerAvatarView);
                }
            }
        });
    }

    private void loadData() { // 同时进行请求操作
        // Both requests use the current cursor; the feed request passes an empty sequence id to
        // ask for the first page.
        presenter.loadAuthorInfo(authorId, cursor);
        presenter.loadAuthorFeed(authorId, cursor, "");
    }

    /**
     * Removes only the first news item whose data id equals cpId, from both viewObjects and the adapter.
     */
    private void removeItemData(String cpId) {
        for (BaseViewObject vo : adapter.getList()) {
            if (vo instanceof AbsNewsViewObject) {
                if (((AbsNewsViewObject) vo).getDataId().equals(cpId)) {
                    viewObjects.remove(vo);
                    ((ViewObject) vo).remove();
                    break;
                }
            }
        }
        // Runs whether or not a match was found: when the adapter reports fewer than 8 items,
        // another page is requested so the list refills, e.g. 7 items triggers loadMore.
        if (adapter.getItemCount() < 8) {
            loadMoreHelper.callLoadMore();
        }
    }

    private void toggleFollow() {
        if (author == null) {
            return;
        }
        // A rapid repeat tap, as reported by QuickClickUtils, shows the follow or unfollow failure
        // toast instead of sending a request.
        if (QuickClickUtils.isQuick500()) {
            ToastUtil.show(getContext(), AuthorModel.isAuthorFollowed(author) ?
                    getContext().getString(R.string.cancel_follow_fail) : getContext().getString(R.string.follow_fail));
            return;
        }
        // Both tracking fields are set to this page's path before the request, so the follow is
        // attributed to the author detail page.
        author.setPage(getOneTrackPath());
        author.setFollowSource(getOneTrackPath());
        // The target state is the opposite of the header button's selected flag, which
        // refreshFollowState keeps equal to the author's followed state; the result arrives in
        // onDoFollowed.
        presenter.doFollow(null, this.author, !headerFollowButton.isSelected());
    }
    /**
     * Only shows a fixed notice; the button has no other action.
     */
    private void showPendingToast() {
        ToastUtil.show(getActivity(), "该功能拼命研发中");
        pendingButton.requestLayout();
    }
    private void refreshFollowState() {
        // Does nothing until an author has loaded or once the host activity is finishing or
        // destroyed, so the call from onResume before onAuthorLoaded has no effect.
        if (author == null || getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed() || getContext() == null) {
            return;
        }
        // Authors that cannot be followed lose both buttons entirely (GONE), not just their
        // visibility.
        headerFollowButton.setVisibility(author.isFollowAble ? View.VISIBLE : View.GONE);
        topFollowButton.setVisibility(author.isFollowAble ? View.VISIBLE : View.GONE);
        final boolean isFollowed = AuthorModel.isAuthorFollowed(this.author);
        headerFollowButton.setSelected(isFollowed);
        headerFollowButton.setText(isFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        headerFollowButton.requestLayout();
        topFollowButton.setSelected(isFollowed);
        topFollowButton.setText(isFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        topFollowButton.requestLayout();
        // The follower count goes through a plural resource; if the formatted text comes back
        // empty, setTextOrHide hides the count view.
        int followerCount = author.getFollowerCount();
        setTextOrHide(headerFollowedNumView, getResources().getQuantityString(
                R.plurals.detail_followed_num, followerCount, followerCount));
    }

    public String getPageName() {
        return getResources().getString(R.string.pagename_authoractivity);
    }

    @Override
    public String getOneTrackPath() {
        return "main_follow_author_detail";
    }

    @Override
    public String getPreOneTrackPath() {
        // Returns the path the host activity was opened from, or null when the host is not an
        // OverlayBaseActivity.
        if (getActivity() instanceof OverlayBaseActivity) {
           return ((OverlayBaseActivity) getActivity()).getFromPath();
        }
        return null;
    }
    @Override
    public String getPath() {
        return "mccAuthor";
    }

    public void setCursor(String cursor) {
        // Used by both requests in loadData, so it must be set before the first onResume.
        this.cursor = cursor;
    }

    @Override
    public void loadMore() {
        // The paging key is the sequence id of the last data item. If the last slot yields null
        // the one before it is tried, and if both are null paging is marked finished and no
        // request is sent.
        int len = adapter.getDataListSize();
        HomeBaseModel lastItem = (HomeBaseModel) adapter.getData(len - 1);
        if (lastItem == null) {
            lastItem = (HomeBaseModel) adapter.getData(len - 2);
        }
        if (lastItem == null) {
            loadMoreHelper.setNoMoreData(true);
            return;
        }
        presenter.loadAuthorFeed(authorId, cursor, lastItem.getSequenceId());
    }

    public void setAuthorId(String authorId) {
        // Must be set before the first onResume, because loadData sends it with both requests.
        this.authorId = authorId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_author_detail, container, false);
        // Order matters: initView creates the presenter and adapter that initReceiver and every
        // later callback use.
        initData();
        initView(view);
        initReceiver();
        // Registered here and removed in onDestroy.
        NewsStatusManager.addNewsStatusChangeListener(this);
        return view;
    }

    @Override
    public void onDestroy() { // 注销方法
        super.onDestroy();
        // The receiver was registered on the activity, so it is unregistered only while the
        // fragment is still attached to one.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(removeReceiver);
        }
        NewsStatusManager.removeNewsStatusChangeListener(this);
        // Only an odd number of follow changes gets here; follow then unfollow leaves
        // followChanged false and nothing is pushed out.
        if (followChanged) {
            NewsStatusManager.updateFollowStatusAndRefresh(getContext(), false, author, followChanged);
        }

    }

    @Override
    public void onDoFollowed(Object tag, FollowAbleModel followAbleModel, boolean follow) {
        if (author == null) {
            return;
        }
        // Takes the requested follow state and the follower count from the returned model, then
        // redraws both buttons.
        author.setFollowed(follow);
        author.setFollowerCount(followAbleModel.getFollowerCount());
        refreshFollowState();
        // Toggled rather than set, so a second change undoes the first for onDestroy's check.
        followChanged = !followChanged;
    }

    @Override
    public void onLoadMoreFailed(String msg) {
        loadMoreHelper.setLoadMoreFinished(false);
    }

    @Override
    public void onNewsStatusChange(boolean fromFeed,
                                   String newsId,
                                   int channelId,
                                   int pos,
                                   boolean isFollow,
                                   FollowAbleModel followAbleModel,
                                   boolean changed,
                                   int tag) {
        // Reacts only to changes reported as real that concern this author, matched by cp author
        // id.
        if (!changed || followAbleModel == null) {
            return;
        }
        if (author != null && TextUtils.equals(followAbleModel.getCpAuthorId(), author.getCpAuthorId())) {
            author.setFollowed(followAbleModel.isFollowed());
            // The count is adjusted locally by one instead of copied from the incoming model: 100
            // followers becomes 101 on follow and 99 on unfollow.
            author.setFollowerCount(followAbleModel.isFollowed() ? author.getFollowerCount() + 1
                    : author.getFollowerCount() - 1);
            refreshFollowState();
        }
    }

    @Override
    public void onResume() {
        // Data is loaded once, before super.onResume, on the first resume only.
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        super.onResume();
        adapter.onContextResume();
        // Follow state is redrawn on every resume, then exposure tracking restarts and the status
        // bar is set to dark mode.
        refreshFollowState();
        exposeTracker.startExposing();
        BarUtils.setStatusBarDarkMode(getActivity().getWindow(), true);
    }

    @Override
    public Bundle preOpenModel() {
        // Extras attached when an item is opened from this page: the source screen name, the path
        // and this page's tracking path.
        Bundle extraInfo = new Bundle();
        extraInfo.putString("param_from", AuthorActivity.class.getSimpleName());
        extraInfo.putString("path", "mccAuthor");
        extraInfo.putString("from_page", getOneTrackPath());
        return extraInfo;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onDoFollowStart(Object tag, FollowAbleModel author) {
    }
    @Override
    public void onDataChanged() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void showLoading() {
        showLoadingPlaceholders(getActivity());
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void call(Context context, int codeId, HomeBaseModel data, ViewObject<?> viewObject) {
        // Only the three actions registered in initView remove the item; every other code is
        // ignored.
        if (codeId == R.id.item_action_not_interesting
                || codeId == R.id.item_action_shield_sensitive_word
                || codeId == R.id.item_action_complaint_content) {
            if (viewObject != null) {
                viewObjects.remove(viewObject);
                viewObject.remove();
            }
        }
    }

    private class RemoveItemReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions and a missing or empty id are ignored.
            if ("com.qxr.feedaction_remove_item_data".equals(action)) {
                String dataId = intent.getStringExtra("remove_id");
                if (TextUtils.isEmpty(dataId)) {
                    return;
                }
                removeItemData(dataId);
            }
        }
    }

    @Override
    public void showNetworkError(String message) { ToastUtil.show(getActivity(), R.string.network_error_tips); }

    public void showLoadingPlaceholders(Context context) {
        // Four loading placeholders replace the adapter's list; the next onFeedLoaded replaces
        // them with viewObjects or the empty item.
        List<BaseViewObject> lvos = new ArrayList<>();
        lvos.add(new LoadingOnePicViewObject(context));
        lvos.add(new LoadingOnePicViewObject(context));
        lvos.add(new LoadingOnePicViewObject(context));
        lvos.add(new LoadingOnePicViewObject(context));
        adapter.setList(lvos);
    }

    protected void setTextOrHide(TextView textView, String text){
        // A null view is ignored; null or empty text hides the view, and any other text shows it.
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter must be a FollowActionPresenter, or the cast throws ClassCastException.
        this.presenter = (FollowActionPresenter) presenter;
    }

    //作者信息回调，从M=>V加载数据
    @Override
    public void onAuthorLoaded(FollowAbleModel author) {
        // Ignores a null author or a destroyed host; otherwise the new author replaces the stored
        // one, fills the header and top bar, and redraws the follow state.
        if (author == null || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        this.author = author;
        setTextOrHide(headerNameView, this.author.getName());
        setTextOrHide(headerSubtitleView, this.author.getSlogan());
        ImageLoader.loadCircleImageWithStroke(
                getActivity(), this.author.getAvatar(), defaultAvatar, headerAvatarView);
        ImageLoader.loadCircleImageWithStroke(
                getActivity(), this.author.getAvatar(), defaultAvatar, topAvatarView);
        setTextOrHide(topNameView, this.author.getName());
        refreshFollowState();
    }

    @Override
    public void onFeedLoaded(List<HomeBaseModel> data) {
        // An empty page ends paging; if nothing has loaded yet, a single empty-state item is shown
        // and the load-more view is hidden.
        if (data == null || data.isEmpty()) {
            loadMoreHelper.setNoMoreData(true);
            if (viewObjects.isEmpty()) {
                List<BaseViewObject> lvos = new ArrayList<>();
                lvos.add(new EmptyViewObject(getActivity(), R.layout.item_author_detail_empty));
                adapter.setList(lvos);
                loadMoreHelper.getLoadMoreView().getView().setVisibility(View.GONE);
            }
        } else {
            for (HomeBaseModel item : data) {
                if (item == null) {
                    continue;
                }
                // The category name is read before the tracking model is replaced below, since the
                // replacement would otherwise drop it.
                String preCategoryName = "";
                if (item.getOneTrackedItemVO() != null
                        && !TextUtils.isEmpty(item.getOneTrackedItemVO().getToutiaoCategoryName()) ) {
                        preCategoryName = item.getOneTrackedItemVO().getToutiaoCategoryName();
                }
                item.setShowSource(false);
                // 使用宿主的打点信息，保留原有的分类名
                if (getActivity() instanceof OverlayBaseActivity) {
                    item.setOneTrackedItemVO(((OverlayBaseActivity) getActivity()).getOneTrackModel());
                    if (item.getOneTrackedItemVO() != null && !TextUtils.isEmpty(preCategoryName)) {
                        item.getOneTrackedItemVO().setToutiaoCategoryName(preCategoryName);
                    }
                }
            }
            // New view objects are appended, and the whole accumulated list is set on the adapter
            // again.
            List<BaseViewObject> dataList = presenter.convertToVoList(data);
            viewObjects.addAll(dataList);
            adapter.setList(viewObjects);
            loadMoreHelper.setLoadMoreEnable(!data.isEmpty());
            loadMoreHelper.setLoadMoreFinished(true);
            // Exposure is checked 100 ms later on the main thread, not right after setList.
            ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                @Override
                public void run() {
                    checkAddExposeData();
                }
            }, 100);
        }
    }

}
