/*
 * Shows one tab's channels in a full-width grid so the user can pick, reorder and open them. The
 * presenter loads the channels and calls back onChannelsLoaded, which builds the row list: a
 * title, the selected channels, the "more" marker, then the unselected channels, with header and
 * divider rows around the fixed and default groups. Tapping a channel's operation icon
 * (toggleEditMode) and dragging (ChannelDragCallback.onMove) both end in onItemMoved, which
 * reorders rows and repairs the default and only-one flags. Those paths set the changed and
 * shouldBroadcast flags and fill extras on the shared changeIntent. onStop then saves the channels
 * and sends the broadcast.
 */
package com.galterex.pro.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SpringItemTouchHelper;

import com.miui.home.feed.ui.listcomponets.EmptyViewObject;
import com.miui.newhome.base.BaseTabFragment;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.business.ui.channel.listcomponets.ChannelViewObject;
import com.miui.newhome.business.ui.channel.listcomponets.MoreChannelViewObject;
import com.miui.newhome.business.ui.channel.listcomponets.MyChannelEmptyViewObject;
import com.miui.newhome.business.ui.channel.listcomponets.MyDefaultChannelEmptyViewObject;
import com.miui.newhome.business.ui.channel.listcomponets.MyFixedChannelEmptyViewObject;
import com.miui.newhome.business.ui.channel.listcomponets.RedChannelViewObject;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.BackHandleInterface;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.ChannelGestureFrameLayout;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectCreator;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.presenter.ChannelPresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also handles back presses: both back callbacks start the exit animation, and the fragment is
 * removed only when that animation ends.
 */
public class ChannelListFragment extends BaseTabFragment implements ChannelPresenter.PresenterCallback, BackPressListener, BackHandleInterface {
    private static final String TAG = "ChannelListFragment";

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private CommonRecyclerViewAdapter adapter;
    private ChannelPresenter presenter;
    private MyChannelEmptyViewObject titleViewObject;
    private MoreChannelViewObject moreViewObject;
    private int tabIndex;

    private ChannelGestureFrameLayout frameLayout;
    /**
     * Set by onItemMoved. onStop reads it to decide whether to save, and it is copied into the
     * intent's "isChanged" extra.
     */
    private boolean changed = false;
    /**
     * A single intent shared by selectChannel, openChannel and onItemMoved, so its extras build up
     * over the session. It is sent in onStop only if shouldBroadcast is true.
     */
    private Intent changeIntent = new Intent("com.miui.newhome_my_channel_changed");
    private boolean shouldBroadcast = false;
    private MyDefaultChannelEmptyViewObject headerViewObject;
    private EmptyViewObject dividerViewObject;
    /**
     * Set when a default channel is dragged. clearView clears it if the drag ended at a new
     * position.
     */
    private boolean needsRefresh;
    /**
     * Set by checkRecommend and sent as the "isRefreshSelect" extra.
     */
    private boolean refreshSelected = false;
    /**
     * Set in loadData before channels are requested, because ChannelViewObjectCreator copies it
     * into each channel's type.
     */
    private String tabTitle;

    /**
     * Header and divider rows are created once here, because onChannelsLoaded and onItemMoved find
     * them by identity (indexOf, ==, getViewObjectPosition).
     */
    public ChannelListFragment() {
        headerViewObject = new MyDefaultChannelEmptyViewObject(getContext());
        dividerViewObject = new EmptyViewObject(getContext(), R.layout.item_channel_line);
    }

    /**
     * The provider turns Channel data into rows through ChannelViewObjectCreator. A long click
     * starts a drag, which is the only way a drag begins because isLongPressDragEnabled returns
     * false. The operation icon toggles selection, and a plain click opens the channel.
     */
    private void initPresenter() {
        ViewObjectProvider provider = new ViewObjectProvider();
        provider.registerViewObjectCreator(Channel.class, new ChannelViewObjectCreator());
        presenter = new ChannelPresenter(this, provider);
        presenter.registerActionDelegate(R.id.view_object_item_long_clicked, ChannelViewObject.ViewHolder.class, (context, position, holder, viewObject) -> {
            itemTouchHelper.startDrag(holder);
        });
        presenter.registerActionDelegate(R.id.ic_operation, ChannelViewObject.ViewHolder.class, (context, position, holder, viewObject) -> {
            toggleEditMode(holder);
        });
        presenter.registerActionDelegate(R.id.view_object_item_clicked, (context, position, holder, viewObject) -> {
            openChannel(holder);
        });

    }

