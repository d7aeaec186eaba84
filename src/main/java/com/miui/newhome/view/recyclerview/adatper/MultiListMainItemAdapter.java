/*
 * Binds a list of MainItemModel entries into rows of a dialog list, each showing an optional icon,
 * text, an optional arrow and a dimmed look when not clickable. The header and footer flags decide
 * the extra padding on the first and last rows, so the setters should be called before rows are
 * bound. Each holder keeps the listener of the item it last bound and, on a row click, reports the
 * owning dialog and the holder's position to it.
 */
package com.miui.newhome.view.recyclerview.adatper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.util.FolmUtil;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.dialog.multilistdialog.MultiListDialog2;
import com.qxr.feed.R;

import java.util.List;

import miuix.animation.ITouchStyle;
import miuix.animation.a;

public class MultiListMainItemAdapter extends RecyclerView.Adapter<MultiListMainItemAdapter.ViewHolder> {
    private boolean mHasHeader = false;
    private boolean mHasFooter = false;
    private List<MainItemModel> data;
    private Context context;
    private MultiListDialog2 dialog;
    /**
     * Gravity applied to each row's text; Gravity.NO_GRAVITY leaves the gravity from the layout
     * untouched.
     */
    private int textGravity;

    public MultiListMainItemAdapter(MultiListDialog2 dialog, Context context, List<MainItemModel> data, int gravity) {
        this.dialog = dialog;
        this.context = context;
        this.data = data;
        this.textGravity = gravity;
    }

    /**
     * Replaces all four margins, so top, right and bottom become 0; the view's layout params must
     * be MarginLayoutParams or the cast throws.
     */
    private void changeMarginLeft(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margin, 0, 0, 0);
        view.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setHasFooter(boolean mHasFooter) {
        this.mHasFooter = mHasFooter;
    }

    public void setHasHeader(boolean mHasHeader) {
        this.mHasHeader = mHasHeader;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainItemModel model = data.get(position);

        // A null entry returns before any view of the holder is set.
        if (model == null) {
            return;
        }

        // With no header, no footer and three items, position 0 gets a dp_12 top padding, position
        // 2 a dp_12 bottom padding and position 1 none; a single item gets none, since the first
        // branch wins.
        if (!mHasHeader && !mHasFooter && data.size() == 1) {
            holder.layout.setPadding(0, 0, 0, 0);
        } else if (!mHasHeader && position == 0) {
            holder.layout.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0);
        } else if (!mHasFooter && position == (data.size() - 1)) {
            holder.layout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dp_12));
        } else {
            holder.layout.setPadding(0, 0, 0, 0);
        }

        holder.setClick(model.listener);
        // An icon of 0 means no icon, and the text moves to the dp_26_67 margin instead of dp_18;
        // both branches set visibility and margin because holders are reused for other items.
        if (model.icon == 0) {
            holder.icon.setVisibility(View.GONE);
            changeMarginLeft(holder.textView, context.getResources().getDimensionPixelSize(R.dimen.dp_26_67));
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(model.icon);
            changeMarginLeft(holder.textView, context.getResources().getDimensionPixelSize(R.dimen.dp_18));
        }
        holder.textView.setText(model.text);
        if (textGravity != Gravity.NO_GRAVITY) {
            holder.textView.setGravity(textGravity);
        }
        // Both states are set explicitly so a reused holder does not keep the previous item's
        // arrow.
        if (model.showArrow) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        // The holder itself handles the click and forwards it to the listener stored by setClick
        // above.
        holder.itemView.setOnClickListener(holder);
        // Selection is set only for the first row; other positions never change it here.
        if (position == 0) {
            holder.itemView.setSelected(model.selected);
        }

        // Clickable rows get full opacity; other rows are made unclickable and drawn at 0.3 alpha.
        if (model.clickable) {
            holder.layout.setClickable(true);
            holder.layout.setAlpha(1.0f);
            ITouchStyle string = a.a(new View[]{}).a();
            string.b(1.0f, new ITouchStyle.TouchType[0]);
            string.b(holder.layout, new com.galterex.pro.anim.AnimConfig[0]);
        } else {
            holder.layout.setClickable(false);
            holder.layout.setAlpha(0.3f);
            a.a((Object[]) new ViewGroup[]{});
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class so onClick can pass the adapter's dialog to the listener.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView textView;
        public ViewGroup layout;
        private ImageView arrow;
        private MultiListDialog2.OnItemClickListener mListener;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            icon = view.findViewById(R.id.item_icon);
            textView = view.findViewById(R.id.item_tv);
            arrow = view.findViewById(R.id.item_arrow);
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
