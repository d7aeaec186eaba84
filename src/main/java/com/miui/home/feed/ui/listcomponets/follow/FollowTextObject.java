/*
 * Binds a followed-feed item made only of text: a title and an optional summary line. Its vertical
 * padding depends on the model's item type, and the summary view collapses when there is no
 * summary.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.follow.FollowTextModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class FollowTextObject extends BaseFollowViewObject<FollowTextObject.ViewHolder> implements ViewObject.LifeCycleNotify {
    private FollowTextModel mModel;

    public FollowTextObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        this.mModel = (FollowTextModel) getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_text;
    }

    @Override
    public void adjustPaddingBottom(ViewHolder holder) {
        Resources resources = getContext().getResources();
        int paddingTop = 0;
        int paddingBottom = 0;
        // Comparing from the literal side means a null item type simply takes the else branch. A
        // "follow" item gets dp_18 at top and bottom; any other type gets feed_padding_top on top
        // and zero at the bottom.
        if ("follow".equals(mModel.getItemType())) {
            // getDimension returns a float, and the int cast truncates any fractional pixel.
            paddingTop = (int) resources.getDimension(R.dimen.dp_18);
            paddingBottom = (int) resources.getDimension(R.dimen.dp_18);
        } else {
            paddingTop = (int) resources.getDimension(R.dimen.feed_padding_top);
        }
        // Left and right padding are read back from the view so only the vertical padding changes.
        holder.mContentView.setPadding(holder.mContentView.getPaddingLeft(), paddingTop,
                holder.mContentView.getPaddingRight(), paddingBottom);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mModel == null) {
            return;
        }
        holder.title.setText(mModel.getTitle());
        // A null or empty summary hides the view with GONE rather than INVISIBLE, so it takes no
        // space and the title is not followed by a blank line.
        if (!TextUtils.isEmpty(mModel.summary)) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(mModel.summary);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
        registerLifeCycleNotify(this);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
    }

    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        private TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
