/*
 * Renders one game card in a detail list: icon, name, a description with an optional gift or
 * download badge, and an install-button label. Clicking the card raises an action that carries the
 * game data. A full bind sets the card width and fills every view, then registers this object for
 * lifecycle notices. When the host context resumes, onLifeCycleNotify calls notifyChanged, and the
 * payload bind refreshes only the button label. The nested holder looks up its views once and
 * judges exposure by how much of the card is visible.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class DetailItemGameViewObject extends ViewObject<DetailItemGameViewObject.ViewHolder>
        implements ViewObject.LifeCycleNotify {

    /**
     * Card width in pixels for cards shown side by side, read once from the dp_276 dimension.
     */
    private final int mItemWidth;
    private final int mGrayColor;
    private final int mGameDesColor;
    private String mGameButtonText;
    /**
     * The owner sets this before binding; true makes the card span the full parent width instead
     * of mItemWidth.
     */
    public boolean isOnlyOne;

    /**
     * One listener is shared across binds, and it raises rl_game_root with whatever getData
     * returns at the moment of the click.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            raiseAction(R.id.rl_game_root, getData());
        }
    };

    public DetailItemGameViewObject(Context context, Object data,
                                    ActionDelegateFactory actionFactory,
                                    ViewObjectFactory viewObjectFactory) {
        super(context, data, actionFactory, viewObjectFactory);
        mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_276);
        mGrayColor = context.getResources().getColor(R.color.black_30, context.getTheme());
        mGameDesColor = context.getResources().getColor(R.color.game_des, context.getTheme());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_item_game_view;
    }

    @Override
    public void onLifeCycleNotify(ViewObject receiver, LifeCycleNotifyType type) {
        // Refresh the button text when the hosting context resumes
        switch (type) {
            case onContextResume:
                notifyChanged();
                break;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (getData() == null) {
            return;
        }
        // Layout params are rewritten only when the width differs, so rebinding in the same mode
        // starts no new layout pass. For example, a recycled holder left at MATCH_PARENT (-1) by a
        // single-card bind gets mItemWidth when it is reused among several cards.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (isOnlyOne) {
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else if (layoutParams.width != mItemWidth) {
            layoutParams.width = mItemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }

        DetailGameInfo data = (DetailGameInfo) getData();
        ImageLoader.loadRoundImage(holder.itemView.getContext(),
                data.gameIcon, R.drawable.shape_game_icon_bg, holder.iv);
        holder.tv_title.setText(data.gameName);

        // The gift flag is tested first, so a game flagged for both badges shows the gift icon in
        // the game_des color. With neither flag the badge is hidden and the description color
        // stays as it was.
        if (data.isShowGiftIcon()) {
            holder.iv_gift.setVisibility(View.VISIBLE);
            holder.iv_gift.setImageResource(R.drawable.ic_game_gift);
            holder.tv_des.setTextColor(mGameDesColor);
        } else if (data.isShowDownLoadIcon()) {
            holder.iv_gift.setVisibility(View.VISIBLE);
            holder.iv_gift.setImageResource(R.drawable.ic_game_download);
            holder.tv_des.setTextColor(mGrayColor);
        } else {
            holder.iv_gift.setVisibility(View.GONE);
        }

        holder.tv_des.setText(data.cardDesc);
        // The label is worked out from the holder's context and recomputed on every bind, not read
        // back from the field.
        mGameButtonText = data.getGameButtonText(holder.itemView.getContext());
        holder.tv_install.setText(mGameButtonText);

        holder.bindedViewObject = this;
        // This runs on every full bind, after the views are filled, so a later context resume can
        // refresh the label.
        registerLifeCycleNotify(this);
        holder.itemView.setOnClickListener(mOnClickListener);
    }


    /**
     * This is a partial rebind: it skips width, image and badges and recomputes only the install
     * label.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        if (getData() != null) {
            mGameButtonText = ((DetailGameInfo) getData()).getGameButtonText(holder.itemView.getContext());
            holder.tv_install.setText(mGameButtonText);
        }
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public final ImageView iv;
        public final TextView tv_install;
        public final TextView tv_des;
        public final TextView tv_title;
        public final ImageView iv_gift;
        /**
         * A back reference, set on full bind, that lets holder-side code reach the bound view
         * object.
         */
        public DetailItemGameViewObject bindedViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            iv_gift = itemView.findViewById(R.id.iv_gift);
            tv_install = itemView.findViewById(R.id.tv_install);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_des = itemView.findViewById(R.id.tv_des);
        }

        /**
         * Exposure counts once ViewUtil.isViewShowOneThird accepts the card's visible area.
         */
        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {

        }
    }
}
