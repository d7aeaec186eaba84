/*
 * Base for one card inside a horizontal short video list. The holder finds the root layout and the
 * thumbnail image, and subclasses fill the thumbnail through loadThumb. A click goes to
 * openShortVideoActivity, which launches the player with only this card's model. The launch takes
 * the path, one-track path and module from extras stored on this object, which the list parent
 * copies onto each card when it builds it.
 */
package com.miui.home.feed.ui.listcomponets.shortvideolist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoItemPgcModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;

public abstract class ShortVideoItemBaseViewObject<T extends ShortVideoItemBaseViewObject.ViewHolder> extends AbsNewsViewObject<T> {

    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        ImageView thumb;
        ViewGroup rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            thumb = itemView.findViewById(R.id.iv_bg);
        }

    }

    /**
     * Subclasses load the card's thumbnail into the given view. Both subclasses here skip a null
     * view or an empty thumbnail address.
     */
    abstract void loadThumb(ImageView imageView);

    public ShortVideoItemBaseViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);

    }

    void openShortVideoActivity() {
        // The list holds only this card's model, so the player opens on this single item. The type
        // is PGC only when the model is a ShortVideoItemPgcModel; any other model opens as UGC.
        ArrayList<HomeBaseModel> shortVideoList = new ArrayList<>();
        shortVideoList.add(mData);
        ShortVideoActivity.Type type = mData instanceof ShortVideoItemPgcModel ? ShortVideoActivity.Type.PGC_VIDEO : ShortVideoActivity.Type.UGC_VIDEO;
        ShortVideoActivity.launchList(getContext(), shortVideoList, getStringExtraValue("nh_path"), mChannelName, type, getStringExtraValue("nh_oneTrackPath"), getStringExtraValue("nh_module"));
    }
}
