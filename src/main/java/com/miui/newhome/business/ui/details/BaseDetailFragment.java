/*
 * A base fragment for detail screens with a back header, a recycler list with load-more support,
 * and a background image that zooms when the list is pulled down. After the view is created it
 * runs initData, then initView (which looks up the views, builds the adapter and installs the
 * subclass header), then initListener (which wires the scroll handling). Scrolling drives three
 * things: video autoplay when scrolling stops, a callback when the list returns to its first item,
 * and a header scroll offset passed to onScrollOffsetChanged. Subclasses supply createHeaderView
 * and may override initData and the scroll callbacks.
 */
package com.miui.newhome.business.ui.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.statistics.UserActionModel;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.VideoUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.BounceListLayout2;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.qxr.feed.R;

public abstract class BaseDetailFragment extends Fragment implements FeedMoreRecyclerHelper.ILoadMoreInterface {
    RelativeLayout headerLayout;
    ImageView backButton;
    TextView topNameView;
    TextView topFollowView;
    View headerView;
    ImageView bgImageView;
    RecyclerView recyclerView;
    FeedMoreRecyclerHelper loadMoreHelper;
    CommonRecyclerViewAdapter adapter;
    BounceListLayout2 bounceLayout;
    FrameLayout containerLayout;
    int headerHeight;
    /**
     * With MAX_VALUE left unchanged, the offset is not forced once the header scrolls out of view;
     * a subclass sets a real threshold to enable that.
     */
    int scrollThreshold = Integer.MAX_VALUE;
    int offsetStep = 50;
    boolean autoPlayEnabled = false;
    int scrollOffset = 0;
    /**
     * -1 means no first-visible index has been recorded yet, so the first scroll event only
     * records one and fires no callback.
     */
    private int lastFirstVisibleIndex = -1;
    private float scaleFactor = 1.0f;
    private float maxScale = 1.5f;
    /**
     * Only what == 1 is handled, and it removes every pending message, including any delayed like
     * message queued by postMessage.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//取消点赞时清除待发送的消息
                messageHandler.removeCallbacksAndMessages(null);
            }
        }
    };


    void initListener() {
        headerLayout.setClickable(true);
        backButton.setOnClickListener(v -> getActivity().onBackPressed());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int tempFirstVisibleIndex = adapter.getFirstVisibleItemIndex();
                // onFirstItemVisible fires only when the index changes back to 0 after an earlier
                // index was recorded. For example, -1 then 3 fires nothing, and 3 then 0 fires the
                // callback.
                if (lastFirstVisibleIndex != tempFirstVisibleIndex) {
                    if (lastFirstVisibleIndex == -1) {
                        lastFirstVisibleIndex = tempFirstVisibleIndex;
                    } else {
                        lastFirstVisibleIndex = tempFirstVisibleIndex;
                        if (lastFirstVisibleIndex == 0) {
                            onFirstItemVisible();
                        }
                    }
                }

                RecyclerView listView = BaseDetailFragment.this.recyclerView;
                // While the top child is adapter position 0 (the header), the offset is how far it
                // has moved up. For example, a Y of -120 gives an offset of 120.
                if (listView.getChildPosition(listView.getChildAt(0)) == 0) {
                    scrollOffset = (int) -BaseDetailFragment.this.recyclerView.getChildAt(0).getY();
                } else {
                    // Once the header is off screen, its Y no longer tracks the scroll, so the
                    // offset is pinned just past the threshold (threshold + 50). This keeps
                    // listeners in the "scrolled past" state.
                    if (scrollThreshold != Integer.MAX_VALUE) {
                        scrollOffset = scrollThreshold + offsetStep;
                    }
                }

                onScrollOffsetChanged(scrollOffset);
            }
        });
    }

    void initView(View view) {
        headerLayout = view.findViewById(R.id.ll_header);
        backButton = view.findViewById(R.id.iv_detail_back);
        topNameView = view.findViewById(R.id.tv_top_name);
        topFollowView = view.findViewById(R.id.tv_top_follow);
        recyclerView = view.findViewById(R.id.recycler_view);
        bgImageView = view.findViewById(R.id.v_detail_bg);

        // The 80dp header height is the pull distance that gives the full background zoom in the
        // bounce listener below.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.dp_80);
        int statusBarHeight = BarUtils.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header is pushed down by the status bar height so it is not drawn under the status
        // bar.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadMoreHelper = new FeedMoreRecyclerHelper(recyclerView);
        loadMoreHelper.setLoadMoreInterface(this);
        adapter = loadMoreHelper.getAdapter();
        headerView = createHeaderView();
        adapter.setHeaderView(headerView);

        bounceLayout = view.findViewById(R.id.bounce_layout);
        // Only pulls past the top (scrollY <= 0) scale the background. For example, scrollY -40
        // with a headerHeight of 200 gives per 0.2 and a scale of 1.1. A ratio under 0.02 snaps to
        // 1.0, and the ratio is capped at 1, so the scale tops out at 1.5.
        bounceLayout.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 0) {
                return;
            }
            float per = Math.abs((float) scrollY) / (float) headerHeight;
            per = per < 0.02 ? 0 : per;
            per = per > 1.0f ? 1f : per;
            scaleFactor = 1.0f + per * (maxScale - 1.0f);
            bgImageView.setScaleX(scaleFactor);
            bgImageView.setScaleY(scaleFactor);
        });
    }

    abstract View createHeaderView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoPlayVideo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initListener uses views and the adapter that initView assigns, and
        // initView runs after initData.
        initData();
        initView(view);
        initListener();
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // initData runs again each time the fragment becomes menu-visible, so subclasses must
        // tolerate repeated calls.
        if (menuVisible) {
            initData();
        }
    }

    void initData(){
    }

    public void autoPlayVideo() {
        // The top padding passed to autoplay covers the header and the status bar. Before
        // initView, headerLayout is null and only the status bar counts.
        int paddingTop = (headerLayout != null ? headerLayout.getHeight() : 0) + BarUtils.getStatusBarHeight(getActivity());
        VideoUtil.autoPlayVideo(adapter, 1, paddingTop, 0);
    }

    /**
     * A like queues its message with a 3 second delay. An unlike sends what == 1 at once, and the
     * handler then drops every queued message. So a like undone within 3 seconds leaves nothing
     * pending.
     */
    protected void postMessage(HomeBaseModel model, String type) {
        Message msg = new Message();
        msg.obj = model;
        if (!model.isLike()) {
            msg.what = 1;
            messageHandler.sendMessage(msg);
        } else {
            msg.what = UserActionModel.EVENT_TYPE.item_like.ordinal();
            messageHandler.sendMessageDelayed(msg, 3000);
        }
    }

    public void onFirstItemVisible() {

    }

    public void onScrollOffsetChanged(int offset) {
    }
}
