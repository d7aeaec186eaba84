/*
 * Shows a download banner image for an app linked to a document, and turns a tap into a
 * detail-banner action raised by this view object. isShow lets callers add the row only when
 * downloads are enabled, an icon exists and the app is not yet installed.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.detail.DetailDownloadInfo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class DetailCenterAppDownloadViewObject extends ViewObject<DetailCenterAppDownloadViewObject.ViewHolder> {

    public DetailCenterAppDownloadViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory fragmentViewObjectFactory) {
        super(context, data, actionDelegateFactory, fragmentViewObjectFactory);
    }

    /**
     * A null info or downloadVO gives false. The installed check runs last, only after all the
     * field checks pass.
     */
    public static boolean isShow(Context context, DocInfo info) {
        return info != null && info.downloadVO != null
                && info.downloadVO.showDownload
                && !TextUtils.isEmpty(info.downloadVO.bannerIcon)
                && !AppUtil.isAppInstalled(context, info.downloadVO.packageId);
    }

    private void setButtonData(final DocInfo data, ViewHolder holder) {
        if (holder == null || data == null) {
            return;
        }
        DetailDownloadInfo downloadInfo = data.downloadVO;
        if (null == downloadInfo || TextUtils.isEmpty(downloadInfo.bannerIcon)) {
            return;
        }
        ImageLoader.loadRoundImage(getContext(), data.downloadVO.bannerIcon, holder.mIvBanner);
        // The tap opens nothing here itself; it raises action_details_banner_click and leaves the
        // handling to whatever receives the action.
        holder.mIvBanner.setOnClickListener(view -> raiseAction(R.id.action_details_banner_click));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_center_app_download;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Reads the inherited data field, which the payload bind replaces, so data must be a
        // DocInfo.
        if (null != data) {
            setButtonData((DocInfo) data, holder);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // A non-null payload list must hold a DocInfo first, and that DocInfo replaces data before
        // the banner is rebound.
        if (payloads != null) {
            data = (DocInfo) payloads.get(0);
            setButtonData((DocInfo) data, holder);
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        ImageView mIvBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvBanner = itemView.findViewById(R.id.iv_banner);
        }
    }
}
