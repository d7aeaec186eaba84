/*
 * Adapts a list of view objects to a RecyclerView and can wrap an optional header view before them
 * and an optional footer view after them. List indices are turned into adapter positions by adding
 * one whenever a header is set, and the reverse shift is applied when binding, in getItemId and
 * when scroll positions are looked up. On each scroll with a LinearLayoutManager it compares the
 * current visible and completely visible ranges with the previous ones, and sends scroll-in and
 * scroll-out notifications to the view objects at the positions that changed. Page, screen and
 * context lifecycle calls are forwarded both to view objects registered through
 * registerLifeCycleNotify and to the base adapter's own dispatchLifecycle.
 */
package com.miui.newhome.view.recyclerview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miui.entertain.videofeed.view.EntertainViewPagerLayoutManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.comment.NewsCommentEmptyViewObject;
import com.miui.home.feed.ui.listcomponets.comment.NewsCommentHeaderViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUpdateObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.viewobject.LifeCycleNotifySource;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;
import com.xiaomi.feed.core.adapter.BaseRecyclerViewAdapter;
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder;
import com.xiaomi.feed.core.lifecycle.LifecycleType;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Item positions seen by RecyclerView differ from indices into viewObjectList: a header takes
 * adapter position 0, and a footer takes the last adapter position after every view object.
 */
@SuppressWarnings("ALL")
public class CommonRecyclerViewAdapter extends BaseRecyclerViewAdapter implements LifeCycleNotifySource {
    private static final String TAG = "CommonAdapter";
    /**
     * Objects that asked for lifecycle events through registerLifeCycleNotify. Besides receiving
     * those events, a non-empty list makes the visible-index getters return the values cached
     * during scrolling.
     */
    private List<BaseViewObject> lifeCycleNotifyList = new ArrayList<BaseViewObject>();
    /**
     * Data-side list whose indices never count the header or footer. The add path checks contains
     * before inserting, so it holds no two equal entries.
     */
    private List<BaseViewObject> viewObjectList = new ArrayList<BaseViewObject>();
    /**
     * Both type constants are also returned as stable ids by getItemId, so the header's id is
     * always -1 and the footer's id is always Integer.MAX_VALUE.
     */
    public static final int VIEW_TYPE_HEADER = -1;
    public static final int VIEW_TYPE_FOOTER = Integer.MAX_VALUE;
    private View mHeaderView;
    private View mFooterView;


    /**
     * The eight visible-range fields hold adapter positions, so they include the header slot. -1
     * means no scroll pass has recorded a value yet.
     */
    private int mPrevFirstVisibleItem = -1;

    private int mPrevLastVisibleItem = -1;

    private int mFirstVisibleItem = -1;

    private int mLastVisibleItem = -1;

    /**
     * The previous completely-visible values are only overwritten by values other than -1, so they
     * keep the last real position between passes.
     */
    private int mPrevFirstCompleteVisibleItem = -1;

    private int mPrevLastCompleteVisibleItem = -1;

    private int mFirstCompleteVisibleItem = -1;

    private int mLastCompleteVisibleItem = -1;

    private OnHeaderBindListener mHeaderBindListener;

    private onBindViewHolderFinishListener mBVFinishListener;

    /**
     * One-shot switch: the next bind that finds a finish listener set calls it once and clears
     * this flag.
     */
    private boolean mBindViewFinishAble = false;

    /**
     * Converts an adapter position to a list index by removing the header slot. Positions that map
     * outside the list, such as -1 or the footer's position, make getViewObject return null, so
     * nothing is dispatched for them.
     */
    private void diapatchViewObjectLifeCycleNotify(int position, ViewObject.LifeCycleNotifyType type) {
        int index = position;
        if (mHeaderView != null) {
            index -= 1;
        }

        BaseViewObject viewObject = getViewObject(index);
        if (viewObject instanceof ViewObject) {
            ((ViewObject) viewObject).dispatchLifeCycleNotify(type);
        }
    }

