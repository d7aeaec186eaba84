/*
 * List item for the empty or failed-load state, shown with the no-data layout. The constructors
 * choose between a tip-only mode and a reload mode. In tip-only mode the reload button is hidden
 * and a given string is shown. In reload mode the button raises the item_action_reload action
 * through onClick, and one constructor also sets a custom background color. On bind, realNoData
 * switches between the no-data and network-error images and, in reload mode, the text. A nonzero
 * top margin moves the image container down.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class EmptyDataViewObject extends ViewObject<EmptyDataViewObject.ViewHolder> implements View.OnClickListener {

    /**
     * When true, bind hides the reload button and shows mTipTextResId. Only the tip constructors
     * set it.
     */
    private boolean isOnlyEmptyTip;
    private int mTipTextResId;
    /**
     * Zero keeps the layout's own margins.
     */
    private int mTopMargin;
    //显示无数据页面
    private boolean realNoData;
    /**
     * Zero keeps the layout's background. Any other value also switches the text to the
     * white80_no_dark color.
     */
    private int bgColor;

    public EmptyDataViewObject(Context context, ActionDelegateFactory actionDelegateFactory) {
        // No data object is bound, so the view depends only on the fields of this class.
        super(context, null, actionDelegateFactory, null);
    }

    public EmptyDataViewObject(Context context, boolean isOnlyEmptyTip, int tipTextResId) {
        super(context, null, null, null);
        this.isOnlyEmptyTip = isOnlyEmptyTip;
        this.mTipTextResId = tipTextResId;
    }

    public EmptyDataViewObject(Context context, boolean isOnlyEmptyTip, int tipTextResId, int topmargin) {
        this(context, isOnlyEmptyTip, tipTextResId);
        this.mTopMargin = topmargin;
    }

    public EmptyDataViewObject(Context context) {
        super(context, null, new ActionDelegateProvider(), null);
    }

    public EmptyDataViewObject(Context context, ActionDelegateFactory factory, int color) {
        super(context, null, factory, null);
        bgColor = color;
    }


    /**
     * Set on the whole item in reload mode, so taps outside the button are taken by the item and
     * do nothing.
     */
    private View.OnClickListener emptyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.item_view_no_data;
    }

    @Override
    public void onClick(View view) {
        raiseAction(R.id.item_action_reload);
    }

    public void setRealNoData(boolean realNoData) {
        this.realNoData = realNoData;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (mTopMargin != 0) {
            // The container's layout params must be margin params. The top margin is set and the
            // other three margins are reset to 0.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.imageConatiner.getLayoutParams();
            layoutParams.setMargins(0, mTopMargin, 0, 0);
            holder.imageConatiner.setLayoutParams(layoutParams);
        }
        if (isOnlyEmptyTip) {
            holder.reloadButton.setVisibility(View.GONE);
            holder.contentText.setText(mTipTextResId);
        } else {
            holder.reloadButton.setOnClickListener(this);

            holder.itemView.setOnClickListener(emptyOnClickListener);
            // Without realNoData, reload mode keeps the layout's default text.
            if (realNoData) {
                holder.contentText.setText(R.string.no_data_error_really);
            }
        }
        if (realNoData) {
            holder.ivNetError.setVisibility(View.GONE);
            holder.ivNoData.setVisibility(View.VISIBLE);
        } else {
            holder.ivNetError.setVisibility(View.VISIBLE);
            holder.ivNoData.setVisibility(View.GONE);
        }
        if(bgColor != 0){
            holder.bg.setBackgroundColor(bgColor);
            holder.contentText.setTextColor(getContext().getColor(R.color.white80_no_dark));
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        private ImageView ivNetError;
        private ImageView ivNoData;
        private Button reloadButton;
        private TextView contentText;
        private LinearLayout bg;
        private RelativeLayout imageConatiner;

        public ViewHolder(View itemView) {
            super(itemView);
            ivNetError = itemView.findViewById(R.id.iv_net_error);
            ivNoData = itemView.findViewById(R.id.iv_no_data);
            reloadButton = itemView.findViewById(R.id.reload);
            contentText = itemView.findViewById(com.kwad.sdk.R.id.content);
            bg = itemView.findViewById(R.id.ll_bg);
            imageConatiner = itemView.findViewById(R.id.image_container);
        }
    }
}
