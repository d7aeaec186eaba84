/*
 * Renders a video feed card as a six-column grid of thumbnail-and-title tiles, and each tile opens
 * its own deep link when tapped. The card object caches its column model and copies the card's
 * position onto every child model at construction. On each bind it hands the path extra and the
 * child list to a ColumnAdapter owned by the holder, so one grid and one adapter are built per
 * holder and reused across binds.
 */
package com.miui.home.feed.ui.listcomponets.mivideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.mivideo.MiVideoColumnModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class MiVideoColumnObject extends FeedItemBaseViewObject<MiVideoColumnObject.ViewHolder> {
    private static final String TAG = "MiVideoColumnObject";

    private MiVideoColumnModel mData;

    public MiVideoColumnObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        mData = (MiVideoColumnModel) object;
        // The model must return a non-null item list here, since the loop iterates it directly;
        // each child is given the card's item position so every tile holds the same position as
        // its card.
        for (MiVideoModel miVideoModel : mData.getMiVideoItems()) {
            miVideoModel.setItemPosition(mData.getItemPosition());
        }
    }

    @Override
    protected void reportShow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.mivideo_column;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.adapter.setPath(getStringExtraValue("nh_path"));
        // The adapter keeps the model's own list by reference, and setList redraws the whole grid
        // on every card bind.
        holder.adapter.setList(mData.getMiVideoItems());
    }


    static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        public RecyclerView recyclerView;
        private ColumnAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_column);
            // Turning off nested scrolling keeps the inner grid out of the outer feed's scroll
            // handling, so the feed scrolls as one list.
            recyclerView.setNestedScrollingEnabled(false);
            Context context = itemView.getContext();
            // Six spans per row with one span per tile: eight tiles, for example, lay out as a row
            // of six and a row of two.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
            recyclerView.setLayoutManager(layoutManager);
            // The layout manager and adapter are created once in the holder constructor, so a bind
            // only swaps data and never rebuilds the grid.
            adapter = new ColumnAdapter();
            recyclerView.setAdapter(adapter);
        }
    }


    static class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ViewHolder> {


        private List<MiVideoModel> mList;

        private String mPath;

        @Override
        public int getItemCount() {
            // A null list, as before the first setList call, counts as zero tiles, so
            // onBindViewHolder is never asked to index a missing list.
            if (mList == null || mList.isEmpty()) {
                return 0;
            }

            return mList.size();
        }

        public void setList(List<MiVideoModel> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void setPath(String path) {
            mPath = path;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mivideo_column_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            MiVideoModel model = mList.get(position);
            ImageLoader.loadRoundImage(holder.itemView.getContext(), model.getImageUrl(), holder.ivMiVideo);
            holder.tvMiVideo.setText(model.getTitle());
            // The listener is replaced on every bind so a recycled tile opens the link of the
            // model it now shows, and isFastClick drops quick repeat taps.
            holder.itemView.setOnClickListener(view -> {
                if (!PlayerUtils.isFastClick()) {
                    AppUtil.openMiVideoDeepLink(holder.itemView.getContext(), model.getDeeplink());
                }
            });
        }

        class ViewHolder extends BaseViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
                ivMiVideo = (ImageView) itemView.findViewById(R.id.iv_mivideo_column);
                // animation setup on the item view
                miuix.animation.a.a(new View[]{}).a().b(itemView, new com.galterex.pro.anim.AnimConfig[0]);
                tvMiVideo = (TextView) itemView.findViewById(R.id.tv_mivideo_column);
            }

            private ImageView ivMiVideo;
            private TextView tvMiVideo;

        }
    }


}
