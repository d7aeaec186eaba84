/*
 * Builds and at once shows a dropdown popup that lists strings and reports the tapped one.
 * Builder.build copies its settings into a private NewHomePopWindow. That object's own build
 * inflates the layout, binds the items through PopAdapter, creates an outside-touchable
 * CustomPopWindow, shows it below the anchor and returns it. The same object stays the ListView's
 * click listener and forwards the popup, position and string.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qxr.feed.R;

import java.util.List;

public class NewHomePopWindow implements AdapterView.OnItemClickListener {

    /**
     * Receives the popup returned by build, the tapped position and that position's string.
     */
    public interface PopItemClickListener {
        void onItemClick(CustomPopWindow popWindow, int position, String entity);
    }

    /**
     * Unset offsets default to 0 and unset objects stay null; each setter returns the builder for
     * chaining.
     */
    public static final class Builder {
        private Context mContext;
        private List<String> mItems;
        private PopItemClickListener mListener;
        private View mAnchorView;
        private int mXOff;
        private int mYOff;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder mItems(List<String> items) {
            this.mItems = items;
            return this;
        }

        public Builder mListener(PopItemClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder mAnchorView(View anchorView) {
            this.mAnchorView = anchorView;
            return this;
        }

        public Builder mXOff(int xOff) {
            this.mXOff = xOff;
            return this;
        }

        public Builder mYOff(int yOff) {
            this.mYOff = yOff;
            return this;
        }


        /**
         * Each call makes a new instance and shows another popup as a side effect.
         */
        public CustomPopWindow build() {
            return new NewHomePopWindow(this).build();
        }

    }

    private NewHomePopWindow(Builder builder) {
        this.mContext = builder.mContext;
        this.mItems = builder.mItems;
        this.mAnchorView = builder.mAnchorView;
        this.mXOff = builder.mXOff;
        this.mYOff = builder.mYOff;
        this.mListener = builder.mListener;
    }

    private Context mContext;
    private CustomPopWindow mPopWindow;
    private List<String> mItems;
    private PopItemClickListener mListener;
    private View mAnchorView;
    private int mXOff;
    private int mYOff;


    private CustomPopWindow build() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.newhome_popwindow, null);
        ListView mListPop = contentView.findViewById(R.id.pop_listview);
        PopAdapter popAdapter = new PopAdapter(mContext);
        mListPop.setAdapter(popAdapter);
        // Items are set after the adapter is attached; setList notifies the ListView so the rows
        // are built from them.
        popAdapter.setList(mItems);
        mListPop.setOnItemClickListener(this);
        //创建并显示popWindow
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(contentView)
                .setOutsideTouchable(true)
                .create();
        // mPopWindow is assigned before showing and onItemClick reads it, so the callback gets
        // this same popup; it is placed below mAnchorView, shifted by mXOff and mYOff pixels.
        mPopWindow.showAsDropDown(mAnchorView, mXOff, mYOff);
        return mPopWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads PopAdapter.getItem, so the cast holds for the String list;
        // mListener is called unchecked, so one must be set before a tap.
        final String selItem = (String) parent.getItemAtPosition(position);
        mListener.onItemClick(mPopWindow, position, selItem);
    }


    public static class PopAdapter extends BaseAdapter {

        private Context context;
        private List<String> data;

        public PopAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows show before setList.
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row's ViewHolder from its tag and inflates only when no row is
         * offered.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.newhome_popwindow_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With 3 items: 0 top, 1 middle, 2 bottom; a single item gets only the top shape
            // because the first test wins.
            if (position == 0) {
                holder.mrlContainer.setBackgroundResource(R.drawable.selector_shape_radius_top);
            } else if (position == data.size() - 1) {
                holder.mrlContainer.setBackgroundResource(R.drawable.selector_shape_radius_bottom);
            } else {
                holder.mrlContainer.setBackgroundResource(R.drawable.selector_shape_radius_middle);
            }

            String actionTxt = data.get(position);
            holder.mTvAction.setText(actionTxt);
            return convertView;
        }

        /**
         * Stores the given list and refreshes the rows.
         */
        public void setList(List<String> items) {
            this.data = items;
            notifyDataSetChanged();
        }

        /**
         * Caches the row's container and label so getView skips findViewById on reused rows.
         */
        class ViewHolder {
            private RelativeLayout mrlContainer;
            private TextView mTvAction;

            public ViewHolder(View view) {
                mrlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
                mTvAction = (TextView) view.findViewById(R.id.tv_action);
            }
        }
    }
}