    /**
     * Called from the end of the exit animation. commitAllowingStateLoss lets the removal go
     * through even after state is saved. Any exception is logged rather than thrown.
     */
    private void removeSelf() {
        try {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.e(TAG, "d: ", e);
        }
    }

    /**
     * True when no row follows the "more" marker, meaning there are no unselected channels. For
     * example, with 6 rows and "more" at index 5 it returns true.
     */
    private boolean isMoreAtLast() {
        return adapter.getViewObjectPosition(moreViewObject) == adapter.getItemCount() - 1;
    }

    private void saveIfChanged() {
        if (changed) {
            saveChannels();
        }
    }

    /**
     * Walks the rows in display order. Selected or default channels go into myChannels, and every
     * channel goes into allChannels. Both lists are stored for this tab, the tab's cache-synced
     * flag is reset to false, and the presenter is asked to save myChannels.
     */
    private void saveChannels() {
        List<Channel> myChannels = new ArrayList<>();
        List<Channel> allChannels = new ArrayList<>();
        for (BaseViewObject vo : adapter.getList()) {
            if (vo instanceof ChannelViewObject) {
                ChannelViewObject channelVO = (ChannelViewObject) vo;
                if(channelVO.isSelected() || channelVO.isDefaultChannel())
                    myChannels.add(channelVO.getData());
                allChannels.add(channelVO.getData());
            }
        }
        ChannelHelper.saveMyChannelsToLocal(myChannels, tabIndex);
        ChannelHelper.saveAllChannelsToLoacl(allChannels, tabIndex);
        PreferenceUtil.getLocalInstance().setBoolean("tabs_local_cache_synced_" + tabIndex, false);
        presenter.saveMyChannels(myChannels, tabIndex);

    }


