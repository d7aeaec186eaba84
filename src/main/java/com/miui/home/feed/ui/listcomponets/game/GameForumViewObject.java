/*
 * Binds a forum row whose title starts with an inline icon image and that opens the item's detail
 * link when tapped. The click goes through executeDeepLink. It first tries the link itself, then
 * the link's fallback_url query parameter as a deep link, and finally that fallback in a browser.
 */
package com.miui.home.feed.ui.listcomponets.game;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.vertical.GameForumVo;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.tagtextview.CenterImageSpan;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * 游戏「论坛」部分
 */
public class GameForumViewObject extends FeedItemBaseViewObject<GameForumViewObject.ViewHolder> {


    public GameForumViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * The fallback is tried only when the first open throws and the link is non-empty; an
     * exception from openInBrowser is not caught here.
     */
    private void executeDeepLink(Context context, String deepLink) {
        try {
            AppUtil.openDeepLink(context, deepLink);
        } catch (Exception ex) {
            if (!TextUtils.isEmpty(deepLink)) {
                Uri uri = Uri.parse(deepLink);
                String backDeepLink = uri.getQueryParameter("fallback_url");
                try {
                    AppUtil.openDeepLink(context, backDeepLink);
                } catch (Exception ey) {
                    AppUtil.openInBrowser(context, backDeepLink);
                }
            }
        }
    }

    @Override
    public void onExpose() {
        super.onExpose();
    }

    @Override
    public void onBindViewHolder(GameForumViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        GameForumVo model = (GameForumVo) getData();
        if (model == null) {
            // Null data returns before the holder is touched, so the view keeps whatever title and
            // click listener it had before.
            return;
        }
        holder.viewObject = this;
        // The placeholder "[icon]" fills characters 0 to 5, and the span over [0, 6) draws the
        // drawable in its place; the following space separates the icon from the title.
        final String title = "[icon] " + model.getTitle();
        SpannableString ss = new SpannableString(title);

        CenterImageSpan imageSpan = new CenterImageSpan(getContext(), R.drawable.ic_game_forum_title);
        ss.setSpan(imageSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.title.setText(ss);

        // The listener captures the model from this bind; the next bind replaces it.
        holder.title.setOnClickListener(v ->
                executeDeepLink(getContext(), model.getDetailUrl()));
    }

    @Override
    public void onBindViewHolder(GameForumViewObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_forum;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private TextView title;
        private GameForumViewObject viewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_forum);
        }
    }


}
