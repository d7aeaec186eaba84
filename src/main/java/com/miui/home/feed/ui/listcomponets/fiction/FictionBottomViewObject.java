/*
 * Binds the footer row of the novel feed, showing the title from the NovelBottom data's titleVo in
 * a single text view. The layout and holder do nothing beyond that.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.fiction.NovelBottom;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class FictionBottomViewObject extends FeedItemBaseViewObject<FictionBottomViewObject.ViewHolder> {

    public FictionBottomViewObject(Context context, NovelBottom data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(@NonNull FictionBottomViewObject.ViewHolder holder) {
        NovelBottom bottomData = (NovelBottom) getData();
        if (bottomData != null) {
            // Text is set only when titleVo exists and its title is non-empty. Otherwise the view
            // keeps the text from the layout or from an earlier binding of the recycled holder.
            if (bottomData.titleVo != null && !TextUtils.isEmpty(bottomData.titleVo.title)) {
                holder.bottomText.setText(bottomData.titleVo.title);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fiction_bottom;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private TextView bottomText;

        public ViewHolder(View itemView) {
            super(itemView);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom_text);
        }
    }
}
