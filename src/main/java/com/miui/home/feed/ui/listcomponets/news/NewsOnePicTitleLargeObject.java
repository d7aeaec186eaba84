/*
 * Binds one feed card with a single large rounded picture, an optional title and a header and
 * footer whose visibility is chosen by the model's card-info position. The constructor sizes the
 * picture to the screen width minus two dp_18 margins and hands the model's image list and that
 * size to ImageUtil.changeImageUrl before any bind. Each full bind then loads only the first image
 * into the holder's picture view. Both the full and the payload bind force the title to white
 * after the base class has bound it.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.bean.recommend.HomeOnePicTitleLargeModel;
import com.miui.home.feed.model.bean.recommend.HomePicNoTitleModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.home.feed.ui.listcomponets.header.HeaderLayout;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.OneLargePicImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class NewsOnePicTitleLargeObject extends BaseRecommendViewObject<NewsOnePicTitleLargeObject.ViewHolder> {
    /**
     * Gray placeholder shown while the picture loads and used when the first image has an empty
     * URL.
     */
    private final Drawable mDefaultDrawable;
    private final int defaultWidth;
    private final int defaultHeight;
    private HomeOnePicTitleLargeModel mData;

    public NewsOnePicTitleLargeObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        Resources resources = context.getResources();
        mDefaultDrawable = resources.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        // Full screen width less an 18dp margin on each side, so the requested image matches the
        // card's inner width.
        defaultWidth = DisplayUtil.getScreenWidth() - 2 * resources.getDimensionPixelSize(R.dimen.dp_18);
        defaultHeight = resources.getDimensionPixelSize(R.dimen.feed_item_pic_large_height);
        // Cast once here and reused by every bind, so the model must be a
        // HomeOnePicTitleLargeModel or a subclass.
        mData = (HomeOnePicTitleLargeModel)getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // The base bind runs before the null check, so base fields are bound even when there is no
        // model.
        super.onBindViewHolder(viewHolder);
        if (mData == null) {
            return;
        }
        // Models of type HomePicNoTitleModel hide the title; all others show it.
        viewHolder.title.setVisibility(mData instanceof HomePicNoTitleModel? View.GONE:View.VISIBLE);

        // Any position other than the four known strings, including null, leaves header and footer
        // visibility as the holder last had it.
        if (TextUtils.equals("top", mData.getCardInfoPosition())) {
            viewHolder.mHeader.setVisibility(View.VISIBLE);
            viewHolder.foot.setVisibility(View.GONE);
        } else if (TextUtils.equals("bottom", mData.getCardInfoPosition())) {
            viewHolder.mHeader.setVisibility(View.GONE);
            viewHolder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("top_bottom", mData.getCardInfoPosition())) {
            viewHolder.mHeader.setVisibility(View.VISIBLE);
            viewHolder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("neither", mData.getCardInfoPosition())) {
            viewHolder.mHeader.setVisibility(View.GONE);
            viewHolder.foot.setVisibility(View.GONE);
        }

        // A null or empty image list leaves the picture view untouched.
        if(mData.getImages() != null && mData.getImages().size()>0){
            Image image = mData.getImages().get(0);
            if(!TextUtils.isEmpty(image.url)){
                ImageLoader.loadRoundImageWithStroke(getContext(), image.url, mDefaultDrawable, viewHolder.ivPic);
            }else{
                viewHolder.ivPic.setImageDrawable(mDefaultDrawable);
            }
        }
        // Set last so it overrides whatever color the base bind gave the title.
        viewHolder.title.setTextColor(Color.WHITE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // A partial rebind goes only through the base payload path, so white is applied again to
        // keep it consistent with a full bind.
        holder.title.setTextColor(Color.WHITE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_head_one_pic_title_large;
    }

    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {

        private OneLargePicImageView ivPic;
        private HeaderLayout mHeader;

        public ViewHolder(View view) {
            super(view);
            // The title and footer come from the base holder; only the header and the large
            // picture view are looked up here.
            mHeader = view.findViewById(R.id.item_header);
            ivPic = view.findViewById(R.id.iv_one_pic_large_pic);
        }
    }
}
