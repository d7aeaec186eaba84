/*
 * Renders a hot-tab group card that holds a horizontal list of child rows, one for each search
 * item in a HotTabSearchGroupModel. On the first bind the child list is built from the group data,
 * then handed to the holder's adapter, and later binds reuse that list. Each child gets its
 * 1-based position, and the group's hotType and hotName are copied onto its item. The holder's
 * reportShow leads to this object's reportShow, which reports at most once per object, while the
 * inner list reports visible children again each time scrolling stops. A click on the card raises
 * an action and sends a click event.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点tab搜索ViewObject
 */
public class HotTabVideoViewObject extends ViewObject<HotTabVideoViewObject.ViewHolder> {
    /**
     * Children are added only while this list is empty, so rebinding a recycled holder reuses the
     * same child objects instead of appending duplicates.
     */
    public List<BaseViewObject> mVOList = new ArrayList<>();
    /**
     * Set by reportShow, so the show report and the expose event go out at most once for this
     * object, however many holders or binds it has.
     */
    private boolean mIsReportO2OShow;

    public HotTabVideoViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_hottab_video;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Build the children only once; a group with no matching items leaves the list empty, so
        // it is scanned again on every bind.
        if (mVOList == null || mVOList.isEmpty()) {
            if (data != null && data instanceof HotTabSearchGroupModel) {
                List<HotTabSearchModel> searchHotTopItemVOS = ((HotTabSearchGroupModel) data).searchHotTopItemVOS;
                // Uses an index loop so the position can become the child's rank;
                // searchHotTopItemVOS must be non-null here.
                for (int i = 0; i < searchHotTopItemVOS.size(); i++) {
                    Object vo = searchHotTopItemVOS.get(i);
                    if (vo instanceof HotTabSearchModel) {
                        HotTabHorVideoViewObject hotTabHorVideoViewObject = new HotTabHorVideoViewObject(holder.itemView.getContext(), vo,
                                getActionDelegateFactory(), null);
                        // The rank is 1-based: the first item gets 1 and the third gets 3. The
                        // group's hotType and hotName are then written onto each item model, so
                        // every child sees its group's values.
                        hotTabHorVideoViewObject.localIndex = i + 1;
                        ((HotTabSearchModel) vo).hotType = ((HotTabSearchGroupModel) data).hotType;
                        ((HotTabSearchModel) vo).hotName = ((HotTabSearchGroupModel) data).hotName;
                        // Gives the child the same nh_path extra value that this card holds.
                        hotTabHorVideoViewObject.addExtraValue("nh_path", getStringExtraValue("nh_path"));
                        mVOList.add(hotTabHorVideoViewObject);
                    }
                }
            }
        }
        // Links the holder back to this object so the holder's reportShow reaches the once-only
        // reportShow below; rebinding a recycled holder replaces the link.
        holder.hotTabVideoViewObject = this;
        // Runs on every bind, even when the list was reused, because a recycled holder's adapter
        // may still hold another card's children.
        holder.mAdapter.setList(mVOList);
        holder.itemView.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Raises the action with the whole group model, not a single child item.
            raiseAction(R.id.ll_hot_home_news_root, data);
            OneTrackEvents.reportHotTabSearchClick("content_item_click", data);
        }
    };

    /**
     * Reports the inner list's visible items and one expose event for the group, then sets the
     * flag so that later calls do nothing.
     */
    private void reportShow(RecyclerView rv) {
        if (!mIsReportO2OShow) {
            UserActionsManager.getInstance().reportShowItems(rv);
            OneTrackEvents.reportHotTabSearchClick("content_item_expose", data);
            mIsReportO2OShow = true;
        }
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        private RecyclerView hot_video_rv;
        private HotTabVideoViewObject hotTabVideoViewObject;
        private CommonRecyclerViewAdapter mAdapter;
        public ViewHolder(View view) {
            super(view);
            hot_video_rv = view.findViewById(R.id.hot_video_rv);
            // Horizontal drags on the inner list do not take part in the outer feed's nested
            // scrolling.
            hot_video_rv.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hot_video_rv.setLayoutManager(layoutManager);
            mAdapter = new CommonRecyclerViewAdapter(hot_video_rv);
            hot_video_rv.setAdapter(mAdapter);
            hot_video_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // After a scroll settles, other children may be visible, so shown items are
                    // reported again; this path is not limited by the once-only flag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        UserActionsManager.getInstance().reportShowItems(hot_video_rv);
                    }
                }
            });
        }

        @Override
        public boolean isShowEnough() {
            // The card counts as shown once at least a third of it is visible.
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {
            // Skips the report when no object is bound yet or the view has no height, for example
            // before layout.
            if (hotTabVideoViewObject != null && itemView.getHeight() > 0) {
                hotTabVideoViewObject.reportShow(hot_video_rv);
            }
        }
    }
}
