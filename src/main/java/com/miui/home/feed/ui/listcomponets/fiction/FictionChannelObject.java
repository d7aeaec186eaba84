/*
 * Builds a row of novel channel icons, one per entry in the model's tab list, spaced evenly across
 * the screen. On each bind the row is cleared and rebuilt. The widest entry is measured first, so
 * all icons get the same width, and the leftover screen width is split into equal gaps. Each icon
 * loads its circular banner and title and opens the entry's deep link on tap. Exposure callbacks
 * are overridden with an empty body.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.fiction.FictionChannelModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class FictionChannelObject extends AbstractFictionBaseViewObject<FictionChannelObject.ViewHolder> {

    private FictionChannelModel mData;
    private boolean hasShowReport = false;
    private final String EVENT_CATEGORY = "mi_novel_event";
    private final String EVENT_PATH = "mccMain-novel";

    public FictionChannelObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = (FictionChannelModel) data;
    }

    private void bindDataToViewHolder(@NonNull FictionChannelObject.ViewHolder holder) {
        if (mData != null && mData.getTabVoList() != null) {
            holder.bindObject = this;
            // The old icons are removed before rebuilding, so binding a recycled holder or
            // rebinding with payloads never duplicates icons.
            holder.mFictionChannelHeader.removeAllViews();
            int width = getMaxItemWidth();
            // The n icons of equal width leave n + 1 equal gaps, one before each icon and one
            // after the last. Example: screen 1080 px, width 150, four tabs gives (1080 - 600) / 5
            // = 96 px as each left margin. Integer division drops any remainder.
            int space = (DisplayUtil.getScreenWidth() - width * mData.getTabVoList().size()) / (mData.getTabVoList().size() + 1);
            for (int i = 0; i <= mData.getTabVoList().size() - 1; i++) {
                View itemView = getItemView(i);
                // The icon layout is inflated with a null parent, so its root layout attributes
                // are dropped. These params supply the common width and the computed gap instead.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = space;
                itemView.setLayoutParams(lp);
                holder.mFictionChannelHeader.addView(itemView);
            }
        }
    }

    private View getItemView(int position) {
        if (mData != null && mData.getTabVoList() != null) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_fiction_channel_icon, null);
            RelativeLayout fictionItem = (RelativeLayout) itemView.findViewById(R.id.rl_fiction_icon);
            ImageView fictionIcon = (ImageView) itemView.findViewById(R.id.image_fiction_icon);
            TextView fictionText = (TextView) itemView.findViewById(R.id.tv_fiction_icon);
            FictionChannelModel.ChannelItemModel model = mData.getTabVoList().get(position);
            if (model != null && !TextUtils.isEmpty(model.getBanner())) {
                ImageLoader.loadCircleImage(getContext(), model.getBanner(), fictionIcon);
            }
            if (model != null && !TextUtils.isEmpty(model.getTitle())) {
                fictionText.setText(model.getTitle());
            }
            fictionItem.setOnClickListener(v -> {
                // Returns early when QuickClickUtils.isQuick() is true. Otherwise the entry's deep
                // link, if it has one, is opened.
                if (QuickClickUtils.isQuick()) {
                    return;
                }
                if (model != null && !TextUtils.isEmpty(model.getDeepLink())) {
                    openBookDeepLink(model.getDeepLink());
                }
            });
            return itemView;
        }
        return null;
    }

    /**
     * Inflates a throwaway copy of the icon layout only to get its TextView paint, measures the
     * title (null counts as empty), and returns the larger of that and the dp_40 dimension,
     * truncated to an int.
     */
    private int getItemViewWidth(int position) {
        if (mData != null && mData.getTabVoList() != null) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_fiction_channel_icon, null);
            TextView fictionText = (TextView) itemView.findViewById(R.id.tv_fiction_icon);
            FictionChannelModel.ChannelItemModel model = mData.getTabVoList().get(position);
            return (int) Math.max(getContext().getResources().getDimension(R.dimen.dp_40), fictionText.getPaint().measureText(model.getTitle() == null ? "" : model.getTitle()));
        }
        return 0;
    }

    /**
     * Returns 0 when there is no model or tab list, and otherwise at least the dp_40 dimension.
     */
    private int getMaxItemWidth() {
        int width = 0;
        if (mData != null && mData.getTabVoList() != null) {
            for (int i = 0; i <= mData.getTabVoList().size() - 1; i++) {
                width = Math.max(width, getItemViewWidth(i));
            }
        }
        return width;
    }

    @Override
    public void onExpose() {
    }

    @Override
    public void onBindViewHolder(@NonNull FictionChannelObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        bindDataToViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull FictionChannelObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Any non-null payload list, even an empty one, causes a full rebuild of the icon row.
        if (payloads != null) {
            bindDataToViewHolder(holder);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fiction_channel_header;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private LinearLayout mFictionChannelHeader;
        private FictionChannelObject bindObject;

        public ViewHolder(View itemView) {
            super(itemView);
            mFictionChannelHeader = (LinearLayout) itemView.findViewById(R.id.ll_item_fiction_header);
        }
    }

}
