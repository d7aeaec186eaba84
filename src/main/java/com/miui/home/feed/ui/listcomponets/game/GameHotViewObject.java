/*
 * Binds a post row as a feed item with text and a thumbnail; tapping it marks it as read and opens
 * the post's detail link. The bound model is cached in a field so getDataId can build an id from
 * the announcement id, using the base id until a model with one has been bound. Rows whose data is
 * the video type also show a pause image and a duration.
 */
package com.miui.home.feed.ui.listcomponets.game;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.vertical.GameForumVo;
import com.miui.home.feed.model.bean.vertical.GameHotVideoVo;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class GameHotViewObject extends AbsNewsViewObject<GameHotViewObject.ViewHolder> {

    /**
     * Set on each bind and read by getDataId and the click listener; null before the first bind.
     */
    private GameForumVo model;

    public GameHotViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        // Each row starts unread; the click handler sets it to read.
        setRead(false);
    }

    /**
     * Tries the link first, then its fallback_url parameter as a deep link, then that parameter in
     * a browser; when the link is empty, no fallback is attempted.
     */
    private void executeDeepLink(Context context, String deepLink) {
        try {
            AppUtil.openDeepLink(context, deepLink);
        } catch (Exception ex) {
            if (!TextUtils.isEmpty(deepLink)) {
                Uri uri = Uri.parse(deepLink);
                String backDeepLink = uri.getQueryParameter("fallback_url");//打开失败时改用链接中的fallback_url
                try {
                    AppUtil.openDeepLink(context, backDeepLink);
                } catch (Exception ey) {
                    AppUtil.openInBrowser(context, backDeepLink);
                }
            }
        }
    }

    @Override
    public String getDataId() {
        if (model != null && model.getAnnounceId() != null) {
            // The id is the prefix plus the announcement id, so id 42 gives "Community_42"; a null
            // model or a null id defers to the base class.
            return "Community_" + model.getAnnounceId();
        } else {
            return super.getDataId();
        }
    }


    @Override
    public void onExpose() {
        super.onExpose();
    }

    @Override
    public void onBindViewHolder(GameHotViewObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
    }

    @Override
    public void onBindViewHolder(GameHotViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        model = (GameForumVo) getData();
        if (model == null) {
            return;
        }

        // Visibility depends on the runtime type of the data: the video type shows the pause image
        // and duration, and other posts hide both.
        if (getData() instanceof GameHotVideoVo) {
            holder.pause.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
        } else {
            holder.pause.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
        }
        // The duration text is set in both cases, but it is only seen when the view is visible.
        holder.duration.setText(TimeUtil.formatTime(model.getVideoDuration()));

        // Only the first image URL is loaded, with the gray shape as its placeholder; with no
        // images, that gray shape is shown directly.
        if (model.getImageUrls() != null && !model.getImageUrls().isEmpty())
            ImageLoader.loadRoundImageWithStroke(getContext(), model.getImageUrls().get(0), getContext().getDrawable(R.drawable.shape_image_gray), holder.pic);
        else
            holder.pic.setImageDrawable(getContext().getDrawable(R.drawable.shape_image_gray));

        holder.title.setText(model.getTitle());
        holder.source.setText(model.getSource());

        holder.itemView.setOnClickListener(v ->{
            // Read state is set before the link opens, so it stays set even if an open attempt
            // throws.
            setRead(true);
            executeDeepLink(v.getContext(), model.getDetailUrl());
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_recommend_right;
    }

    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        private TextView title;
        private TextView source;
        private ImageView pause;
        private TextView duration;
        private ImageView pic;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_feed_title);
            source = itemView.findViewById(R.id.tv_source);
            pic = itemView.findViewById(R.id.iv_one_pic_right_pic);
            pause = itemView.findViewById(R.id.image_pause);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }

}
