/*
 * Binds an operation-content item (title, corner mark and rounded picture) in a detail list, opens
 * its link on tap, and reports exposure and click events together with their tracking URLs.
 * Binding goes through bindDataToViewHolder, which also links the holder back to this object so
 * that the holder's exposure callbacks can report through it. superModel supplies the page fields
 * of every report and is set only by updateData; until then, reports carry only the content name.
 * Exposure is reported both from the holder's reportShow and from onExpose, and only onExpose is
 * gated by the time since onHide.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.DetailActiveModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.active.ActiveUrlUtil;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.TitleText;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;

public class DetailActiveViewObject extends ViewObject<DetailActiveViewObject.ViewHolder> implements ExposureScrollListener.ExposeAble {
    /**
     * Uptime in ms of the last onHide. It starts at 0, so the first onExpose measures from device
     * boot.
     */
    private long mOperationHideTime;
    /**
     * Also gives the from_path of the click bundle when it is set.
     */
    private HomeBaseModel superModel;
    /**
     * Drives both binding and the exposure and click tracking URLs. The constructor casts data, so
     * data must be a DetailActiveModel or null.
     */
    private DetailActiveModel mData;

    public DetailActiveViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory fragmentViewObjectFactory) {
        super(context, data, actionDelegateFactory, fragmentViewObjectFactory);
        mData = (DetailActiveModel) data;
    }

    private void bindDataToViewHolder(ViewHolder holder, final DetailActiveModel data) {
        if (data == null) {
            return;
        }
        // Set on every bind because holders are reused across items, and the holder's exposure
        // callbacks report through whatever object is stored here.
        holder.bindedViewObject = this;

        // Empty fields skip their setter, so the reused view keeps whatever text or image it
        // showed before.
        if (!TextUtils.isEmpty(data.getCopywrite())) {
            holder.activeTitle.setText(data.getCopywrite());
        }

        if (!TextUtils.isEmpty(data.getCornerMark())) {
            holder.activeSource.setText(data.getCornerMark());
        }

        final Context context = holder.activeItem.getContext();
        if (!TextUtils.isEmpty(data.getPicture())) {
            ImageLoader.loadRoundImageWithStroke(context, data.getPicture(), holder.activePic);
        }

        holder.activeItem.setOnClickListener(view -> {
            // Drops taps that QuickClickUtils judges too close to the previous one, so a double
            // tap opens the link once.
            if (QuickClickUtils.isQuick()) {
                return;
            }

            if (data != null) {
                // The bundle starts from the nh_path extra and then gets the source tags;
                // from_path is added only once superModel is set.
                Bundle bundle = AppUtil.createPathBundle(getStringExtraValue("nh_path"));
                bundle.putString("from", "operation_content");
                if (superModel != null) {
                    bundle.putString("from_path", superModel.path);
                }
                bundle.putString("content_name", data.getCopywrite());
                ActiveUrlUtil.openDeepLinkOrMarket(context, data.getLink(), data.getH5Link(), data.getPkgName(), data.isMacroSwitch(), bundle);
                // 点击圈子，PreferenceUtil存入entry：activity
                if (AppUtil.isOpenCircle(data.getLink())) {
                    PreferenceUtil.getLocalInstance().setString("entry", "activity");
                }
                // Reporting reads superModel.path and fromPath. Until updateData sets superModel,
                // page and from_page are left out.
                oneTrackOperationContent("operation_content_click", data.getCopywrite());
            }
        });
    }


    /**
     * Holder for item_detail_active. Its exposure callbacks forward to the bound view object, so
     * nothing is reported before a bind sets bindedViewObject.
     */
    public static class ViewHolder extends BaseViewHolder implements ExposureReportable, ExposureScrollListener.ExposeHolder {
        private TitleText activeTitle;
        private TextView activeSource;
        private ImageView activePic;
        private LinearLayout activeItem;
        private DetailActiveViewObject bindedViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            activeTitle = (TitleText) itemView.findViewById(R.id.tv_detail_active_title);
            activeSource = itemView.findViewById(R.id.tv_detail_active_source);
            activePic = itemView.findViewById(R.id.iv_detail_active_pic);
            activeItem = itemView.findViewById(R.id.ll_detail_active_item);
        }

        @Override
        public ExposureScrollListener.ExposeAble getExposeAbleItem() {
            return this.bindedViewObject;
        }

        @Override
        public boolean inExposing() {
            // Counts as exposing under the same one-third visibility check that isShowEnough uses.
            return isShowEnough();
        }

        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(this.itemView);
        }

        @Override
        public void reportShow() {
            if (this.bindedViewObject != null) {
                // Reports exposure directly, without the 15 s gap check that onExpose applies.
                this.bindedViewObject.oneTrackOperationContent("operation_content_expose");
            }
        }

    }

    /**
     * Checks a model before it is shown: null fails, and link, copy text and picture must be
     * non-empty. The h5 link, package name and corner mark are optional.
     */
    public boolean checkLegalityIfNeed(DetailActiveModel model) {
        return model != null
                && !TextUtils.isEmpty(model.getLink())
                && !TextUtils.isEmpty(model.getCopywrite())
                && !TextUtils.isEmpty(model.getPicture());
    }

    private void oneTrackOperationContent(String eventName) {
        oneTrackOperationContent(eventName, mData.getCopywrite());
    }

    private void open(Context context, DetailActiveModel data, String title, HomeBaseModel superModel) {
        if (!TextUtils.isEmpty(data.getPkgName()) && !AppUtil.isAppInstalled(context, data.getPkgName())) {
            AppUtil.openMarketPage(context, data.getPkgName());
        } else {
            String link = data.getLink();
            Bundle bundle = AppUtil.createPathBundle(getStringExtraValue("nh_path"));
            if (TextUtils.isEmpty(link)) {
                ToastUtil.show(context, "deeplink is null");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!(link.startsWith("hap://")) && (bundle != null)) {
                intent.putExtras(bundle);
            }
            intent.putExtra("from", "operation_content");
            intent.putExtra("content_name", title);
            intent.putExtra("from_path", superModel.path);
            context.startActivity(intent);
        }
    }

    @Override
    public void onHide() {
        mOperationHideTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onExpose() {
        // Reports only when more than 15000 ms have passed since the last onHide. Hidden at 100000
        // and shown at 110000 gives 10000, so nothing is reported; shown at 120001, it reports.
        if ((SystemClock.uptimeMillis() - mOperationHideTime) > 15 * 1000) {
            oneTrackOperationContent("operation_content_expose");
        }
    }

    public void updateData(DetailActiveModel data, HomeBaseModel superModel) {
        // Set before setData and notifyChanged so that the rebind and any report after it see the
        // new parent.
        this.superModel = superModel;
        mData = data;
        setData(mData);
        // The payload overload below casts its first payload element to DetailActiveModel, which
        // matches the model passed here.
        notifyChanged(mData);
    }

    /**
     * Any event name other than operation_content_expose is reported as a click. The tracking URL
     * always comes from mData, the last model set by the constructor or updateData, not from the
     * title argument.
     */
    private void oneTrackOperationContent(String eventName, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_name", title);
        if (superModel != null) {
            params.put("page", superModel.path);
            params.put("from_page", superModel.fromPath);
        }
        if (TextUtils.equals(eventName, "operation_content_expose")) {
            OneTrackEvents.reportOperationContentExpose(params);
            ActiveUrlUtil.reportUrlSimple(mData.getExposureLink(), mData.isMacroSwitch());
        } else {
            OneTrackEvents.reportOperationContentClick(params);
            ActiveUrlUtil.reportUrlSimple(mData.getClickLink(), mData.isMacroSwitch());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_detail_active;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        bindDataToViewHolder(holder, mData);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // A non-null payload list must hold a DetailActiveModel first. The holder is rebound from
        // that model while mData stays unchanged, so reports still use mData's links.
        if (payloads != null) {
            bindDataToViewHolder(holder, (DetailActiveModel) payloads.get(0));
        }
    }
}
