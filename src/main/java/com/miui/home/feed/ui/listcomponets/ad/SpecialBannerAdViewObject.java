/*
 * Shows a detail-page banner ad with a large picture, the brand, a compact title, a close mark and
 * an action button whose color changes once after the ad is seen. The bind fills the views from
 * mAdModel and sends button taps to a download handler or a generic one. For download-type ads
 * with their extra app info, it also builds a tappable text from string resources. onExpose and a
 * deferred check in the bind share hasChangeBtnBg, so whichever runs first schedules the color
 * change and the other skips it.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.TextViewUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.DownloadButton;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialBannerAdViewObject extends BaseAdViewObject<SpecialBannerAdViewObject.ViewHolder> {

    /**
     * The first of onExpose or the bind's deferred check sets this flag. Nothing here clears it,
     * so the color change is scheduled at most once for each view object.
     */
    private boolean hasChangeBtnBg = false;

    public SpecialBannerAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onExpose() {
        super.onExpose();
        // Change the action button color once, shortly after the ad is first exposed
        if (!hasChangeBtnBg && mViewHolder.actionButon != null) {
            hasChangeBtnBg = true;
            // The cast requires the layout's action button to be a DownloadButton. The change runs
            // 500 ms later on the UI thread.
            mViewHolder.actionButon.postDelayed(() -> ((DownloadButton)mViewHolder.actionButon).changeBtnColor(getContext()),500);
        }
    }

    @Override
    public void onBindViewHolder(SpecialBannerAdViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Only the first URL is loaded. The gray shape is the placeholder while loading and the
        // fallback for an empty list.
        if (ListUtil.checkListNotEmpty(mAdModel.imgUrls)) {
            String url = mAdModel.imgUrls.get(0);
            ImageLoader.loadImage(getContext(), url, R.drawable.shape_image_gray, holder.mIvLargePic);
        } else {
            holder.mIvLargePic.setImageResource(R.drawable.shape_image_gray);
        }

        holder.tvAdSource.setText(mAdModel.brand);
        // getDimensionPixelSize already returns pixels, so the PX unit stops setTextSize from
        // scaling the value again as sp.
        holder.tvAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        // Tapping the ad mark runs the same close handler the base offers, which makes the mark
        // the dismiss control in this layout.
        holder.mLLAdMark.setOnClickListener(view -> onAdCloseClicked(view));

        // The choice is made at tap time and mirrors the condition for the info text below. Only
        // ads that are both download type and carry the extra info use the video-ad download
        // handler; every other ad goes to the generic handler.
        holder.actionButon.setOnClickListener(view -> {
            if (isFiveInfoNotEmpty() && isDownLoadType()) {
                onActionButtonClickedDownloadForVideoAd(view);
            } else {
                onActionButtonClicked(view);
            }
        });

        // post delays the visibility check to a later UI-thread message after this bind returns,
        // when the holder is attached. If it is not shown enough by then, onExpose can still
        // trigger the change.
        holder.actionButon.post(() -> {
            if (holder.isShowEnough() && !hasChangeBtnBg) {
                hasChangeBtnBg = true;
                mViewHolder.actionButon.postDelayed(() -> ((DownloadButton)mViewHolder.actionButon).changeBtnColor(getContext()),500);
            }
        });

        if (isDownLoadType() && isFiveInfoNotEmpty()) {
            holder.mTvFiveInfo.setVisibility(View.VISIBLE);
            // The text joins the privacy label, the permission label, the formatted version and
            // the formatted developer, in that order. The first two pieces are the same strings
            // added to keyList below, so the formatter can find them inside the text.
            String fiveInfoString = getContext().getString(R.string.ad_download_style_privacy) + getContext().getString(R.string.ad_download_style_permission) + String.format(getContext().getString(R.string.ad_app_version),mAdModel.appVersion)
                    +String.format(getContext().getString(R.string.ad_app_developer_2),mAdModel.appDeveloper);
            // keyList and valuesList are paired by index: the privacy label goes with appPrivacy,
            // and the permission label goes with appPermission.
            List<String> keyList = new ArrayList<>();
            List<String> valuesList = new ArrayList<>();
            keyList.add(getContext().getString(R.string.ad_download_style_privacy));
            valuesList.add(mAdModel.appPrivacy);
            keyList.add(getContext().getString(R.string.ad_download_style_permission));
            valuesList.add(mAdModel.appPermission);
            holder.mTvFiveInfo.setText(TextViewUtils.formatSpannableStringNOHighLight(getContext(), fiveInfoString, keyList, valuesList));
            // Without LinkMovementMethod, clickable spans in the formatted text would not respond
            // to taps.
            holder.mTvFiveInfo.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // The text is hidden in every other case so that a reused view does not keep info from
            // an earlier ad.
            holder.mTvFiveInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_detail_banner_special;
    }

    /**
     * The constructor finds the three extra views by id. A layout without those ids leaves the
     * fields null, and the bind then throws on first use.
     */
    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        ImageView mIvLargePic;
        TextView mTvFiveInfo;
        LinearLayout mLLAdMark;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvLargePic = itemView.findViewById(R.id.iv_large_pic);
            mTvFiveInfo = itemView.findViewById(R.id.tv_five_info);
            mLLAdMark = itemView.findViewById(R.id.ll_ad_mark);
        }
    }
}
