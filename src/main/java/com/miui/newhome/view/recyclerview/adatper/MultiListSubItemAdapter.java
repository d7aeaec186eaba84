/*
 * Binds the text-only rows of a dialog's second page from a list of SubItemModel entries. The
 * header and footer flags set extra padding on the first and last rows in the same way as the
 * main-item list. setData refills the adapter's own list and redraws every row, and each holder
 * forwards clicks with the dialog and its position to the listener of its item.
 */
package com.miui.newhome.view.recyclerview.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.util.FolmUtil;
import com.miui.newhome.view.dialog.multilistdialog.MultiListDialog2;
import com.miui.newhome.view.dialog.multilistdialog.SubItemModel;
import com.qxr.feed.R;

import java.util.List;

import miuix.animation.ITouchStyle;
import miuix.animation.a;

public class MultiListSubItemAdapter extends RecyclerView.Adapter<MultiListSubItemAdapter.ContentViewHolder> {
    private Context context;
    private MultiListDialog2 dialog;
    private boolean mHasHeader = false;
    private boolean mHasFooter = false;
    /**
     * The list given to the constructor is kept and later changed in place by setData, so it must
     * be mutable.
     */
    private List<SubItemModel> mData;

    public MultiListSubItemAdapter(MultiListDialog2 dialog, Context context, List<SubItemModel> data) {
        this.dialog = dialog;
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Passing the same list is ignored: otherwise clear() would empty it and addAll would then add
     * nothing.
     */
    public void setData(List<SubItemModel> data) {
        if (mData == data) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        // Every row is rebound, since no finer change is reported.
        notifyDataSetChanged();
    }

    public void setHasFooter(boolean mHasFooter) {
        this.mHasFooter = mHasFooter;
    }

    public void setHasHeader(boolean mHasHeader) {
        this.mHasHeader = mHasHeader;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        // Example: no header or footer and two items give position 0 a dp_12 top padding and
        // position 1 a dp_12 bottom padding; one item gets no padding.
        if (!mHasHeader && !mHasFooter && mData.size() == 1) {
            holder.layout.setPadding(0, 0, 0, 0);
        } else if (!mHasHeader && position == 0) {
            holder.layout.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0);
        } else if (!mHasFooter && position == (mData.size() - 1)) {
            holder.layout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dp_12));
        } else {
            holder.layout.setPadding(0, 0, 0, 0);
        }

        SubItemModel mSubItemModel = mData.get(position);
        holder.setClick(mSubItemModel.listener);
        holder.textView.setText(mSubItemModel.text);
        // The holder handles the click and calls the listener stored just above.
        holder.itemView.setOnClickListener(holder);
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_second_page_content, parent, false);
        return new ContentViewHolder(view);
    }


    public class ContentViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView textView;
        private ViewGroup layout;
        private MultiListDialog2.OnItemClickListener mListener;

        public ContentViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            textView = view.findViewById(R.id.item_text);
            // The touch style is set up only when FolmUtil.canUseFolm() returns true.
            if (FolmUtil.canUseFolm()) {
                ITouchStyle string = a.a(new View[]{}).a();
                string.b(1.0f, new ITouchStyle.TouchType[0]);
                string.b(layout, new com.galterex.pro.anim.AnimConfig[0]);
            }
        }

        @Override
        public void onClick(View v) {
            // setClick must have stored a non-null listener before the first click, or this call
            // throws.
            mListener.onItemClick(dialog, getPosition());
        }

        public void setClick(MultiListDialog2.OnItemClickListener listener) {
            this.mListener = listener;
        }
    }
}
