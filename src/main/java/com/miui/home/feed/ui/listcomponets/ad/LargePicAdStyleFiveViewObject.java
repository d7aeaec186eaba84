/*
 * Binds a large-picture app-download ad (style five) built on BaseAdViewObject. It shows a cover
 * image with rounded top corners, sized from the ad's scale, then the app name, version and
 * developer, with privacy and permission links that appear only when their URLs are present. Taps
 * on the info container and on the action button both go to the base class's
 * onActionButtonClickedDownload.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.util.CollectionUtils;
import com.qxr.feed.R;

public class LargePicAdStyleFiveViewObject extends BaseAdViewObject<LargePicAdStyleFiveViewObject.ViewHolder> {
    public LargePicAdStyleFiveViewObject(Context context, AdFeedModel adData, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adData, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_5_large_pic;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // The image ratio is the inverse of the scale: a scale of 2 gives 0.5. A scale of zero is
        // skipped, which avoids dividing by zero and keeps the holder's 0.56.
        if (mAdModel.scale != 0) {
            holder.mImage.setRatioXY(1 / mAdModel.scale);
        }
        if (!CollectionUtils.isEmpty(mAdModel.imgUrls)) {
            String image = mAdModel.imgUrls.get(0);
            // Only the placeholder differs between the dark and light modes; both load the first
            // image URL with top corners rounded.
            if (isNeedDarkModel){
                ImageLoader.loadRoundImageWithStroke(getContext(), image, R.drawable.shape_short_video_cover_default, holder.mImage, GlideRoundCornersTransformation.CornerType.TOP);
            } else {
                ImageLoader.loadRoundImageWithStroke(getContext(), image, R.drawable.shape_image_gray, holder.mImage, GlideRoundCornersTransformation.CornerType.TOP);
            }
        }
        holder.tvAppName.setText(mAdModel.appName);
        // An empty version or developer clears the view's text.
        if (!TextUtils.isEmpty(mAdModel.appVersion)) {
            int apkVersionLimitLength = 8;
            String version = String.format(getContext().getString(R.string.ad_download_style_version), (mAdModel.appVersion.length() > apkVersionLimitLength ? mAdModel.appVersion.substring(0, 8) : mAdModel.appVersion));
            holder.tvVersion.setText(version);
        } else {
            holder.tvVersion.setText("");
        }
        if (!TextUtils.isEmpty(mAdModel.appDeveloper)) {
            // The developer is cut to 16 characters and followed by " | ", which separates it from
            // the next field.
            String company = (mAdModel.appDeveloper.length() > 16 ? mAdModel.appDeveloper.substring(0, 16) : mAdModel.appDeveloper) + " | ";
            holder.tvCompany.setText(company);
        } else {
            holder.tvCompany.setText("");
        }
        // Each link is shown only when its URL is non-empty, and a tap opens that URL in a web
        // view.
        if (!TextUtils.isEmpty(mAdModel.appPrivacy)) {
            holder.tvPrivacy.setVisibility(View.VISIBLE);
            holder.tvPrivacy.setOnClickListener((v) -> {
                AdUtil.openWithWebView(getContext(), mAdModel.appPrivacy);
            });
        } else {
            holder.tvPrivacy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAdModel.appPermission)) {
            holder.tvPermission.setVisibility(View.VISIBLE);
            holder.tvPermission.setOnClickListener((v) -> {
                AdUtil.openWithWebView(getContext(), mAdModel.appPermission);
            });
        } else {
            holder.tvPermission.setVisibility(View.GONE);
        }

        // Both the info area and the button start the same download handling from the base class.
        holder.clInfoContainer.setOnClickListener(this::onActionButtonClickedDownload);
        holder.actionButon.setOnClickListener(this::onActionButtonClickedDownload);
    }

    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        public ResizeImageView mImage;
        public ConstraintLayout clInfoContainer;
        public TextView tvAppName;
        public TextView tvCompany;
        public TextView tvVersion;
        public TextView tvPrivacy;
        public TextView tvPermission;

        public ViewHolder(View v) {
            super(v);
            mImage = v.findViewById(R.id.pic1);
            // Default ratio used until a bind with a non-zero scale sets another.
            mImage.setRatioXY(0.56f);
            clInfoContainer = v.findViewById(R.id.constraint_info_container);
            tvAppName = v.findViewById(R.id.tv_ad_appName);
            tvVersion = v.findViewById(R.id.tv_ad_version);
            tvCompany = v.findViewById(R.id.tv_ad_company);
            tvPrivacy = v.findViewById(R.id.tv_ad_privacy);
            tvPermission = v.findViewById(R.id.tv_ad_permission);
        }
    }
}
