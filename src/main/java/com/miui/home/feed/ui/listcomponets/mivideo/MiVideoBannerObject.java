/*
 * Binds one title row of a video feed section: it shows the model's title and, when the model has
 * a non-empty "more" deep link, a trailing arrow plus a throttled click that opens that link. The
 * constructor casts the feed object to the banner model once, and every bind reads from that
 * cached model.
 */
package com.miui.home.feed.ui.listcomponets.mivideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.mivideo.MiVideoBannerModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class MiVideoBannerObject extends FeedItemBaseViewObject<MiVideoBannerObject.ViewHolder> {
    private static final String TAG = "MiVideoBannerObject";

    private MiVideoBannerModel mData;

    public MiVideoBannerObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        // The cast throws ClassCastException for any other object type, so this view object must
        // only be built for banner models.
        mData = (MiVideoBannerModel) object;
    }

    @Override
    protected void reportShow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.mivideo_banner;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder){
        super.onBindViewHolder(holder);
        holder.tvBanner.setText(mData.getTitle());
        // Both branches set the arrow visibility and the click listener, because a recycled holder
        // would otherwise keep the arrow and handler of the banner it showed before.
        if(TextUtils.isEmpty(mData.getMoreDeeplink())){
            holder.ivBannerArrow.setVisibility(View.GONE);
            // With no link, the holder itself becomes the click listener, so taps go to the base
            // holder's handling instead of opening anything.
            holder.itemView.setOnClickListener(holder);
        }else{
            holder.ivBannerArrow.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // isFastClick filters out quick repeat taps so they do not each open the link.
                if (!PlayerUtils.isFastClick()) {
                    AppUtil.openMiVideoDeepLink(holder.itemView.getContext(), mData.getMoreDeeplink());
                }
            });
        }

    }

    static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        public TextView tvBanner;
        public ImageView ivBannerArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBanner = (TextView) itemView.findViewById(R.id.tv_mivideo_banner);
            ivBannerArrow = (ImageView) itemView.findViewById(R.id.iv_mivideo_banner_arrow);

        }
    }

}
