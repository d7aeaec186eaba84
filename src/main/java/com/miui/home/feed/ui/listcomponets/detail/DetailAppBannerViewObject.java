/*
 * Shows a rounded banner image built from a document's bilibili banner data. On tap it opens the
 * target app or that app's market page, and it reports operation-content click and exposure events
 * with fixed parameters. isShow tells callers whether there is an image to show. Binding stores
 * this object in the holder so the holder's exposure callbacks can report through it, and onExpose
 * reports only after more than 15 s since onHide.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.business.model.bean.detail.BiliBannerModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;

public class DetailAppBannerViewObject extends ViewObject<DetailAppBannerViewObject.ViewHolder> implements ExposureScrollListener.ExposeAble {
    /**
     * Passed as the market referrer when the target app is not installed.
     */
    private static final String MARKET_REF = "newhome_bilibili_banner";
    private long mOperationHideTime;
    /**
     * Kept in step with the inherited data field by the payload bind.
     */
    private DocInfo mData;

    public DetailAppBannerViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory fragmentViewObjectFactory) {
        super(context, data, actionDelegateFactory, fragmentViewObjectFactory);
        mData = (DocInfo) data;
    }

    /**
     * Needs a banner with a non-empty image URL. The package name and deep link are checked only
     * when the banner is tapped.
     */
    public static boolean isShow(DocInfo info) {
        return info != null && info.biliBannerVo != null && !TextUtils.isEmpty(info.biliBannerVo.imgUrl);
    }

    /**
     * Content name, page and source page are constants, so every banner reports the same values.
     * Any name other than operation_content_expose counts as a click.
     */
    private void oneTrackOperationContent(String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_name", "bilibili运营位");
        params.put("page", "bilibili");
        params.put("from_page", "main_bilibili");
        if (TextUtils.equals(eventName, "operation_content_expose")) {
            OneTrackEvents.reportOperationContentExpose(params);
        } else {
            OneTrackEvents.reportOperationContentClick(params);
        }
    }

    private void setButtonData(final DocInfo data, ViewHolder holder) {
        if (holder == null || data == null) {
            return;
        }
        BiliBannerModel biliBannerVo = data.biliBannerVo;
        // Returning here leaves a reused holder's earlier image and listener in place.
        if (null == biliBannerVo || TextUtils.isEmpty(biliBannerVo.imgUrl)) {
            return;
        }
        ImageLoader.loadRoundImage(getContext(), data.biliBannerVo.imgUrl, holder.mIvBanner);
        holder.mIvBanner.setOnClickListener(view -> {
            // Rechecked at tap time because the lambda captures data. An empty package name
            // ignores the tap without reporting anything.
            if (data == null || data.biliBannerVo == null || QuickClickUtils.isQuick()) {
                return;
            }
            String pkg = data.biliBannerVo.packageName;
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            // If the app is installed, the deep link opens when present and the package launches
            // otherwise. If not installed, the market page opens. Both paths report a click.
            if (AppUtil.isAppInstalled(getContext(), pkg)) {
                String deepLink = data.biliBannerVo.deepLink;
                if (!TextUtils.isEmpty(deepLink)) {
                    AppUtil.openDeepLink(getContext(), deepLink);
                } else {
                    AppUtil.launchPackage(getContext(), pkg);
                }
                oneTrackOperationContent("operation_content_click");
            } else {
                AppUtil.openMarketPage(getContext(), pkg, MARKET_REF);
                oneTrackOperationContent("operation_content_click");
            }
        });
    }

    @Override
    public void onHide() {
        mOperationHideTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onExpose() {
        // Needs more than 15000 ms since the last onHide. mOperationHideTime starts at 0, so the
        // first check measures from device boot.
        if ((SystemClock.uptimeMillis() - mOperationHideTime) > 15 * 1000) {
            oneTrackOperationContent("operation_content_expose");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_center_app_banner;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Set before the null check so the exposure callbacks still reach this object when there
        // is no data to bind.
        holder.bindedViewObject = this;
        if (null != mData) {
            setButtonData(mData, holder);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        if (payloads != null) {
            // Updates both the inherited data and mData so later full binds use the new DocInfo. A
            // non-null list must hold a DocInfo first.
            data = mData = (DocInfo) payloads.get(0);
            setButtonData(mData, holder);
        }
    }

    public static class ViewHolder extends BaseViewHolder implements ExposureReportable, ExposureScrollListener.ExposeHolder {

        DetailAppBannerViewObject bindedViewObject;
        ImageView mIvBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvBanner = itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public ExposureScrollListener.ExposeAble getExposeAbleItem() {
            return bindedViewObject;
        }

        @Override
        public boolean inExposing() {
            return isShowEnough();
        }

        @Override
        public boolean isShowEnough() {
            // Counts as shown once the item passes the one-third visibility check.
            return ViewUtil.isViewShowOneThird(this.itemView);
        }

        @Override
        public void reportShow() {
            if (bindedViewObject != null) {
                // Reports exposure without the 15 s gap that onExpose applies.
                bindedViewObject.oneTrackOperationContent("operation_content_expose");
            }
        }
    }
}