    /**
     * Walking from the end keeps the indices of the entries still to visit unchanged if an entry
     * removes itself from the list during its callback. Each call is wrapped separately, so one
     * throwing object does not stop the others.
     */
    private void dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType type) {
        for (int i = lifeCycleNotifyList.size() - 1; i >= 0; --i) {
            try {
                if (lifeCycleNotifyList.get(i) instanceof ViewObject) {
                    ((ViewObject) lifeCycleNotifyList.get(i)).dispatchLifeCycleNotify(type);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the index just after the first NewsCommentHeaderViewObject, or 0 when there is none.
     * For example, a comment header at index 3 gives 4.
     */
    private int findCommendIndex() {
        if (viewObjectList != null && !viewObjectList.isEmpty()) {
            for (int i = 0; i < viewObjectList.size(); i++) {
                if (getViewObject(i) != null && getViewObject(i) instanceof NewsCommentHeaderViewObject) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * The percentage check is skipped when there is no RecyclerView, while scrolling is in
     * progress, or outside the main process. In those cases the layout manager's guess is
     * returned, with any negative value turned into -1.
     */
    private int getRealLastVisibleItemIndex(int suspectLastIndex, RecyclerView.LayoutManager layoutManager) {
        if (getRecyclerView() == null || getRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || !AppUtil.isMainProcess()) {
            return suspectLastIndex < 0 ? -1 : suspectLastIndex;
        }

        // walk back to the last item that is at least 10% visible
        for (int i = suspectLastIndex; i >= 0; --i) {
            View view = layoutManager.findViewByPosition(i);
            if (ViewUtil.isViewShowByPercent(view, 0.1f)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The cast assumes a LinearLayoutManager, which onScrolled checks before calling. The eight
     * checks below fire one event per position that crossed an edge, for both the partly visible
     * and the completely visible ranges.
     */
    private void raiseViewObjectScrollNotify(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        mLastVisibleItem = layoutManager.findLastVisibleItemPosition();
        mLastVisibleItem = getRealLastVisibleItemIndex(mLastVisibleItem, layoutManager);
        LogUtil.i(TAG, "raiseViewObjectScrollNotify mFirstVisibleItem = " + mFirstVisibleItem + ", mLastVisibleItem = " + mLastVisibleItem);
        mFirstCompleteVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        mLastCompleteVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        // Both -1 means nothing is laid out. Returning here leaves the previous range untouched,
        // so the next real pass is compared against the last real layout.
        if (mFirstVisibleItem == -1 && mLastVisibleItem == -1) {
            return;
        }
        // Example: the previous first position was 5 and is now 3, so positions 3 and 4 receive
        // onStartScrollInFromTop.
        if (mFirstVisibleItem < mPrevFirstVisibleItem) {
            for (int i = mFirstVisibleItem; i < mPrevFirstVisibleItem; ++i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onStartScrollInFromTop);
            }
        }

        if (mFirstCompleteVisibleItem != -1 && mFirstCompleteVisibleItem < mPrevFirstCompleteVisibleItem) {
            for (int i = mFirstCompleteVisibleItem; i < mPrevFirstCompleteVisibleItem; ++i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onCompletelyScrollInFromTop);
            }
        }

        // Example: the previous last completely visible position was 9 and is now 7, so positions
        // 9 and then 8 receive onStartScrollOutFromBottom, walking from the bottom up.
        if (mLastCompleteVisibleItem != -1 && mLastCompleteVisibleItem < mPrevLastCompleteVisibleItem) {
            for (int i = mPrevLastCompleteVisibleItem; i > mLastCompleteVisibleItem; --i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onStartScrollOutFromBottom);
            }
        }

        if (mLastVisibleItem < mPrevLastVisibleItem) {
            for (int i = mPrevLastVisibleItem; i > mLastVisibleItem; --i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromBottom);
            }
        }

        // On the first pass the previous last is -1, so every position from 0 to the current last
        // receives onStartScrollInFromBottom. Example: a previous last of 8 and a new last of 10
        // notifies 9 and 10.
        if (mLastVisibleItem > mPrevLastVisibleItem) {
            for (int i = mPrevLastVisibleItem + 1; i <= mLastVisibleItem; ++i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onStartScrollInFromBottom);
            }
        }

        if (mLastCompleteVisibleItem != -1 && mLastCompleteVisibleItem > mPrevLastCompleteVisibleItem) {
            for (int i = mPrevLastCompleteVisibleItem + 1; i <= mLastCompleteVisibleItem; ++i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onCompletelyScrollInFromBottom);
            }
        }

        if (mFirstCompleteVisibleItem != -1 && mFirstCompleteVisibleItem > mPrevFirstCompleteVisibleItem) {
            for (int i = mPrevFirstCompleteVisibleItem; i < mFirstCompleteVisibleItem; ++i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onStartScrollOutFromTop);
            }
        }

        // With a previous value of -1, the first iteration targets position -1. That maps to no
        // view object and is skipped.
        if (mFirstVisibleItem > mPrevFirstVisibleItem) {
            for (int i = mPrevFirstVisibleItem; i < mFirstVisibleItem; ++i) {
                diapatchViewObjectLifeCycleNotify(i, ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop);
            }
        }

        // The current range becomes the baseline for the next onScrolled call. Without this, every
        // pass would re-fire events measured against the old range.
        mPrevFirstVisibleItem = mFirstVisibleItem;
        mPrevLastVisibleItem = mLastVisibleItem;
        // A -1 here can happen when no item is fully on screen, for example an item taller than
        // the viewport. Keeping the old value stops the next pass from treating every position
        // from 0 as newly completely visible.
        if (mFirstCompleteVisibleItem != -1) {
            mPrevFirstCompleteVisibleItem = mFirstCompleteVisibleItem;
        }
        if (mLastCompleteVisibleItem != -1) {
            mPrevLastCompleteVisibleItem = mLastCompleteVisibleItem;
        }
    }

    public CommonRecyclerViewAdapter() {
        this(null);
    }

    /**
     * Stable ids are switched on before the adapter is attached, and their values come from
     * getItemId. With a null RecyclerView the caller must attach the adapter itself.
     */
    public CommonRecyclerViewAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        setHasStableIds(true);
        if (recyclerView != null) {
            recyclerView.setAdapter(this);
        }
    }

    /**
     * mHeaderView is cleared before onRemoved runs. onRemoved therefore adds no header offset, and
     * adapter position 0 is the one reported as removed.
     */
    public void removeHeaderView() {
        mHeaderView = null;
        mHeaderBindListener = null;
        onRemoved(0, 1);
    }

    public void setHeaderView(View headView) {
        setHeaderView(headView, null);
    }

    public void setHeaderView(View view, OnHeaderBindListener listener) {
        mHeaderView = view;
        mHeaderBindListener = listener;
        onInserted(0, 1);
    }

    /**
     * The footer sat after every view object, so its list-side index equals the list size.
     * onRemoved adds one for a header if present.
     */
    public void removeFooterView(){
        mFooterView = null;
        onRemoved(viewObjectList.size(), 1);
    }

    public void setFooterView(View view) {
        mFooterView = view;
        onInserted(viewObjectList.size(), 1);
    }

    public int add(BaseViewObject viewObject) {
        return add(viewObjectList.size(), viewObject);
    }

    public int add(int location, BaseViewObject viewObject) {
        return add(location, viewObject, true);
    }

    public int add(int location, BaseViewObject viewObject, boolean notify) {
        return add(location, viewObject, notify, true);
    }

    @SuppressWarnings("unchecked")
    private int add(int location, BaseViewObject viewObject, boolean notify, boolean notExists) {
        if (viewObject == null) {
            return 0;
        }
        if (viewObject instanceof ViewObject) {
            ((ViewObject) viewObject).setAdapter(this);
        } else {
            viewObject.bindAdapter(this);
        }

        registerAdapterDelegateManager(viewObject.getAdapterDelegate());

        int itemCount = 0;
        if (!viewObjectList.contains(viewObject)) {
            itemCount += 1;
            viewObjectList.add(location, viewObject);
        }
        if (notify) {
            onInserted(location, itemCount);
        }
        return itemCount;
    }

    public int remove(int position) {
        return remove(position, true);
    }

    /**
     * An out-of-range index returns 0 and sends no notification.
     */
    public int remove(int position, boolean notify) {
        if (!validPosition(position)) {
            return 0;
        }
        return remove(viewObjectList.get(position), notify);
    }

    public int remove(int startPosition, int endPosition) {
        return remove(startPosition, endPosition, true);
    }

    /**
     * Removal runs from the end back to the start, so the indices still to visit do not shift. A
     * single range notification is sized from the bounds, while the return value counts the
     * objects actually removed.
     */
    public int remove(int startPosition, int endPosition, boolean notify) {
        int removedCount = 0;
        for (int i = endPosition; i >= startPosition; --i) {
            removedCount += remove(i, false);
        }
        if (notify) {
            onRemoved(startPosition, endPosition - startPosition + 1);
        }
        return removedCount;
    }

    public int remove(BaseViewObject viewObject) {
        return remove(viewObject, true);
    }

    public int remove(BaseViewObject viewObject, boolean notify) {
        return remove(viewObject, notify, true);
    }

    /**
     * The object is found by equals. Its adapter link is cleared before it is taken out, and only
     * the first equal entry is removed, which the no-duplicate rule makes the only one.
     */
    private int remove(BaseViewObject viewObject, boolean notify, boolean notExists) {
        int location = viewObjectList.indexOf(viewObject);
        if (location == -1) {
            return 0;
        }
        if (viewObject instanceof ViewObject) {
            ((ViewObject) viewObject).setAdapter(null);
        } else {
            viewObject.clearAdapter();
        }
        viewObjectList.remove(viewObject);
        if (notify) {
            onRemoved(location, 1);
        }
        return 1;
    }

    public void replace(int location, BaseViewObject newViewObject) {
        replace(location, newViewObject, true);
    }

    /**
     * Works on a snapshot of the list: the old entry is removed and the new one inserted at the
     * same index, both silently. When both counts are 1, a single change at location is reported.
     * Otherwise DiffUtil compares the snapshot with the new list, without move detection. Example:
     * for [A,B,C], replace(1, A) removes B, but inserts nothing because A is already present, so
     * the diff reports B removed. location must be valid, or get throws.
     */
    public void replace(int location, BaseViewObject newViewObject, boolean notify) {
        @SuppressWarnings("unchecked")
        List<BaseViewObject> originalList = new ArrayList<BaseViewObject>(viewObjectList);
        int removed = remove(viewObjectList.get(location), false, true);
        int inserted = add(location, newViewObject, false, true);
        if (notify) {
            if (removed != inserted) {
                DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return originalList.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return viewObjectList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        // Equality serves as both item identity and content equality, so an equal
                        // pair is never reported as changed.
                        return originalList.get(oldItemPosition).equals(viewObjectList.get(newItemPosition));
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        return originalList.get(oldItemPosition).equals(viewObjectList.get(newItemPosition));
                    }
                }, false).dispatchUpdatesTo(new MyListUPdateCallBack());
            } else {
                onChanged(location, inserted, null);
            }
        }
    }

    public void replace(BaseViewObject oldViewObject, BaseViewObject newViewObject) {
        replace(oldViewObject, newViewObject, true);
    }

    /**
     * Nothing happens unless both objects are non-null and the old one is found by equals.
     */
    public void replace(BaseViewObject oldViewObject, BaseViewObject newViewObject, boolean notify) {
        if (oldViewObject == null || newViewObject == null || viewObjectList == null) {
            return;
        }
        int index = viewObjectList.indexOf(oldViewObject);
        if (validPosition(index)) {
            replace(index, newViewObject, notify);
        }
    }

    /**
     * Only the first equal entry's position is reported. An object that is not in the list is
     * ignored.
     */
    public void notifyChanged(BaseViewObject BaseViewObject, Object payload) {
        int position = viewObjectList.indexOf(BaseViewObject);
        if (position != -1) {
            onChanged(position, 1, payload);
        }
    }

    public void notifyChangedAll(Object payload) {
        if (viewObjectList == null || viewObjectList.isEmpty()) {
            return;
        }
        onChanged(0, viewObjectList.size(), payload);
    }

    /**
     * The four on* methods take list indices and shift them by one when a header exists. Example:
     * with a header, list index 0 is reported as adapter position 1.
     */
    public void onInserted(int location, int count) {
        notifyItemRangeInserted(mHeaderView != null ? location + 1 : location, count);
    }

    public void onRemoved(int location, int count) {
        notifyItemRangeRemoved(mHeaderView != null ? location + 1 : location, count);
    }

    public void onChanged(int location, int count, Object payload) {
        notifyItemRangeChanged(mHeaderView != null ? location + 1 : location, count, payload);
    }

    public void onMoved(int fromPosition, int toPosition) {
        notifyItemMoved(mHeaderView != null ? fromPosition + 1 : fromPosition, mHeaderView != null ? toPosition + 1 : toPosition);
    }

    /**
     * True only when the whole adapter, header and footer included, has exactly one item, and list
     * index 0 is a FollowUpdateObject.
     */
    public boolean onlyHasUpdateObject() {
        BaseViewObject baseViewObject = getViewObject(0);
        return getItemCount() == 1 && baseViewObject != null && baseViewObject instanceof FollowUpdateObject;
    }

    /**
     * Unlike getViewObjectList, which hands out the list itself, this wraps it in a ListWrapper.
     */
    public List<BaseViewObject> getList() {
        return new ListWrapper<BaseViewObject>(viewObjectList);
    }

    public int addAll(List<BaseViewObject> viewObjectList) {
        return addAll(this.viewObjectList.size(), viewObjectList);
    }

    public int addAll(int location, List<BaseViewObject> itemList) {
        return addAll(location, itemList, true);
    }

    /**
     * Each item goes to location plus the number inserted so far, so order is kept and skipped
     * duplicates leave no gap. Example: location 2 with [X, Y already present, Z] puts X at 2 and
     * Z at 3, then reports one insertion of 2 at 2.
     */
    public int addAll(int location, List<BaseViewObject> itemList, boolean notify) {
        int itemCount = 0;
        if (itemList == null || itemList.size() == 0) {
            return itemCount;
        }
        for (BaseViewObject viewObject : itemList) {
            int temp = add(location + itemCount, viewObject, false, true);
            itemCount += temp;
        }
        if (notify) {
            onInserted(location, itemCount);
        }
        return itemCount;
    }

    public int removeAll() {
        return removeAll(true);
    }

    /**
     * Every object's adapter link is cleared before the list is emptied. The whole data set is
     * reported as changed rather than a removed range. The returned count is the size before
     * clearing. Header and footer stay.
     */
    public int removeAll(boolean notify) {
        int itemCounts = viewObjectList.size();
        for (BaseViewObject baseViewObject : viewObjectList) {
            if (baseViewObject instanceof ViewObject) {
                ((ViewObject) baseViewObject).setAdapter(null);
            } else {
                baseViewObject.clearAdapter();
            }
        }
        viewObjectList.clear();
        if (notify) {
            notifyDataSetChanged();
        }
        return itemCounts;
    }

    public int removeFrom(int location) {
        return removeFrom(location, true);
    }

    /**
     * Location 0 empties the list. Any other location removes from that index through the last
     * entry.
     */
    public int removeFrom(int location, boolean notify) {
        if (location == 0) {
            return removeAll(notify);
        }
        return remove(location, this.viewObjectList.size() - 1, notify);
    }

    /**
     * The list is rebuilt silently and, with notify, redrawn in full without diffing. A null or
     * empty dataList leaves the list empty.
     */
    public void setList(List<BaseViewObject> dataList, boolean notify) {
        removeAll(false);
        this.addAll(0, dataList, false);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * After the full refresh, an EntertainViewPagerLayoutManager also has its selected position
     * reset.
     */
    public void setList(List<BaseViewObject> dataList) {
        setList(dataList, true);
        if (getRecyclerView() != null) {
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            if (layoutManager instanceof EntertainViewPagerLayoutManager) {
                ((EntertainViewPagerLayoutManager) layoutManager).resetSelectPosition();
            }
        }
    }

    /**
     * Comments go right after the comment header, or at 0 when there is no header. If a
     * NewsCommentEmptyViewObject sits at that spot, it is removed first, with its own
     * notification, so the comments take its place.
     */
    public void addComments(List<BaseViewObject> dataList) {
        int insertIndex = this.findCommendIndex();
        BaseViewObject baseViewObject = getViewObject(insertIndex);
        if (baseViewObject != null && baseViewObject instanceof NewsCommentEmptyViewObject) {
            remove(baseViewObject);
        }
        addAll(insertIndex, dataList);
    }

    /**
     * Only the upper bound is checked, so position must not be negative.
     */
    public BaseViewObject getItem(int position) {
        if (this.viewObjectList.size() > position) {
            return this.viewObjectList.get(position);
        }
        return null;
    }

    /**
     * 检索ViewObject
     *
     * @return 检索到的ViewObject
     */
    public BaseViewObject getViewObject(int position) {
        if (!validPosition(position)) {
            return null;
        }
        return this.viewObjectList.get(position);
    }

    /**
     * Subtracts the header slot to turn a layout position into a list index. Positions outside the
     * list give null.
     */
    public BaseViewObject getViewObjectByLayoutPosition(int layoutPosition){
        int position = mHeaderView != null?layoutPosition-1:layoutPosition;
        return getViewObject(position);
    }

    /**
     * Returns the first object the comparator accepts, in list order, or null if none matches or
     * the comparator is null.
     */
    public BaseViewObject getViewObject(ViewObjectComparator comparator) {
        if (comparator == null) {
            return null;
        }
        for (BaseViewObject BaseViewObject : viewObjectList) {
            if (comparator.isEquals(BaseViewObject)) {
                return BaseViewObject;
            }
        }
        return null;
    }

    /**
     * Changes made through the returned list send no notifications, and they bypass the adapter
     * binding done by add and remove.
     */
    public List<BaseViewObject> getViewObjectList() {
        return viewObjectList;
    }

    public int getViewObjectPosition(BaseViewObject viewObject) {
        if (viewObject == null) {
            return -1;
        }
        return viewObjectList.indexOf(viewObject);
    }

    public Object getData(int position) {
        if (!validPosition(position)) {
            return null;
        }
        return viewObjectList.get(position).getData();
    }

    public BaseViewObject getLastViewObject() {
        if (getDataListSize() > 0) {
            return viewObjectList.get(getDataListSize() - 1);
        }
        return null;
    }

    /**
     * Both ends must be valid list indices with first not after last, or the list comes back
     * empty. Each data object is cast to HomeBaseModel, so any other type throws
     * ClassCastException.
     */
    public List<HomeBaseModel> getDataByIndex(int firstPosition, int lastPosition) {
        List<HomeBaseModel> list = new ArrayList<HomeBaseModel>();
        if (!validPosition(firstPosition) || !validPosition(lastPosition) || firstPosition > lastPosition) {
            return list;
        }
        for (int i = firstPosition; i <= lastPosition; ++i) {
            list.add((HomeBaseModel) viewObjectList.get(i).getData());
        }
        return list;
    }

    /**
     * The class must match exactly: an instance of a subclass of type gives null.
     */
    public <T> T getData(Class<T> type, int position) {
        Object data = getData(position);
        if (data == null || !data.getClass().equals(type)) {
            return null;
        }
        return (T) data;
    }

    /**
     * True when nothing follows the comment-header slot. Example: a header at index 3 in a list of
     * size 4 gives 4 == 4. Without a header, this is true only for an empty list.
     */
    public boolean isNoComment() {
        if (viewObjectList == null) {
            return false;
        }
        return viewObjectList.size() == findCommendIndex();
    }

    public int getDataListSize() {
        return viewObjectList.size();
    }

    public List<Object> getDataList() {
        List<Object> dataList = new ArrayList<Object>();
        for (BaseViewObject baseViewObject : viewObjectList) {
            dataList.add(baseViewObject.getData());
        }
        return dataList;
    }

    /**
     * Returns adapter positions, header included. For a staggered grid, this is the first entry of
     * the per-span array; other layout managers give -1.
     */
    public int getFirstVisibleItemIndexWithoutLifeCycle() {
        RecyclerView.LayoutManager layoutManager = null;
        if (getRecyclerView() != null) {
            layoutManager = getRecyclerView().getLayoutManager();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(positions);
            return positions[0];
        }
        return -1;
    }

    /**
     * The cached scroll value is used only when something is registered and a scroll pass has set
     * it. Otherwise the layout manager is asked directly.
     */
    public int getFirstVisibleItemIndex() {
        if (lifeCycleNotifyList.size() > 0) {
            if (mFirstVisibleItem != -1) {
                return mFirstVisibleItem;
            }
        }

        return getFirstVisibleItemIndexWithoutLifeCycle();
    }

    public int getFirstCompleteVisibleItemIndexWithoutLifeCycle() {
        RecyclerView.LayoutManager layoutManager = null;
        if (getRecyclerView() != null) {
            layoutManager = getRecyclerView().getLayoutManager();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Once a scroll pass has recorded a last visible item, the cached complete value is returned
     * even when that value itself is -1.
     */
    public int getFirstCompleteVisibleItemIndex() {
        if (lifeCycleNotifyList.size() > 0) {
            if (mLastVisibleItem != -1) {
                return mFirstCompleteVisibleItem;
            }
        }

        return getFirstCompleteVisibleItemIndexWithoutLifeCycle();
    }


    public int getLastCompleteVisibleItemIndexWithoutLifeCycle() {
        RecyclerView.LayoutManager layoutManager = null;
        if (getRecyclerView() != null) {
            layoutManager = getRecyclerView().getLayoutManager();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        }
        return -1;
    }

    public int getLastCompleteVisibleItemIndex() {
        if (lifeCycleNotifyList.size() > 0) {
            if (mLastVisibleItem != -1) {
                return mLastCompleteVisibleItem;
            }
        }
        return getLastCompleteVisibleItemIndexWithoutLifeCycle();
    }

    /**
     * For a linear layout the raw answer is refined by getRealLastVisibleItemIndex. For a
     * staggered grid it is the largest position across spans, with no percentage check.
     */
    public int getLastVisibleItemIndex() {
        if (lifeCycleNotifyList.size() > 0) {
            if (mLastVisibleItem != -1) {
                return mLastVisibleItem;
            }
        }

        int result = -1;

        RecyclerView.LayoutManager layoutManager = null;
        if (getRecyclerView() != null) {
            layoutManager = getRecyclerView().getLayoutManager();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            result = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            return getRealLastVisibleItemIndex(result, layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(positions);
            result = NumUtils.getMaxElem(positions);
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_FOOTER || viewType == VIEW_TYPE_HEADER) {
            return viewType;
        }
        int index = mHeaderView != null ? position - 1 : position;
        BaseViewObject baseViewObject = getViewObject(index);
        return baseViewObject == null ? position : baseViewObject.getId();
    }

    public void setBVFinishListener(onBindViewHolderFinishListener mBVFinishListener) {
        this.mBVFinishListener = mBVFinishListener;
    }

    public void setBindViewFinishAble(boolean mBindViewFinishAble) {
        this.mBindViewFinishAble = mBindViewFinishAble;
    }

    /**
     * Each lifecycle method below sends two parallel signals: a ViewObject notify type to the
     * registered objects, then a LifecycleType through the base adapter.
     */
    public void onNewHomeShow() {
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onNewHomeShow);
        dispatchLifecycle(LifecycleType.OnNewHomeShow);
    }

    public void onNewHomeHide() {
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onNewHomeHide);
        dispatchLifecycle(LifecycleType.OnNewHomeHide);
    }

    public void onPageShow() {
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onPageShow);
        dispatchLifecycle(LifecycleType.OnPageShow);
    }

    public void onPageHide() {
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onPageHide);
        dispatchLifecycle(LifecycleType.OnPageHide);
    }

    public void onBackPressed() {
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onBackPressed);
        dispatchLifecycle(LifecycleType.OnBackPressed);
    }

    /**
     * Replaces the whole list with a single object through setList, so a pager layout manager's
     * selection is also reset. setSpecificView below does the same.
     */
    public void setEmptyView(BaseViewObject viewObject) {
        List<BaseViewObject> viewObjectList = new ArrayList<>();
        viewObjectList.add(viewObject);
        setList(viewObjectList);
    }

    public void setSpecificView(BaseViewObject viewObject) {
        List<BaseViewObject> viewObjectList = new ArrayList<>();
        viewObjectList.add(viewObject);
        setList(viewObjectList);
    }

    public void onContextStop(){
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onContextStop);
        dispatchLifecycle(LifecycleType.OnContextStop);
    }

    public void onContextPause(){
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onContextPause);
        dispatchLifecycle(LifecycleType.OnContextPause);
    }

    public void onContextResume(){
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onContextResume);
        dispatchLifecycle(LifecycleType.OnContextResume);
    }

    public void onScreenOff(){
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onScreenOff);
        dispatchLifecycle(LifecycleType.OnScreenOff);
    }

    public void onScreenOn(){
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onScreenOn);
        dispatchLifecycle(LifecycleType.OnScreenOn);
    }

    public void onScreenPresent(){
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onScreenPresent);
        dispatchLifecycle(LifecycleType.OnScreenPresent);
    }

    @Override
    public void onViewAttachedToWindowListener(@Nullable View view) {
        super.onViewAttachedToWindowListener(view);
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onRecyclerViewAttached);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (lifeCycleNotifyList.size() != -1) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                raiseViewObjectScrollNotify(recyclerView);
            }
        }
    }

    @Override
    public void unregisterLifeCycleNotify(BaseViewObject viewObject) {
        if (!lifeCycleNotifyList.contains(viewObject)) {
            return;
        }
        lifeCycleNotifyList.remove(viewObject);

    }

    @Override
    public void registerLifeCycleNotify(BaseViewObject viewObject) {
        if (lifeCycleNotifyList.contains(viewObject)) {
            return;
        }
        lifeCycleNotifyList.add(viewObject);
    }

    @Override
    public void onViewDetachedFromWindowListener(@Nullable View v) {
        super.onViewDetachedFromWindowListener(v);
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onRecyclerViewDetached);
    }


    @Override
    public int getItemViewType(int position) {
        if (mFooterView != null && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        } else if (mHeaderView != null) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return super.getItemViewType(position - 1);
            }
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @SuppressLint("WrongConstant")
    @Override
    public FeedFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long start = System.currentTimeMillis();
        FeedFlowViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) {
            int orientation = LinearLayoutManager.VERTICAL;
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            }
            viewHolder = new HeaderFooterViewVH(parent, orientation);
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        LogUtil.d(TAG, viewHolder.getClass().getName() + " on create view holder using :" + (System.currentTimeMillis() - start) + " ms");
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Example: five items plus a header and a footer gives 7.
        return (viewObjectList == null ? 0 : viewObjectList.size()) + (mHeaderView != null ? 1 : 0) + (mFooterView != null ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedFlowViewHolder holder, int position) {
        long start = System.currentTimeMillis();
        int itemType = getItemViewType(position);
        switch (itemType) {
            case VIEW_TYPE_HEADER:
                ((HeaderFooterViewVH) holder).bindView(mHeaderView);
                if (mHeaderBindListener != null) {
                    mHeaderBindListener.onBindViewHolder(holder);
                }
                break;
            case VIEW_TYPE_FOOTER:
                ((HeaderFooterViewVH) holder).bindView(mFooterView);
                break;
            default:
                super.onBindViewHolder(holder, mHeaderView != null ? (position - 1) : position);
                break;
        }
        if (mBindViewFinishAble) {
            if (mBVFinishListener != null) {
                mBVFinishListener.onBindViewHolderFinish();
                mBindViewFinishAble = false;
            }
        }
        LogUtil.d(TAG, holder.getClass().getName() + " bind view using :" + (System.currentTimeMillis() - start) + " ms");
    }

    @Override
    public void onBindViewHolder(@NonNull FeedFlowViewHolder holder, int position, @NonNull List<Object> payloads) {
        long start = System.currentTimeMillis();
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                ((HeaderFooterViewVH) holder).bindView(mHeaderView);
                if (mHeaderBindListener != null) {
                    mHeaderBindListener.onBindViewHolder(holder);
                }
                break;
            case VIEW_TYPE_FOOTER:
                ((HeaderFooterViewVH) holder).bindView(mFooterView);
                break;
            default:
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, mHeaderView != null ? (position - 1) : position);
                } else {
                    super.onBindViewHolder(holder, mHeaderView != null ? (position - 1) : position, payloads);
                }
                break;
        }
        if (mBindViewFinishAble) {
            if (mBVFinishListener != null) {
                mBVFinishListener.onBindViewHolderFinish();
                mBindViewFinishAble = false;
            }
        }
        LogUtil.d(TAG, holder.getClass().getName() + " bind view using :" + (System.currentTimeMillis() - start) + " ms");
    }


    /**
     * Checks list indices, not adapter positions.
     */
    public boolean validPosition(int position) {
        return position >= 0 && position < viewObjectList.size();
    }

    /**
     * Holds the header or footer view inside an inflated container. A View can have only one
     * parent, so bindView detaches it from any previous container before adding it.
     */
    private static class HeaderFooterViewVH extends FeedFlowViewHolder {
        private int mOrientation = LinearLayoutManager.VERTICAL;
        private ViewGroup mContainer = (ViewGroup) itemView;
        private View mView;

        public HeaderFooterViewVH(ViewGroup parent, int orientation) {
            super(LayoutInflater.from(parent.getContext()).inflate(orientation == LinearLayoutManager.HORIZONTAL ?
                    R.layout.item_common_header_footer : R.layout.item_common_header_footer_vertical, parent, false));
            this.mOrientation = orientation;
        }

        private void removeFromParentIfNeed(View view) {
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }

        /**
         * Binding the same view again does nothing. A new view replaces the container's contents.
         * Horizontal lists give it wrapped width and full height; vertical lists give it full
         * width and wrapped height.
         */
        public void bindView(View view) {
            if (view == null) {
                return;
            }
            if (view != null && !view.equals(mView)) {
                mView = view;
                mContainer.removeAllViews();
                removeFromParentIfNeed(view);
                if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                    mContainer.addView(view,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    mContainer.addView(view,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    public interface OnHeaderBindListener {
        public void onBindViewHolder(RecyclerView.ViewHolder holder);
    }

    public interface onBindViewHolderFinishListener {
        public void onBindViewHolderFinish();
    }

    /**
     * Forwards DiffUtil's list-index callbacks to the adapter's own methods, which add the header
     * offset.
     */
    private class MyListUPdateCallBack implements ListUpdateCallback {
        @Override
        public void onInserted(int position, int count) {
            CommonRecyclerViewAdapter.this.onInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            CommonRecyclerViewAdapter.this.onRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            CommonRecyclerViewAdapter.this.onMoved(fromPosition, fromPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            CommonRecyclerViewAdapter.this.onChanged(position, count, payload);
        }
    }

    /**
     * Holders that implement this have recycle called from onViewRecycled.
     */
    public interface Recycleable {
        void recycle();
    }

    @Override
    public void onViewRecycled(FeedFlowViewHolder holder) {
        if (holder != null) {
            if (holder instanceof FeedItemBaseViewObject.ViewHolder) {
                ViewObject viewObject = ((FeedItemBaseViewObject.ViewHolder) holder).bindedViewObject;
                if (viewObject != null) {
                    viewObject.onViewRecycled(holder);
                }
            }
            if (holder instanceof Recycleable) {
                ((Recycleable) holder).recycle();
            }
        }
        super.onViewRecycled(holder);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Nullable
    @Override
    public BaseViewObject<FeedFlowViewHolder> dataProvider(int position) {
        return getViewObject(position);
    }
}