    /**
     * Top padding equals the status bar height. The layout manager has two spans, but
     * spanSizeLookup gives every row both spans. When scrolling goes idle, the visible items are
     * reported. When the exit animation ends, removeSelf runs.
     */
    public void initView(View view) {
        frameLayout = view.findViewById(com.kwad.sdk.R.id.root);
        frameLayout.setPadding(0, BarUtils.getStatusBarHeight(getActivity()), 0, 0);
        view.findViewById(R.id.close).setOnClickListener(v -> onBackPressed());
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter = new CommonRecyclerViewAdapter(recyclerView);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        itemTouchHelper = new SpringItemTouchHelper(new ChannelDragCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);
        titleViewObject = new MyChannelEmptyViewObject(getContext());
        moreViewObject = new MoreChannelViewObject(getContext());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    UserActionsManager.getInstance().reportShowItems(recyclerView);
                }
            }
        });

        frameLayout.setExitAnimListener(new ChannelGestureFrameLayout.ExitAnimListener() {
            @Override
            public void oEnterAnimEnd() {
                UserActionsManager.getInstance().reportShowItems(recyclerView);
            }

            @Override
            public void onExitAnimEnd() {
                removeSelf();

            }
        });


    }

    /**
     * Must run after initPresenter, since it calls the presenter.
     */
    public void loadData() {
        tabTitle = tabIndex == 0 ? "发现" : "视频";
        presenter.loadChannels(tabIndex);


    }

    /**
     * Always returns true, so the back press is consumed and the exit animation takes care of
     * closing.
     */
    @Override
    public boolean onBackPressed() {
        frameLayout.startExitAnim();
        return true;
    }

    /**
     * Same as onBackPressed, but guards against frameLayout not yet being set.
     */
    @Override
    public boolean onBackPressedHandle() {
        if (frameLayout != null) {
            frameLayout.startExitAnim();
        }
        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view must be built first, because initPresenter's delegates and loadData's callback
        // use the adapter and helpers that initView creates.
        View rootView = inflater.inflate(R.layout.activity_channel, null);
        initView(rootView);
        initPresenter();
        loadData();
        // The default of -1 means a missing key never matches. A saved offset of exactly 0 means
        // the panel was fully open, so the content is put back at 0 and onViewCreated skips the
        // enter animation.
        if (savedInstanceState != null && savedInstanceState.getFloat("translateY", -1) == 0) {
            frameLayout.setContentViewTranslateY(0);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("translateY", frameLayout.getContentViewTranslateY());
    }

    @Override
    public void onStop() {
        super.onStop();
        // New-channel tags for this tab are cleared, and any edits are saved. The broadcast
        // carries the tab index, the refresh flag and whatever extras earlier steps put on
        // changeIntent.
        ChannelHelper.markAllChannelIgnoreNewTag(tabIndex);
        saveIfChanged();
        if (shouldBroadcast) {
            changeIntent.putExtra("bottomTabIndex", tabIndex);
            changeIntent.putExtra("isRefreshSelect", refreshSelected);
            getContext().sendBroadcast(changeIntent);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The enter animation plays only when the content is not already at rest at offset 0.
        if (frameLayout.getContentViewTranslateY() != 0) {
            frameLayout.startEnterAnim();
        }
    }

    /**
     * Only records the channel's index and marks the broadcast as needed; the intent is actually
     * sent in onStop.
     */
    private void selectChannel(Object selectedVO) {
        if (selectedVO instanceof ChannelViewObject) {
            ChannelViewObject selectedChannel = (ChannelViewObject) selectedVO;
            shouldBroadcast = true;
            changeIntent.putExtra("selectedIndex", selectedChannel.getChannelIndex());

        }
    }

    /**
     * Stores the changed flag and the channel index on the intent, records the entry source in
     * preferences, and starts the exit animation. The broadcast itself goes out later in onStop.
     */
    private void openChannel(Object o) {
        if (o instanceof ChannelViewObject) {
            ChannelViewObject selectedChannel = (ChannelViewObject) o;
            shouldBroadcast = true;
            changeIntent.putExtra("isChanged", changed);
            changeIntent.putExtra("selectedIndex", selectedChannel.getChannelIndex());
            PreferenceUtil.getLocalInstance().setString("entry", "tabedit");
            frameLayout.startExitAnim();
        }

    }

    /**
     * Shared by dragging and icon toggling. Before the rows move, a default source sets
     * needsRefresh, and a default target loses its default flag.
     */
    private void onItemMoved(int fromPosition, int toPosition) {

        BaseViewObject fromVO = adapter.getViewObject(fromPosition);
        if(fromVO instanceof ChannelViewObject) {
            if(((ChannelViewObject)fromVO).isDefaultChannel()) {
                needsRefresh = true;
            }
            checkRecommend(fromVO);
        }
        BaseViewObject toVO = adapter.getViewObject(toPosition);
        if(toVO instanceof ChannelViewObject) {
            ChannelViewObject toChannel = (ChannelViewObject)toVO;
            if(toChannel.isDefaultChannel()) {
                ((ChannelViewObject)toVO).setDefaultChannel(false);
            }
            checkRecommend(toVO);
        }
        changed = true;

        shouldBroadcast = true;
        // Moves the row one swap at a time so the rows in between shift by one, which matches
        // notifyItemMoved. For example, 2→5 swaps (2,3), (3,4), (4,5).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getViewObjectList(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getViewObjectList(), i, i - 1);
            }
        }
        // Moving a row may leave "more" last or not, so its no-channel state is recomputed.
        adapter.notifyItemMoved(fromPosition, toPosition);
        moreViewObject.setNoChannel(isMoreAtLast());
        changeIntent.putExtra("isChanged", changed);

        // toViewObject is now the row that was moved. If it was the default, the default role
        // passes to the first other editable channel in list order. That channel is selected, its
        // index is recorded, and it is placed right after the header.
        BaseViewObject toViewObject = adapter.getViewObject(toPosition);
        List<BaseViewObject> list = adapter.getViewObjectList();
        if (toViewObject instanceof ChannelViewObject) {
            ChannelViewObject toChannel = (ChannelViewObject) toViewObject;
            if (toChannel.isDefaultChannel()) {
                toChannel.setDefaultChannel(false);
                BaseViewObject newDeafult = null;
                for (BaseViewObject vo : list) {
                    Object data = vo.getData();
                    if (data instanceof Channel && vo instanceof ChannelViewObject && vo != toViewObject) {
                        Channel channel = (Channel) data;
                        if (channel.editAble) {
                            newDeafult = vo;
                            selectChannel(vo);
                            ((ChannelViewObject) vo).setDefaultChannel(true);
                            ((ChannelViewObject) vo).setSelected(true);
                            break;
                        }
                    }
                }
                if (newDeafult != null) {
                    //   移到默认频道提示之后
                    adapter.remove(newDeafult);
                    adapter.add(list.indexOf(headerViewObject) + 1, newDeafult);
                }
            } else {
                // A non-default row that lands directly under the header becomes the default, and
                // its index is recorded.
                BaseViewObject lastVO;
                if (toPosition - 1 >= 0 && (lastVO = adapter.getViewObject(toPosition - 1)) == headerViewObject) {
                    selectChannel(toViewObject);
                    ((ChannelViewObject) toViewObject).setDefaultChannel(true);
                }
            }
            // Only one row may sit between the header and the divider. Each extra row, from the
            // bottom up, is removed and re-added at the divider's old index, which puts it below
            // the divider. For example, with the header at 3 and the divider at 6, row 5 is moved
            // past the divider.
            int miChannelIdx = adapter.getViewObjectPosition(headerViewObject);
            int channelIdx = adapter.getViewObjectPosition(dividerViewObject);
            if (channelIdx - miChannelIdx > 1) {
                //   处理默认频道位置错乱
                for (int i = channelIdx - 1; i > miChannelIdx + 1; i--) {
                    BaseViewObject defaultVO = list.get(i);
                    adapter.remove(i);
                    adapter.add(channelIdx, defaultVO);
                }
            }
        }
        // A difference of 3 means header, one channel, divider, more. For example, header at 2 and
        // more at 5 leaves one channel at 3, which is marked as the only one. In every other case,
        // all channels have the mark cleared.
        int start = adapter.getViewObjectPosition(headerViewObject);
        int end = adapter.getViewObjectPosition(moreViewObject);
        //  只剩一个频道时标记它
        if (end - start == 3) {
            fromVO = adapter.getViewObject(start + 1);
            if (fromVO instanceof ChannelViewObject) {
                ((ChannelViewObject) fromVO).setOnlyOne(true);
            }
        } else {
            for (BaseViewObject vo : list) {
                if (vo instanceof ChannelViewObject) {
                    ((ChannelViewObject) vo).setOnlyOne(false);
                }
            }
        }

    }

    /**
     * Callers pass only ChannelViewObject rows. The type compared here is the one set by
     * ChannelViewObjectCreator.
     */
    private void checkRecommend(BaseViewObject to) {
        if(((ChannelViewObject)to).getChannelType().equals("recommend")) {
            refreshSelected = true;
        }
    }

    public void setTabIndex(int index) {
        tabIndex = index;
    }

    /**
     * Flips the channel's selection, then moves it to the "more" marker's index. From above, for
     * example 2 with more at 5, it ends at 5 with more at 4, so it becomes the first unselected
     * channel. From below, for example 7 with more at 5, it ends at 5 with more at 6, so it
     * becomes the last selected channel.
     */
    private void toggleEditMode(ChannelViewObject.ViewHolder holder) {
        int fromPosition = holder.getLayoutPosition();
        BaseViewObject fromVO = adapter.getViewObject(fromPosition);
        int toPosition = adapter.getViewObjectPosition(moreViewObject);
        // Nothing happens if the row is not a channel or the "more" marker is missing.
        if (fromVO instanceof ChannelViewObject && toPosition != -1) {
            ChannelViewObject channelVO = (ChannelViewObject) fromVO;
            channelVO.setSelected(!channelVO.isSelected());
            onItemMoved(fromPosition, toPosition);   //   实现上下移动
        }
    }

    @Override
    public void onChannelsLoaded(List<BaseViewObject> myChannels, List<BaseViewObject> otherChannels) {
        List<BaseViewObject> result = new ArrayList<>();
        result.add(titleViewObject);
        result.addAll(myChannels);
        result.add(moreViewObject);
        result.addAll(otherChannels);
        boolean hasAdded = false;
        for (int i = 0; i < result.size(); i++) {    //  必选频道
            BaseViewObject object = result.get(i);
            if (object instanceof ChannelViewObject) {
                ChannelViewObject channel = (ChannelViewObject) object;
                if (!channel.isEditAble() && !hasAdded) {
                    MyFixedChannelEmptyViewObject addedVO = new MyFixedChannelEmptyViewObject(getContext());
                    result.add(i, addedVO);
                    i++;

                    if (result.get(i - 1) != null && result.get(i - 1) instanceof ChannelViewObject) {
                        ((ChannelViewObject) result.get(i - 1)).setEditAble(false);
                    }

                    hasAdded = true;
                } else {
                    BaseViewObject nextVO = result.get(i);
                    if (nextVO != null && nextVO instanceof ChannelViewObject && channel.isDefaultChannel()) {  //   主频道头
                        result.add(i + 1, dividerViewObject);   //   分割
                        result.add(i, headerViewObject);        //  主频道提示
                    }

                    if (channel.isDefaultChannel()) {
                        if (!result.contains(dividerViewObject)) result.add(result.indexOf(headerViewObject) + 2, dividerViewObject);    //   主频道后
                        break;
                    }
                }
            }
        }
        // The "more" state is computed only after the adapter holds the new list.
        adapter.setList(result);
        moreViewObject.setNoChannel(isMoreAtLast());
    }


    /**
     * Allows dragging in all four directions and no swiping. Drags start only from the long-click
     * delegate.
     */
    public class ChannelDragCallback extends ItemTouchHelper.Callback {

        private ChannelViewObject.ViewHolder selectedHolder;
        /**
         * The adapter position when the drag began, recorded in onSelectedChanged and compared in
         * clearView.
         */
        private int fromPosition = 0;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0
            );
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder == selectedHolder && selectedHolder.mViewObject != null) {
                if (fromPosition != selectedHolder.getAdapterPosition() && needsRefresh) {
                    needsRefresh = false;
                }
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int swipeDir) {

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            BaseViewObject fromVO = adapter.getViewObject(fromPosition);
            BaseViewObject toVO = adapter.getViewObject(toPosition);
            if (fromPosition < 1 || toPosition < 1) {
                return false;
            }

            if (fromVO instanceof EmptyViewObject) {    //  不能移动群头和分隔线
                return false;
            }
            if (toVO instanceof EmptyViewObject) {
                return false;
            }

            if (fromVO instanceof MoreChannelViewObject) {  //  移动更多
                return false;
            }

            if (!((ChannelViewObject) fromVO).isEditAble()) {   //  来自固定频道
                return false;
            }

            // Channels that forbid deletion can't be dropped onto the "more" marker, so they can't
            // become unselected.
            if (((ChannelViewObject) fromVO).isForbidDelete() && toVO instanceof MoreChannelViewObject) {
               return false;
            }

            // A channel can only be dropped onto an editable, selected channel. An unselected
            // source dropped there becomes selected.
            if (toVO instanceof ChannelViewObject) {
                if (!((ChannelViewObject) toVO).isEditAble()) {    //  不能移动到固定频道
                    return false;
                }

                if(!((ChannelViewObject) toVO).isSelected()) {   //  不能移动到未选中的频道
                    return false;
                }
                if (!((ChannelViewObject) fromVO).isSelected()) {
                    if (!((ChannelViewObject) toVO).isSelected()) {
                        return false;
                    } else {
                        ((ChannelViewObject) fromVO).setSelected(true);
                    }
                }
            }
            // Crossing the "more" marker flips the source's selection, just as toggleEditMode
            // does.
            if (toVO instanceof MoreChannelViewObject) {
                if (!((ChannelViewObject) fromVO).isSelected()) {
                    ((ChannelViewObject) fromVO).setSelected(true);
                } else {
                    ((ChannelViewObject) fromVO).setSelected(false);
                }
            }
            //  调用外部执行更新
            onItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;   //  长按不能拖拽
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ChannelViewObject.ViewHolder) {
                selectedHolder = (ChannelViewObject.ViewHolder) viewHolder;
                if(selectedHolder.mViewObject != null) {
                    fromPosition = selectedHolder.getAdapterPosition();
                    selectedHolder.mViewObject.isSelected();
                }
            }
        }
    }

    /**
     * Every position takes both of the two spans, so there is one row per line.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            BaseViewObject vo = adapter.getViewObject(position);
            //  每一项都占满整行
            if (vo instanceof ChannelViewObject) {
            }
            return 2;
        }
    };


    /**
     * Rows whose channelType or type matches the listed values get the red variant, and all other
     * channels get the plain one. Each row's channel type is set to tabTitle.
     */
    public class ChannelViewObjectCreator implements ViewObjectCreator<Channel> {

        @Override
        public ViewObject createViewObject(Channel data, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
            ChannelViewObject viewObject;
            if ("xinshidai".equals(data.channelType) || "redType".equals(data.type)) {
                viewObject = new RedChannelViewObject(context, data, actionDelegateFactory, viewObjectFactory);
            } else {
                viewObject = new ChannelViewObject(context, data, actionDelegateFactory, viewObjectFactory);
            }
            viewObject.setChannelType(tabTitle);
            return viewObject;
        }
    }


}
