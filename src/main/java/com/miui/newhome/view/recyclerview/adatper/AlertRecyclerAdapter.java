/*
 * Adapter that lists plain strings as rows of an alert-style dialog. Each row shows one string and
 * a divider line; one shared click listener is attached to every row view. The list is read by
 * reference, so changes to it need the adapter notified by the caller.
 */
package com.miui.newhome.view.recyclerview.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.qxr.feed.R;

import java.util.List;

public class AlertRecyclerAdapter extends RecyclerView.Adapter<AlertRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<String> data;
    /**
     * Optional; clicks are ignored while this is null and it is read at click time, so setting it
     * after binding still works.
     */
    private View.OnClickListener mClick;

    public AlertRecyclerAdapter(Context context, List<String> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClick(View.OnClickListener click) {
        mClick = click;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(data.get(position));
        // The listener gets only the clicked view, not the position or text, so the caller must
        // tell rows apart from the view itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    mClick.onClick(v);
                }
            }
        });
        // The divider is hidden above the first row; the else branch is needed because recycled
        // holders may arrive with it hidden.
        if(position == 0){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alertdialog, parent, false);

        return new ViewHolder(view);
    }


    public class ViewHolder extends BaseViewHolder {
        private TextView textView;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_tv);
            line = itemView.findViewById(R.id.item_line);
        }
    }
}
