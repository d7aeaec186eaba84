/*
 * Mediation version of the detail-page special banner. It shows the first mediation image, keeps
 * the action button visible, shrinks the title and hides the separate close view, so tapping the
 * ad mark removes the item. It uses the same one-time button color change, shared between onExpose
 * and a deferred check in the bind through hasChangeBtnBg.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.DownloadButton;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.ad.mediation.MMAdImage;

public class SpecialBannerMedAdViewObject extends BaseMediationAdViewObject<SpecialBannerMedAdViewObject.ViewHolder> {

    /**
     * onExpose or the bind's deferred check sets this flag, whichever comes first, and it is never
     * cleared here. The color change is therefore scheduled at most once for each view object.
     */
    private boolean hasChangeBtnBg = false;

    public SpecialBannerMedAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onExpose() {
        super.onExpose();
        // Change the action button color once, shortly after the ad is first exposed
        if (!hasChangeBtnBg && mViewHolder.actionButon != null) {
            hasChangeBtnBg = true;
            // The cast requires the action button to be a DownloadButton, and the color change
            // runs 500 ms after the call.
            mViewHolder.actionButon.postDelayed(() -> ((DownloadButton)mViewHolder.actionButon).changeBtnColor(getContext()),500);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

        if (ListUtil.checkListNotEmpty(mAdData.getImageList())) {
            // The cast assumes the mediation image list holds MMAdImage items. Only the first
            // image is shown; an empty list shows the gray placeholder.
            MMAdImage mmAdImage = mAdData.getImageList().get(0);
            ImageLoader.loadImage(getContext(), mmAdImage.getUrl(), R.drawable.shape_image_gray, holder.mIvLargePic);
        } else {
            holder.mIvLargePic.setImageResource(R.drawable.shape_image_gray);
        }

        // Visibility is set explicitly on every bind, so a reused holder shows the button whatever
        // state it was left in.
        holder.actionButon.setVisibility(View.VISIBLE);
        // post delays the check until after this bind returns. If the holder is not shown enough
        // by then, the later onExpose still gets its chance because the flag stays false.
        holder.actionButon.post(() -> {
            if (holder.isShowEnough() && !hasChangeBtnBg) {
                hasChangeBtnBg = true;
                mViewHolder.actionButon.postDelayed(() -> ((DownloadButton)mViewHolder.actionButon).changeBtnColor(getContext()),500);
            }
        });

        // The dimension comes back in pixels, so the PX unit keeps it from being scaled a second
        // time.
        holder.tvAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_10));
        // The ad mark calls remove() directly instead of a close handler. With adClose set to GONE
        // on the next line, the mark is the dismiss target in this layout.
        holder.mLLAdMark.setOnClickListener(view -> remove());
        holder.adClose.setVisibility(View.GONE);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_med_ad_style_detail_banner_special;
    }

    /**
     * The large picture and ad mark are found by id when the holder is built. The layout must
     * define large_pic and ll_ad_mark, because the bind uses them without null checks.
     */
    public static class ViewHolder extends BaseMediationAdViewObject.ViewHolder {

        ImageView mIvLargePic;
        LinearLayout mLLAdMark;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvLargePic = itemView.findViewById(R.id.large_pic);
            mLLAdMark = itemView.findViewById(R.id.ll_ad_mark);
        }
    }
}
