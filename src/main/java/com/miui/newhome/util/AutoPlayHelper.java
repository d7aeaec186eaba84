/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager. Each time the list settles, it
 * starts playback on an auto-playable holder (on Wi-Fi only) and reports a content_slide event
 * with the scroll direction and the item at the last visible position. Auto-playable holders
 * implement IAutoPlayAble, and getAutoPlayAbleItem scans the visible range for both start and
 * pause. mCurrentPosition carries the last reported position from one idle event to the next.
 */
package com.miui.newhome.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;

import java.util.HashMap;

public class AutoPlayHelper extends RecyclerView.OnScrollListener {
    public static final String TAG = "AutoPlayHelper";
    //自动播放的条件 1.滑动结束 2.移动的当前posision的view，看是否要自动播放 3.滑动的时候，最后一次被设置为显示的播放器需要停止播放

    private int mCurrentPosition = -1;

    /**
     * Reused for every report; only the slide_orientation entry is overwritten each time.
     */
    private HashMap<String, Object> paramsMap = new HashMap<>();



    public interface IAutoPlayAble {
        void play();

        boolean isPlaying();

        void pause();


        boolean isVisable();

        void onPlayCancel();


        void onEnd();

        default void checkStop() {

        }
    }

    /**
     * Returns -1 for any layout manager that is not a LinearLayoutManager, which suppresses the
     * slide report.
     */
    private int findLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.findLastVisibleItemPosition();
        }
        return -1;

    }

    private IAutoPlayAble getAutoPlayAbleItem(RecyclerView recyclerView, boolean checkStop) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int position = firstVisibleItemPosition;
            // Returns the first holder in the visible range that matches; positions with no bound
            // holder, or with a holder that is not IAutoPlayAble, are skipped.
            while (position <= lastVisibleItemPosition) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof IAutoPlayAble) {
                    IAutoPlayAble playAble = (IAutoPlayAble) viewHolder;
                    if (checkStop) {
                        playAble.checkStop();
                    }
                    // With checkStop it wants the first holder whose isVisable is true, and calls
                    // checkStop on each playable holder up to and including that one; without
                    // checkStop it wants the first holder that is not visible.
                    if ((checkStop && playAble.isVisable()) || (!checkStop && !playAble.isVisable())) {
                        return playAble;
                    }
                }
                position++;
            }
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //check play
            startAutoPlay(recyclerView);

            int lastPosition = findLastVisibleItemPosition(recyclerView);
            // Reports only when the last visible position has moved since the previous report;
            // because mCurrentPosition starts at -1, the first idle event with a found position
            // reports.
            if (lastPosition != -1 && mCurrentPosition != lastPosition) {
                CommonRecyclerViewAdapter adapter = (CommonRecyclerViewAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    // A last position of 8 after 5 gives "up", and 5 after 8 gives "down"; the
                    // first report, starting from -1, is "up".
                    if (mCurrentPosition > lastPosition) {
                        paramsMap.put("slide_orientation", "down");
                    }
                    else {
                        paramsMap.put("slide_orientation", "up");
                    }
                    int position = lastPosition;
                    // For example, with 10 data items a last position of 10 reads item 9 instead.
                    if (position == adapter.getDataListSize()) {//位置超出数据范围时取前一项
                        position--;
                    }
                    Object item = adapter.getData(position);
                    if (item instanceof HomeBaseModel) {
                        OneTrackEvents.reportEvent("content_slide", (HomeBaseModel) item,paramsMap );
                    }
                }
                mCurrentPosition = lastPosition;
            }
        }
    }
    public void pauseAutoPlay(RecyclerView recyclerView) {
        try {
            // Pauses the first playable holder that reports itself as not visible; exceptions are
            // swallowed.
            IAutoPlayAble autoPlayAbleItem = getAutoPlayAbleItem(recyclerView, false);
            if (autoPlayAbleItem != null) {
                autoPlayAbleItem.pause();
            }
        } catch (Exception e) {
        }
    }
    public void startAutoPlay(RecyclerView recyclerView) {
        // 仅wifi展示自动播放
        NetworkUtil.NetWorkStatus netWorkStatus = NetworkUtil.getSavedNetWorkStatus();
        // Uses the saved network status; when none is saved, nothing plays.
        if (netWorkStatus == null || !netWorkStatus.isWifiConnected()) {
            return;
        }

        try {
            IAutoPlayAble autoPlayAbleItem = getAutoPlayAbleItem(recyclerView, true);
            if (autoPlayAbleItem != null && autoPlayAbleItem.isVisable()) {
                    autoPlayAbleItem.play();
                }
        } catch (Exception e) {
        }
    }
}
