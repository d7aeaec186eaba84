/*
 * Builds a vertical list of text rows, one for each item whose visibleContent is not empty. A row
 * click passes the type set by setType and the item to the listener, then dismisses the attached
 * dialog if one is set. Listener, type and dialog are read at click time, so they may be set
 * before or after setList.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.DialogItemContent;
import com.miui.newhome.view.dialog.DetailSecondaryDialog;
import com.qxr.feed.R;

import java.util.List;

public class CommonDialogVerticalView extends LinearLayout {

    private LayoutInflater mInflater;
    private OnClickListener mListener;
    private DetailDialogModel.TYPE mType;
    private DetailSecondaryDialog mDialog;

    /**
     * Its boolean result is ignored by this view.
     */
    public interface OnClickListener {

        /**
         * item 点击事件。
         */
        boolean onItemClick(DetailDialogModel.TYPE type, DialogItemContent item);
    }

    public CommonDialogVerticalView(Context context) {
        this(context, null);
    }

    public CommonDialogVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDialogVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        mInflater = LayoutInflater.from(context);
    }

    public DetailSecondaryDialog getDialog() {
        return mDialog;
    }

    public OnClickListener getListener() {
        return mListener;
    }

    public void setDialog(DetailSecondaryDialog dialog) {
        this.mDialog = dialog;
    }

    public void setList(List<DialogItemContent> list) {
        setList(list,false);
    }
    public void setList(List<DialogItemContent> list,boolean shareDialog) {
        // A null list leaves the current rows in place; any other list replaces all rows.
        if (list == null) {
            return;
        }
        removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            final DialogItemContent item = list.get(j);
            String visibleContent = list.get(j).visibleContent;
            // Items with null or empty text get no row.
            if (!TextUtils.isEmpty(visibleContent)) {
                // Inflating with no parent drops the XML root's layout params, so each row takes
                // default LinearLayout params when added.
                View itemView = mInflater.inflate(R.layout.layout_detail_secondary_dialog_common,null);
                TextView tvTitle = itemView.findViewById(R.id.tv_detail_common_title);
                View line = itemView.findViewById(R.id.line_detail_dialog);
                // The divider is hidden on every row.
                line.setVisibility(GONE);
                tvTitle.setText(visibleContent);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(mType, item);
                        }
                        // The listener runs before the dialog closes.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
                addView(itemView);
            }
        } }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setType(DetailDialogModel.TYPE type) {
        this.mType = type;
    }
}
