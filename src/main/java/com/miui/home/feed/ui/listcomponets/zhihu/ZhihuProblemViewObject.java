/*
 * Renders the question header above a list of answers: the HTML title, a two-line collapsible HTML
 * description, the answer count and a label showing the current sort order. The sort order is
 * stored in private SharedPreferences under "sort_type" (0 for score, 1 for time) and is read
 * again at each bind. Tapping the label opens a single-choice dialog. Picking a different order
 * saves it, raises an action with the label's view id and notifies with the label view itself, so
 * the payload bind only rewrites the label text. expandProblem remembers that the description was
 * expanded, so rebinds keep it open.
 */
package com.miui.home.feed.ui.listcomponets.zhihu;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.zhihu.ZhihuProblem;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

import miuix.appcompat.app.AlertDialog;

public class ZhihuProblemViewObject extends ViewObject<ZhihuProblemViewObject.ViewHolder> {

    /**
     * These values double as the dialog's item indexes: index 0 is the score entry and index 1 the
     * time entry.
     */
    public final static int SORT_TYPE_SCORE = 0;
    public final static int SORT_TYPE_TIME = 1;

    private ZhihuProblem mData;
    private SharedPreferences mConfig;
    private int sortType = SORT_TYPE_SCORE;
    /**
     * Set once the user expands the description and never cleared here, so later binds keep it
     * expanded with the button hidden.
     */
    private boolean expandProblem = false;

    public static class ViewHolder extends BaseViewHolder {
        public TextView title;
        public CollapsibleTextLayout summary;
        public TextView anwserCount;
        public TextView sortTypeIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.summary = (CollapsibleTextLayout) itemView.findViewById(R.id.summary);
            summary.setmExtensibleStateText(itemView.getResources().getString(R.string.expand_question));
            summary.setCllapsibleStateText("");
            this.anwserCount = (TextView) itemView.findViewById(R.id.tv_anwser_count);
            this.sortTypeIndicator = (TextView) itemView.findViewById(R.id.sort_type);
        }
    }

    public ZhihuProblemViewObject(Context c, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(c, data, actionDelegateFactory, viewObjectFactory);
        mData = (ZhihuProblem) data;
        mConfig = c.getSharedPreferences("zhihui_anwser_sort_type", Context.MODE_PRIVATE);
    }

    public void onSortButtonClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        Resources resources = view.getResources();
        builder.setTitle(resources.getString(R.string.sort_type));
        builder.setSingleChoiceItems(new CharSequence[]{resources.getString(R.string.sort_type_score), resources.getString(R.string.sort_type_time)},
                mConfig.getInt("sort_type", SORT_TYPE_SCORE), (dialog, which) -> {
                    if (mConfig.getInt("sort_type", SORT_TYPE_SCORE) != which) {
                        mConfig.edit().putInt("sort_type", which).apply();
                        raiseAction(view.getId());
                        // The clicked view is the payload, which the payload overload matches by
                        // identity.
                        notifyChanged(view);
                    }
                    dialog.dismiss();
                });
        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        if (mData == null) {
            return;
        }
        viewHolder.title.setText(Html.fromHtml(mData.title));
        viewHolder.summary.setCollpasMaxLines(2);
        viewHolder.summary.setText(Html.fromHtml(mData.content));
        viewHolder.anwserCount.setText(getContext().getResources().getQuantityString(R.plurals.zhihu_anwser_count, mData.anwserCount, mData.anwserCount));
        viewHolder.summary.setExpand(expandProblem);
        if (expandProblem) {
            viewHolder.summary.setHideExpandButton(true);
        }
        viewHolder.sortTypeIndicator.setText(mConfig.getInt("sort_type", SORT_TYPE_SCORE) == SORT_TYPE_SCORE ? R.string.sort_type_score : R.string.sort_type_time);
        viewHolder.sortTypeIndicator.setOnClickListener((view) -> {
            onSortButtonClicked(view);
        });
        viewHolder.summary.getCollapsButton().setOnClickListener((v) -> {
            // Reads the item's top before expanding, because expanding changes the layout. On API
            // levels below N_MR1 with a linear layout manager, adapter position 0 is then scrolled
            // back to this saved offset.
            int topOffset = viewHolder.itemView.getTop();
            viewHolder.summary.setExpand(true);
            viewHolder.summary.setHideExpandButton(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && getAdapter() != null && getAdapter().getRecyclerView() != null
                    && getAdapter().getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getAdapter().getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, topOffset);
            }
            expandProblem = true;
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        for (Object payload : payloads) {
            // Identity comparison: only the exact label view passed through notifyChanged
            // refreshes the text.
            if (viewHolder.sortTypeIndicator == payload) {
                viewHolder.sortTypeIndicator.setText(mConfig.getInt("sort_type", SORT_TYPE_SCORE) == SORT_TYPE_SCORE ? R.string.sort_type_score : R.string.sort_type_time);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhihu_problem;
    }


}
