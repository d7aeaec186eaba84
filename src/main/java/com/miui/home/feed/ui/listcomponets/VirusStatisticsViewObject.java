/*
 * Binds a feed card that shows a statistics table: a title, an update time, a source name with its
 * icon, and up to four rows of five text cells. Binding fills the header views, then lays out the
 * table row by row. Long cell text is shrunk from a per-cell cached original size, so repeated
 * binds of a recycled holder do not compound the shrink. A tap opens the model's deep link, and
 * the footer type chooses which of two dividers is shown.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.VirusStatisticsModel;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class VirusStatisticsViewObject extends FeedItemBaseViewObject<VirusStatisticsViewObject.ViewHolder> {

    /**
     * Stays null when the constructor's data is not a VirusStatisticsModel, and binding then does
     * nothing.
     */
    private VirusStatisticsModel mModel;
    /**
     * Number of characters a cell can hold at its original text size; longer content is shrunk.
     */
    private int defaultLength;

    public VirusStatisticsViewObject(Context context, Object o, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, o, actionDelegateFactory, viewObjectFactory);
        if (mData instanceof VirusStatisticsModel) {
            mModel = (VirusStatisticsModel) mData;
        }
        defaultLength = 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_virus_statistics;
    }

    @Override
    public void onBindViewHolder(VirusStatisticsViewObject.ViewHolder holder) {
        // Returning here also skips the base class binding, so a card without a model or table
        // gets no binding at all.
        if (mModel == null || mModel.tableInfo == null) {
            return;
        }
        super.onBindViewHolder(holder);
        VirusStatisticsModel.TableInfo tableInfo = mModel.tableInfo;
        holder.title.setText(tableInfo.name);
        holder.updateTime.setText(tableInfo.time);
        holder.sourceName.setText(tableInfo.sourceSlogan);
        // The icon is loaded into the ImageView field named sourceSlogan, while the slogan text
        // goes to sourceName.
        ImageLoader.loadImage(getContext(), tableInfo.sourceIcon, holder.sourceSlogan);
        updateTable(holder, tableInfo);
        holder.itemView.setOnClickListener((view) -> AppUtil.openDeepLink(getContext(), tableInfo.action));
        // A null footer takes the else branch and shows the plain divider.
        if (mModel.getFooter() != null && mModel.getFooter().type == FooterModel.FooterType.NONE) {
            holder.divider.setVisibility(View.GONE);
            holder.grayDivider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.grayDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves every child view once per inflated item view, so binding needs no lookups.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private TextView title;
        private TextView updateTime;
        private TextView sourceName;
        private ImageView sourceSlogan;

        private View tableLayout;
        /**
         * The array sizes set the table's capacity: four rows and five columns; updateTable reads
         * its limits from these lengths.
         */
        private View[] tableRows = new View[4];
        private TextView[][] table = new TextView[4][5];
        /**
         * Original pixel text size of each cell, read on first use; zero means not read yet.
         */
        private float[][] textSizes = new float[4][5];

        private View divider;
        private View grayDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            updateTime = itemView.findViewById(R.id.tv_time);
            sourceName = itemView.findViewById(R.id.tv_source);
            sourceSlogan = itemView.findViewById(R.id.iv_source);

            tableLayout = itemView.findViewById(R.id.tl_table);
            tableRows[0] = itemView.findViewById(R.id.tr_row_0);
            tableRows[1] = itemView.findViewById(R.id.tr_row_1);
            tableRows[2] = itemView.findViewById(R.id.tr_row_2);
            tableRows[3] = itemView.findViewById(R.id.tr_row_3);

            table[0][0] = itemView.findViewById(R.id.tv_0_0);
            table[0][1] = itemView.findViewById(R.id.tv_0_1);
            table[0][2] = itemView.findViewById(R.id.tv_0_2);
            table[0][3] = itemView.findViewById(R.id.tv_0_3);
            table[0][4] = itemView.findViewById(R.id.tv_0_4);

            table[1][0] = itemView.findViewById(R.id.tv_1_0);
            table[1][1] = itemView.findViewById(R.id.tv_1_1);
            table[1][2] = itemView.findViewById(R.id.tv_1_2);
            table[1][3] = itemView.findViewById(R.id.tv_1_3);
            table[1][4] = itemView.findViewById(R.id.tv_1_4);

            table[2][0] = itemView.findViewById(R.id.tv_2_0);
            table[2][1] = itemView.findViewById(R.id.tv_2_1);
            table[2][2] = itemView.findViewById(R.id.tv_2_2);
            table[2][3] = itemView.findViewById(R.id.tv_2_3);
            table[2][4] = itemView.findViewById(R.id.tv_2_4);

            table[3][0] = itemView.findViewById(R.id.tv_3_0);
            table[3][1] = itemView.findViewById(R.id.tv_3_1);
            table[3][2] = itemView.findViewById(R.id.tv_3_2);
            table[3][3] = itemView.findViewById(R.id.tv_3_3);
            table[3][4] = itemView.findViewById(R.id.tv_3_4);

            divider = itemView.findViewById(R.id.v_divider);
            grayDivider = itemView.findViewById(R.id.v_divider_gray);
        }
    }

    private void updateTable(VirusStatisticsViewObject.ViewHolder holder, VirusStatisticsModel.TableInfo tableInfo) {
        if (holder.table == null || holder.table.length == 0 || holder.table[0].length == 0
                || tableInfo == null || tableInfo.rowList == null || tableInfo.rowList.size() == 0) {
            holder.tableLayout.setVisibility(View.GONE);
            return;
        }
        holder.tableLayout.setVisibility(View.VISIBLE);
        // With the arrays above, maxRow is 4 and maxColumn is 5.
        int maxRow = holder.table.length;
        int maxColumn = holder.table[0].length;
        int realRow = tableInfo.rowList.size();
        int columnSize;
        float zoomPercent;
        float zoomTextSize;
        VirusStatisticsModel.Row row;
        String content;
        int i, j;
        // Rows past the fourth are dropped. Each shown row is made visible again because an
        // earlier bind of this recycled holder may have hidden it.
        for (i = 0; i < realRow && i < maxRow; i++) {
            row = tableInfo.rowList.get(i);
            holder.tableRows[i].setVisibility(View.VISIBLE);
            columnSize = row.data != null ? row.data.size() : 0;
            for (j = 0; j < columnSize && j < maxColumn; j++) {
                content = row.data.get(j);
                // The original size is cached before any shrink, so each bind scales from it
                // rather than from the last shrunk size.
                if (holder.textSizes[i][j] == 0) {
                    holder.textSizes[i][j] = holder.table[i][j].getTextSize();
                }
                zoomTextSize = holder.textSizes[i][j];
                // shrink the text by 10% per character beyond the default length
                if (content != null && content.length() > defaultLength) {
                    // The excess over defaultLength sets the shrink, scaled from the cell's
                    // original pixel size. Example: 10 characters is 3 over, so the size becomes
                    // 70% of that size. The shrink stops at the size reached at 16 characters.
                    zoomPercent = Math.min(content.length() - defaultLength, 9);
                    // A 20-character value is 13 over, capped at 9, so its size becomes 10% of the
                    // cached original.
                    zoomTextSize = (float) (zoomTextSize * (1 - zoomPercent * 0.1));
                }
                // The size is set even for short text, which restores the original size in a cell
                // that an earlier bind shrank.
                holder.table[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, zoomTextSize);
                holder.table[i][j].setText(content);
            }
            // j continues from where the content loop stopped, so cells with no data are cleared.
            // A row whose data list is null has all five cells cleared.
            for (; j < maxColumn; j++) {
                holder.table[i][j].setText(null);
            }
        }
        // Hides unused rows from the bottom up. With two data rows, rows 3 and 2 are hidden.
        if (realRow < maxRow) {
            for (i = maxRow - 1; i >= realRow; i--) {
                holder.tableRows[i].setVisibility(View.GONE);
            }
        }
    }

}
