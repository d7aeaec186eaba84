/*
 * Last card of a short video list, shown as a "more" tile. It keeps its data as a
 * ShortVideoItemModel, draws only the thumbnail and opens the player on tap, the same way the
 * ordinary cards do. It has its own layout and no footer.
 */
package com.miui.home.feed.ui.listcomponets.shortvideolist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class ShortVideoItemMoreViewObject extends ShortVideoItemBaseViewObject<ShortVideoItemMoreViewObject.ViewHolder> {


    public static class ViewHolder extends ShortVideoItemBaseViewObject.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ShortVideoItemModel mModel;

    public ShortVideoItemMoreViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        // The cast is guarded, so mModel is set only when the data implements ShortVideoItemModel.
        if (data instanceof ShortVideoItemModel) {
            mModel = (ShortVideoItemModel) data;
        }

    }

    @Override
    void loadThumb(ImageView imageView) {
        if (imageView != null && !TextUtils.isEmpty(mModel.getShortVideoItemThumb())) {
            ImageLoader.loadImage(getContext(), mModel.getShortVideoItemThumb(), imageView);
        }
    }


    @Override
    public void onBindViewHolder(ShortVideoItemMoreViewObject.ViewHolder holder) {
        // Super binds the shared news fields first. Then the thumbnail is loaded and a tap
        // anywhere on the item launches the player.
        super.onBindViewHolder(holder);
        loadThumb(holder.thumb);
        holder.itemView.setOnClickListener(v -> openShortVideoActivity());
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        // Null gives this card no footer type.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_shortvideo_list_more;
    }

}
