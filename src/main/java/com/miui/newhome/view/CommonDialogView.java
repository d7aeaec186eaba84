/*
 * Builds a row of icon-and-title entries from a list of dialog models and sets its own padding and
 * gravity by list size. A click goes first to the plain listener, then dismisses the attached
 * dialog when the item's isDismiss is set, and last reaches the lite listener with the dialog, the
 * clicked view and the item. setList casts this view's layout params to FrameLayout.LayoutParams,
 * so the view must already be attached to a FrameLayout parent when it is called.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.view.dialog.DetailDialog;
import com.galterex.pro.anim.AnimConfig;
import com.qxr.feed.R;

import java.util.List;

public class CommonDialogView extends LinearLayout {

    private LayoutInflater mInflater;
    private OnClickListener mListener;
    private DetailDialog mDialog;
    private CommonDialogView.OnLiteClickListener onLiteClickListener;

    public interface OnClickListener {

        /**
         * item 点击事件。
         */
        boolean onItemClick(DetailDialogModel item);
    }

    /**
     * Gets the dialog and the clicked view as well as the item, after the plain listener and any
     * dismissal.
     */
    public interface OnLiteClickListener {

        /**
         * item 点击事件。
         */
        boolean onItemClick(DetailDialog detailDialog, View view, DetailDialogModel item);
    }

    public CommonDialogView(Context context) {
        this(context, null);
    }

    public CommonDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        mInflater = LayoutInflater.from(context);
    }

    public DetailDialog getDialog() {
        return mDialog;
    }

    public OnClickListener getListener() {
        return mListener;
    }

    public void setDialog(DetailDialog dialog) {
        this.mDialog = dialog;
    }

    public void setList(List<DetailDialogModel> list) {
        setList(list,false);
    }
    public void setList(List<DetailDialogModel> list,boolean shareDialog) {
        // A null list leaves the current entries, padding and gravity as they are.
        if (list == null) {
            return;
        }
        removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            final DetailDialogModel item = list.get(j);
            // Null items get no entry but still count in list.size() for the padding and gravity
            // below.
            if (item != null) {
                View itemView = mInflater.inflate(R.layout.layout_detail_dialog_common,null);
                TextView tvTitle = itemView.findViewById(R.id.tv_detail_common_title);
                tvTitle.setText(item.getTitleId());
                // Share dialogs draw titles in white.
                if (shareDialog) {
                    tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.white, tvTitle.getContext().getTheme()));
                }
                ImageView iconView = itemView.findViewById(R.id.iv_detail_common_icon);
                iconView.setImageResource(item.getDrawableId());
                itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onItemClick(item);
                    }
                    if (mDialog != null && item.isDismiss) {
                        mDialog.dismiss();
                    }
                    if (onLiteClickListener != null) {
                        onLiteClickListener.onItemClick(mDialog, v, item);
                    }
                });
                miuix.animation.a.a(new View[]{}).a().b(itemView, new AnimConfig[0]);
                addView(itemView);
            }
        }
        // With more than four entries, dp_15 of horizontal padding goes on each side while top and
        // bottom padding stay as they are.
        if(list.size() > 4){
            setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15), getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.dp_15), getPaddingBottom());
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Lists of four or fewer are centered horizontally; five or more keep no gravity. For
        // example, three items are centered with padding unchanged, and six items get the side
        // padding and no centering.
        layoutParams.gravity = list.size() < 5 ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY;
        setLayoutParams(layoutParams);
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }
    public void setLiteListener(OnLiteClickListener listener) {
        onLiteClickListener = listener;
    }
}
