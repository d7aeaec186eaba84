/*
 * Builds a horizontal row of dialog actions from a list of DetailDialogModel. Each item is
 * inflated and given its title and icon from the model. On click it reports to the
 * OnClickListener, then dismisses the attached EntertainVideoDetailDialog when the model's
 * isDismiss flag is set. setDialog and setListener may come before or after initViews, because the
 * click handler reads both fields at click time.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.galterex.pro.animation.AnimConfig;
import com.qxr.feed.R;

import java.util.List;

public class EntertainVideoCommonDialogView extends LinearLayout {
    private EntertainVideoDetailDialog mDialog;
    private EntertainVideoCommonDialogView.OnClickListener mListener;
    private LayoutInflater mInflater;

    public EntertainVideoCommonDialogView(Context context) {
        this(context, null);
    }

    public EntertainVideoDetailDialog getDialog() {
        return this.mDialog;
    }

    public EntertainVideoCommonDialogView.OnClickListener getListener() {
        return this.mListener;
    }

    /**
     * Uses the default light theme.
     */
    public void initViews(List<DetailDialogModel> list) {
        initViews(list, false);
    }

    public void setDialog(EntertainVideoDetailDialog dialog) {
        this.mDialog = dialog;
    }

    public void setListener(EntertainVideoCommonDialogView.OnClickListener listener) {
        this.mListener = listener;
    }

    public EntertainVideoCommonDialogView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * A null list leaves the current items. A non-null list replaces all of them. Null entries are
     * skipped but still count as positions, so a null first entry means no item gets the start
     * padding.
     */
    public void initViews(List<DetailDialogModel> list, boolean isDarkFullScreenTheme) {
        if (list != null) {
            removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final DetailDialogModel detailDialogModel = list.get(i);
                if (detailDialogModel != null) {
                    View inflate = mInflater.inflate(R.layout.layout_detail_dialog_common, null);
                    TextView textView = (TextView) inflate.findViewById(R.id.tv_detail_common_title);
                    textView.setText(detailDialogModel.getTitleId());
                    // The dark theme forces white title text and also marks the title selected.
                    if (isDarkFullScreenTheme)
                        textView.setTextColor(textView.getContext().getResources().getColor(R.color.white, textView.getContext().getTheme()));
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_detail_common_icon);
                    imageView.setImageResource(detailDialogModel.getDrawableId());
                    textView.setSelected(isDarkFullScreenTheme);
                    inflate.setOnClickListener(view -> {
                        if (EntertainVideoCommonDialogView.this.mListener != null) {
                            EntertainVideoCommonDialogView.this.mListener.onItemClick(detailDialogModel);
                        }
                        if (mDialog != null && detailDialogModel.isDismiss) {
                            mDialog.dismiss();
                        }
                    });
                    miuix.animation.a.a(new View[]{}).a().b(inflate, new AnimConfig[0]);
                    // The outermost items get dp_23_33 padding on their outer side. A one-item
                    // list matches only the first branch, so it gets only start padding.
                    if (i == 0) {
                        float dimension = getResources().getDimension(R.dimen.dp_23_33);
                        inflate.setPadding((int) dimension, inflate.getPaddingTop(), inflate.getPaddingEnd(), inflate.getPaddingBottom());
                    } else if (i + 1 == list.size()) {
                        float dimension2 = getResources().getDimension(R.dimen.dp_23_33);
                        inflate.setPadding(inflate.getPaddingStart(), inflate.getPaddingTop(), (int) dimension2, inflate.getPaddingBottom());
                    }
                    addView(inflate);
                }
            }
        }
    }

    /**
     * Every constructor chains here, so mInflater is always set before initViews.
     */
    public EntertainVideoCommonDialogView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mInflater = LayoutInflater.from(context);
    }

    public interface OnClickListener {
        /**
         * The click handler ignores the returned value; dismissal depends only on the model's
         * isDismiss flag.
         */
        boolean onItemClick(DetailDialogModel detailDialogModel);
    }
}
