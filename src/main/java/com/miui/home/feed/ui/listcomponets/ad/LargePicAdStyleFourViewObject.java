/*
 * Binds a large-picture download ad. After the shared base binding, it sizes the image from the
 * model's scale and builds one info line from the app version and developer. Privacy and
 * permission links show only when their strings exist, and the download area and the action button
 * both go to the same download handler. The nested holder looks up the layout's views once.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class LargePicAdStyleFourViewObject extends BaseAdViewObject<LargePicAdStyleFourViewObject.ViewHolder> {

    public LargePicAdStyleFourViewObject(Context context, AdFeedModel adModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // Without a model nothing is bound, not even the base part, so the holder keeps whatever
        // it showed before.
        if (mAdModel == null) {
            return;
        }
        super.onBindViewHolder(viewHolder);
        // A zero scale is skipped so there is no division by zero, and the image keeps the ratio
        // it already has; otherwise the ratio is the reciprocal, so a scale of 2 gives 0.5.
        if (mAdModel.scale != 0) {
            viewHolder.mImage.setRatioXY(1.0f / mAdModel.scale);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mAdModel.appVersion)) {
            stringBuilder.append(String.format(getContext().getString(R.string.ad_download_style_version
            ), mAdModel.appVersion.length() > 8 ? mAdModel.appVersion.substring(0, 8) : mAdModel.appVersion));
            stringBuilder.append(" | ");
        }

        if (!TextUtils.isEmpty(mAdModel.appDeveloper)) {
            // Developer names longer than 16 characters are cut to their first 16.
            stringBuilder.append(mAdModel.appDeveloper.length() > 16 ? mAdModel.appDeveloper.substring(0, 16) : mAdModel.appDeveloper);
            stringBuilder.append(" | ");
        }
        // If both version and developer are missing, this clears the text.
        viewHolder.tvCompany.setText(stringBuilder.toString());
        // Both links are set to GONE when empty rather than left alone, so a holder bound earlier
        // with a link does not keep showing it; the click listener reads the model's value only
        // when tapped.
        if (!TextUtils.isEmpty(mAdModel.appPrivacy)) {
            viewHolder.tvPrivacy.setVisibility(View.VISIBLE);
            viewHolder.tvPrivacy.setOnClickListener(v -> AdUtil.openWithWebView(getContext(), mAdModel.appPrivacy));
        } else {
            viewHolder.tvPrivacy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAdModel.appPermission)) {
            viewHolder.tvPermission.setVisibility(View.VISIBLE);
            viewHolder.tvPermission.setOnClickListener(v -> AdUtil.openWithWebView(getContext(), mAdModel.appPermission));
        } else {
            viewHolder.tvPermission.setVisibility(View.GONE);
        }

        // The download area and the inherited action button share one handler, so tapping either
        // starts the same download action.
        viewHolder.constraintDownload.setOnClickListener(this::onActionButtonClickedDownload);
        viewHolder.actionButon.setOnClickListener(this::onActionButtonClickedDownload);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_4_large_pic;
    }

    /**
     * Finds the style-four views once and gives the image a starting ratio of 0.56 until binding
     * applies one from the model.
     */
    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        public ResizeImageView mImage;
        public TextView tvCompany;
        public TextView tvPrivacy;
        public TextView tvPermission;
        public ConstraintLayout constraintDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.pic1);
            mImage.setRatioXY(0.56f);
            constraintDownload = itemView.findViewById(R.id.constraint_ad_download);
            tvCompany = itemView.findViewById(R.id.tv_ad_style_4_company);
            tvPrivacy = itemView.findViewById(R.id.tv_ad_style_4_privacy);
            tvPermission = itemView.findViewById(R.id.tv_ad_style_4_permission);
        }
    }
}
