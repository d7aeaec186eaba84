/*
 * Shows a row of category tabs built from FollowManageModel entries and keeps one tab selected by
 * its model id rather than its position, so a later setData keeps whichever tab has the same id
 * selected. A tab click stores that id, rebinds every row so only the matching row shows its
 * anchor view and larger title, and then reports position and model to the OnTabClickListener.
 * setAuthorList and addAuthorList write author lists into the entry whose id is 0, or into the
 * first entry when no id matches. onFollowChange copies a follow state onto matching authors in
 * every tab's list, and isUserUi picks which list variant is read.
 */
package com.miui.newhome.view.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowManageModel;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class FollowManageTabAdapter extends RecyclerView.Adapter<FollowManageTabAdapter.MyViewHolder> {
    private Context mContext;
    private List<FollowManageModel> mData;
    private OnTabClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the entry with id 0 is selected until a click or setter changes it.
     */
    private int mSelectedId = 0;
    /**
     * Passed to getModelList in addAuthorList and onFollowChange to choose the list variant;
     * setAuthorList does not use it.
     */
    private boolean isUserUi = true;

    public FollowManageTabAdapter(Context context, OnTabClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }

    public FollowManageModel getItem(int position) {
        // Null for missing data, an empty list or an out-of-range position, so callers such as
        // onBindViewHolder and onFollowChange just skip the row.
        if (getItemCount() == 0 || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public void setUserUI(boolean isUserUi) {
        this.isUserUi = isUserUi;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_follow_manage_tab, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final FollowManageModel model = getItem(position);
        if (model == null) return;
        int id = model.getId();
        boolean isSelected = id == mSelectedId;
        holder.mRoot.setSelected(isSelected);
        holder.mViewAnchor.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.mTvTitle.setSelected(isSelected);
        holder.mTvTitle.setText(model.getCategoryName());
        // The selected tab's title is 14sp and every other tab's is 13sp.
        holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 14f : 13f);

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedId = model.getId();
                // A full rebind is needed because the previously selected row must also lose its
                // selected state, not only the clicked one.
                notifyDataSetChanged();
                if (mListener != null)
                    mListener.onTabSelected(position, model);
            }
        });
    }

    class MyViewHolder extends BaseViewHolder {
        View mRoot;
        TextView mTvTitle;
        View mViewAnchor;

        public MyViewHolder(View view) {
            super(view);
            mRoot = view.findViewById(R.id.ll_follow_manage_tab);
            mViewAnchor = view.findViewById(R.id.view_follow_manage_anchor);
            mTvTitle = view.findViewById(R.id.tv_follow_manage_tab_title);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<FollowManageModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setAuthorList(List<FollowAbleModel> data) {
        if (mData == null) {
            return;
        }
        // getPositionById falls back to 0, so when no tab has id 0 the list goes to the first tab.
        int position = getPositionById(0);
        FollowManageModel model = getModelByPosition(position);
        if (model != null) {
            model.setModelList(data);
            notifyDataSetChanged();
        }
    }

    public void addAuthorList(List<FollowAbleModel> data) {
        if (mData == null) {
            return;
        }
        int position = getPositionById(0);
        FollowManageModel model = getModelByPosition(position);
        if (model != null) {
            // Appends to the list currently held for the isUserUi variant, creating one when
            // absent, and stores the result back on the model.
            List<FollowAbleModel> tmpList = model.getModelList(isUserUi);
            if (tmpList == null) {
                tmpList = new ArrayList<>();
            }
            tmpList.addAll(data);
            model.setModelList(tmpList);
            notifyDataSetChanged();
        }
    }

    public void setCurPosition(int position) {
        FollowManageModel model = getItem(position);
        if (model == null) {
            return;
        }
        mSelectedId = model.getId();
        notifyDataSetChanged();
    }

    /**
     * Unlike setCurPosition this does not notify, so rows show the new selection only after the
     * next rebind.
     */
    public void setSelectedId(int anchor) {
        mSelectedId = anchor;
    }

    /**
     * Returns 0 for a match at index 0, for no match and for empty data alike, so callers cannot
     * tell these cases apart.
     */
    public int getPositionById(int anchor) {
        if (mData == null || mData.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mData.size(); i++) {
            FollowManageModel model = mData.get(i);
            if (model != null && model.getId() == anchor) {
                return i;
            }
        }
        return 0;
    }

    public FollowManageModel getModelByPosition(int position) {
        if (position < 0 || mData == null || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    public interface OnTabClickListener {
        void onTabSelected(int position, FollowManageModel model);
    }

    /**
     * Updates every author whose id equals the given one, across all tabs, in place and without
     * notifying the adapter, so visible rows change only when next bound.
     */
    public void onFollowChange(FollowAbleModel followAbleModel) {
        if (followAbleModel == null || TextUtils.isEmpty(followAbleModel.getId())) {
            return;
        }
        int count = getItemCount();

        if (count==0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            FollowManageModel model = getItem(i);
            if (model == null) {
                continue;
            }
            List<FollowAbleModel> data = model.getModelList(isUserUi);
            if (data == null || data.isEmpty()) {
                continue;
            }
            for (FollowAbleModel followAbleModel1 : data) {
                if (followAbleModel1 != null
                        && followAbleModel.getId().equals(followAbleModel1.getId())) {
                    followAbleModel1.setFollowed(followAbleModel.isFollowed());
                }
            }
        }
    }
}
