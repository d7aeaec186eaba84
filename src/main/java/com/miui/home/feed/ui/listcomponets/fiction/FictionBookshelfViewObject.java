/*
 * Binds the novel bookshelf entry, a row whose tap opens the link in the data's titleVo. On bind
 * the header object is stored as the row's view tag, and one shared click listener reads it back
 * to open its deepLink through openBookDeepLink. Sensor exposure reporting is overridden with an
 * empty body.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.fiction.NovelBookShelf;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class FictionBookshelfViewObject extends AbstractFictionBaseViewObject<FictionBookshelfViewObject.ViewHolder> {

    private boolean mHasO2oClick;

    private NovelBookShelf.HeaderText headerText;

    public FictionBookshelfViewObject(Context context, NovelBookShelf data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(@NonNull FictionBookshelfViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        NovelBookShelf dataO2O = (NovelBookShelf) getData();
        if (dataO2O != null && dataO2O.titleVo != null) {
            // The titleVo is kept on the view itself so the shared listener always acts on the
            // data last bound to that view. The tag and listener are set only when both the data
            // and titleVo exist.
            holder.fictionBookshelf.setTag(dataO2O.titleVo);
            holder.fictionBookshelf.setOnClickListener(onClickListener);
            headerText = dataO2O.titleVo;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes the tag was set by onBindViewHolder. A missing header or empty
            // deepLink makes the tap do nothing.
            NovelBookShelf.HeaderText headerText = (NovelBookShelf.HeaderText) v.getTag();
            if (headerText != null && !TextUtils.isEmpty(headerText.deepLink)) {
                openBookDeepLink(headerText.deepLink);
            }
        }
    };

    /**
     * Empty override, so the inherited reportSenShow body does not run for this item.
     */
    @Override
    protected void reportSenShow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fiction_bookshelf_layout;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private LinearLayout fictionBookshelf;
        private TextView bookShelf;

        public ViewHolder(View itemView) {
            super(itemView);
            fictionBookshelf = (LinearLayout) itemView.findViewById(R.id.fiction_bookshelf);
            bookShelf = (TextView) itemView.findViewById(R.id.tv_bookshelf);
        }
    }
}
