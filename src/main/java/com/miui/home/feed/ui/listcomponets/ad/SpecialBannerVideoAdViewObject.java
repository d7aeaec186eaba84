/*
 * Binds a banner-video ad card that shows the brand as its source text and shrinks the title. For
 * download ads that carry app details, it also shows a line of privacy, permission, version and
 * developer text in which the privacy and permission labels are links. The hasChangeBtnBg flag is
 * shared by onExpose and the task posted from onBindViewHolder, so changeBtnColor is scheduled
 * only once per view object, 500 ms after whichever path reaches it first. Action-button taps go
 * to a video-ad download handler or the plain action handler, and the ad-mark layout acts as the
 * close control.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.TextViewUtils;
import com.miui.newhome.view.DownloadButton;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialBannerVideoAdViewObject extends BannerVideoAdViewObject<SpecialBannerVideoAdViewObject.ViewHolder> {

    /**
     * Set to true once a color change has been scheduled and never reset, so rebinding the same
     * object does not schedule it again.
     */
    private boolean hasChangeBtnBg = false;

    public static class ViewHolder extends BannerVideoAdViewObject.ViewHolder {
        TextView mTvFiveInfo;
        LinearLayout mLLAdMark;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvFiveInfo = itemView.findViewById(R.id.tv_five_info);
            mLLAdMark = itemView.findViewById(R.id.ll_ad_mark);
        }
    }

    public SpecialBannerVideoAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory, viewObjectFactory);
    }

    @Override
    public void onExpose() {
        super.onExpose();
        // Change the action button color once, after a short delay
        if (!hasChangeBtnBg) {
            // With no action button bound, nothing is scheduled and the flag stays false, which
            // leaves the bind-time check free to schedule it.
            if (mViewHolder.actionButon != null) {
                hasChangeBtnBg = true;
                // The action button must be a DownloadButton, since it is cast when the delayed
                // task runs.
                mViewHolder.actionButon.postDelayed(() -> {
                    ((DownloadButton) mViewHolder.actionButon).changeBtnColor(getContext());
                }, 500);
            }
        }
    }

    @Override
    public void onBindViewHolder(final BannerVideoAdViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.tvAdSource.setText(mAdModel.brand);
        // Runs after the current message queue drains, so visibility and the brand text's layout
        // can be read; getLayout may still be null, which is checked below.
        holder.tvAdSource.post(() -> {
            if (holder.isShowEnough() && !hasChangeBtnBg) {
                hasChangeBtnBg = true;
                mViewHolder.actionButon.postDelayed(() -> {
                    ((DownloadButton) mViewHolder.actionButon).changeBtnColor(getContext());
                }, 500);
            }
            // When the brand text wraps to two or more lines, the title is limited to one line
            // ending in an ellipsis; with a single line, the title keeps the limits the base bind
            // gave it.
            if (holder.tvAdSource.getLayout() != null && holder.tvAdSource.getLayout().getLineCount() >= 2) {
                holder.tvAdTitle.setMaxLines(1);
                holder.tvAdTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        holder.tvAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        // Replaces the click listener from the base bind: the video-ad download path runs only for
        // a download-type ad that has its app details, and every other case uses the generic
        // action.
        holder.actionButon.setOnClickListener(view -> {
            if (isFiveInfoNotEmpty() && isDownLoadType()) {
                onActionButtonClickedDownloadForVideoAd(view);
            } else {
                onActionButtonClicked(view);
            }
        });

        // The app-detail text and ad-mark views exist only on this class's own ViewHolder; any
        // other holder type skips this setup.
        if (holder instanceof ViewHolder) {
            ViewHolder practicalViewHolder = (ViewHolder) holder;
            practicalViewHolder.mLLAdMark.setOnClickListener(this::onAdCloseClicked);
            if (isDownLoadType() && isFiveInfoNotEmpty()) {
                practicalViewHolder.mTvFiveInfo.setVisibility(View.VISIBLE);
                // Example: with privacy label P and permission label Q, the text is P, then Q,
                // then the formatted version line, then the formatted developer line.
                String text = getContext().getString(R.string.ad_download_style_privacy) + getContext().getString(R.string.ad_download_style_permission) + String.format(getContext().getString(R.string.ad_app_version), mAdModel.appVersion) + String.format(getContext().getString(R.string.ad_app_developer_2), mAdModel.appDeveloper);
                // keyList and urlList are index-aligned, pairing the privacy label with appPrivacy
                // and the permission label with appPermission.
                List<String> keyList = new ArrayList<>();
                List<String> urlList = new ArrayList<>();
                keyList.add(getContext().getString(R.string.ad_download_style_privacy));
                urlList.add(mAdModel.appPrivacy);
                keyList.add(getContext().getString(R.string.ad_download_style_permission));
                urlList.add(mAdModel.appPermission);
                practicalViewHolder.mTvFiveInfo.setText(TextViewUtils.formatSpannableStringNOHighLight(getContext(), text, keyList, urlList));
                // LinkMovementMethod is needed for the link spans in this text to receive taps.
                practicalViewHolder.mTvFiveInfo.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                practicalViewHolder.mTvFiveInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_detail_banner_video_special;
    }
}
