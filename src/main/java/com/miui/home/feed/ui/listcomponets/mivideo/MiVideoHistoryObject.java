/*
 * Shows a horizontal strip of recently watched videos under a header that opens the full history
 * through a deep-link constant. It extends the plain ViewObject, so binding does no base-class
 * work: it sets the header click and hands the model's video list to a HistoryAdapter owned by the
 * holder. Each tile shows a poster, a title and a watched percentage computed from offset and
 * duration, and opens its own video URI when tapped.
 */
package com.miui.home.feed.ui.listcomponets.mivideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.mivideo.MiVideoHistoryModel;
import com.miui.home.feed.ui.listcomponets.circle.CircleListDivider;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.history.VideoHistoryItem;
import com.qxr.feed.R;

import java.util.List;

public class MiVideoHistoryObject extends ViewObject<MiVideoHistoryObject.ViewHolder> {
    private static final String DEEPLINK_HISTORY = "";

    private MiVideoHistoryModel mData;

    public MiVideoHistoryObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        mData = (MiVideoHistoryModel) object;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mivideo_history;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder){
        // The header tap is throttled with isFastClick so quick repeat taps do not each open the
        // history link.
        holder.llHistory.setOnClickListener(view -> {
            if (!PlayerUtils.isFastClick()) {
                AppUtil.openMiVideoDeepLink(holder.llHistory.getContext(), DEEPLINK_HISTORY);
            }
        });
        // The adapter keeps the model's list by reference and redraws every tile on each bind.
        holder.adapter.setList(mData.getVideos());
    }


    static class ViewHolder extends BaseViewHolder {

        public LinearLayout llHistory;
        public RecyclerView recyclerView;
        private RecyclerView.ItemDecoration decoration;
        private HistoryAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_history);
            // Nested scrolling is off so the horizontal strip does not take part in the outer
            // feed's scroll.
            recyclerView.setNestedScrollingEnabled(false);

            llHistory = (LinearLayout) itemView.findViewById(R.id.ll_history);
            Context context = itemView.getContext();
            // The divider is built for horizontal lists with a 7dp gap in the white_mcc color,
            // matching the strip orientation set below.
            decoration = new CircleListDivider(context, LinearLayoutManager.HORIZONTAL, context.getResources().getDimensionPixelSize(R.dimen.dp_7), context.getColor(R.color.white_mcc));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            // The decoration is added once in the constructor; adding it on bind would stack
            // another divider each time and widen the gaps.
            recyclerView.addItemDecoration(decoration);
            adapter = new HistoryAdapter();
            recyclerView.setAdapter(adapter);

        }
    }


    static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {


        private List<VideoHistoryItem> mList;

        @Override
        public int getItemCount() {
            // A null list, as before the first setList call, counts as zero tiles.
            if (mList == null || mList.isEmpty()) {
                return 0;
            }

            return mList.size();
        }

        public void setList(List<VideoHistoryItem> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mivideo_history_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            final VideoHistoryItem model = mList.get(position);
            ImageLoader.loadImage(context, model.getPoster(), holder.ivMiVideo);
            holder.tvMiVideo.setText(model.getTitle());

            // A zero duration would divide by zero, so that case shows 0 percent. Otherwise the
            // share is offset times 100 over duration, truncated by the int cast: an offset of
            // 45000 with a duration of 180000 gives 4500000 / 180000 = 25.
            if (model.getDuration() != 0){
                int percent = (int)(model.getOffset() * 100L / model.getDuration());
                holder.tvMiVideoNum.setText(String.format(context.getString(R.string.mivideo_history_percent), percent));
            }else{
                holder.tvMiVideoNum.setText(String.format(context.getString(R.string.mivideo_history_percent), 0));
            }
            // Tile taps open the item's own video URI without the fast-click check, and the lambda
            // captures this bind's model so a recycled tile opens the video it now shows.
            holder.itemView.setOnClickListener(view -> {

                AppUtil.openMiVideoDeepLink(holder.itemView.getContext(), model.getVideoUri());
            });
        }

        class ViewHolder extends BaseViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
                ivMiVideo = (ImageView) itemView.findViewById(R.id.iv_mivideo);
                tvMiVideoNum = (TextView) itemView.findViewById(R.id.tv_mivideo_num);
                tvMiVideo = (TextView) itemView.findViewById(R.id.tv_mivideo_title);
            }

            private ImageView ivMiVideo;
            private TextView tvMiVideoNum;
            private TextView tvMiVideo;

        }
    }


}
