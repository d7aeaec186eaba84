/*
 * Binds a news item laid out with its picture on the right. It loads the first image in a rounded,
 * stroked style or falls back to a gray placeholder, sets the title with slightly wider line
 * spacing, and shows the source only when there is one. The constructor reads pixel sizes and the
 * placeholder from resources, then passes the image list and those sizes to
 * ImageUtil.changeImageUrl before any bind. Each bind registers the object for lifecycle
 * callbacks, and on the onNewHomeHide notification a popup window that is showing gets dismissed.
 * For tracking, it copies two source fields into the item's JSON and returns no show-event map.
 */
package com.miui.home.feed.ui.listcomponets.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.HomeRecommendNewsRightModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.util.image.ImageUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * item_news_recommend_right的展示
 */
public class RecommendNewsRightObject extends AbsNewsViewObject<RecommendNewsRightObject.ViewHolder> implements ViewObject.LifeCycleNotify {

    /**
     * Pixel sizes taken from dimension resources, handed to ImageUtil.changeImageUrl together with
     * the image list.
     */
    private final int defaultHeight;
    private final int defaultWidth;
    /**
     * Gray placeholder used in two cases: while the rounded image loads, and as the picture itself
     * when no usable image URL exists.
     */
    private final Drawable mDefaultDrawable;

    private HomeRecommendNewsRightModel mData;

    private PopupWindow mPopWindow;

    public RecommendNewsRightObject(Context context, Object data, ActionDelegateFactory delegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, delegateFactory, viewObjectFactory);

        Resources res = context.getResources();
        mDefaultDrawable = res.getDrawable(R.drawable.shape_image_gray, context.getTheme());
        defaultWidth = res.getDimensionPixelSize(R.dimen.dp_93_33);
        defaultHeight = res.getDimensionPixelSize(R.dimen.dp_63_33);
        // The cast result is used right away without a null check, whereas onBindViewHolder does
        // check mData for null.
        mData = (HomeRecommendNewsRightModel) getData();
        ImageUtil.changeImageUrl(mData.getImages(), defaultWidth, defaultHeight);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_recommend_right;
    }

    private void setFooter(final ViewHolder holder, HomeRecommendNewsRightModel newsModel) {
        String from = newsModel.getSource();
        // An empty or null source hides the view with GONE, so it takes no space in the footer.
        if (!TextUtils.isEmpty(from)) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(from);
        } else {
            holder.source.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mData == null) {
            return;
        }

        List<Image> images = mData.getImages();
        // Only the first image is used. A null list, an empty list or a first image with an empty
        // url all fall through to the placeholder.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).url)) {
            ImageLoader.loadRoundImageWithStroke(getContext(), images.get(0).url, mDefaultDrawable, holder.ivPic);
        } else {
            // Setting the placeholder here keeps a reused holder from showing a previous item's
            // picture.
            holder.ivPic.setImageDrawable(mDefaultDrawable);
        }

        holder.title.setText(mData.getTitle());

        //调整行距
        holder.title.setLineSpacing(0, 1.05f);

        setFooter(holder, mData);
        // Registration happens on every bind so that this object receives the callbacks handled in
        // onLifeCycleNotify.
        registerLifeCycleNotify(this);
    }

    @Override
    protected JSONObject addExtraFeild(JSONObject jsonObject) {
        // 附加来源参数
        JsonParams.copyParams(jsonObject, getStaticParamsProvider(), "fromPath", "entryFromStockId");
        // The same JSON object that was passed in is returned after being filled.
        return jsonObject;
    }

    @Override
    public void onLifeCycleNotify(ViewObject vo, LifeCycleNotifyType type) {
        // Only onNewHomeHide is handled. A popup that is showing is dismissed and its reference
        // dropped, while a popup that is not showing stays referenced.
        if (type == LifeCycleNotifyType.onNewHomeHide) {
            if (mPopWindow != null) {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
            }
        }
    }

    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {

        private ImageView ivPic;
        private TextView source;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_one_pic_right_pic);
            source = itemView.findViewById(R.id.tv_source);
        }
    }

    /**
     * Returns null in place of a show-event parameter map.
     */
    @Override
    protected Map<String, Object> oneTrackShow() {
        return null;
    }
}
