/*
 * Shows a mediation ad in the right-picture layout, and its close button opens a three-option
 * feedback dialog instead of removing the row at once. Each option tracks its negative-feedback
 * reason, removes the item and dismisses the dialog.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.dialog.multilistdialog.MultiListDialog2;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class FeedMediationAdViewObject extends BaseMediationAdViewObject<BaseMediationAdViewObject.ViewHolder> {

    public FeedMediationAdViewObject(Context context, AdFeedModel adData, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adData, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * Builds the three dislike options from string resources, using each label as both fields, and
     * shows them anchored to the tapped view, aligned to the right.
     */
    public void onAdCloseClicked(final View v) {
        Resources resources = v.getResources();
        String adFeedBackNoInterest = resources.getString(R.string.ad_dislike_no_insterest);
        String adFeedBackToMuch = resources.getString(R.string.ad_dislike_to_much);
        String adFeedBackBadContent = resources.getString(R.string.ad_dislike_bad_content);

        List<MainItemModel> items = new ArrayList<>();
        // Each handler tracks its reason before removing the row, so the report still holds the ad
        // model.
        items.add(new MainItemModel(0, adFeedBackNoInterest, adFeedBackNoInterest, (dialog, which) -> {
            AdTracker2.trackAdNegative(mAdModel, "不感兴趣");
            remove();
            dialog.dismiss();
        }, this));
        items.add(new MainItemModel(0, adFeedBackToMuch, adFeedBackToMuch, (dialog, which) -> {
            AdTracker2.trackAdNegative(mAdModel, "过于频繁");
            remove();
            dialog.dismiss();
        }, this));
        items.add(new MainItemModel(0, adFeedBackBadContent, adFeedBackBadContent, (dialog, which) -> {
            AdTracker2.trackAdNegative(mAdModel, "内容质量差");
            remove();
            dialog.dismiss();
        }, this));

        MultiListDialog2 dialog = DialogUtil.showMultiListDialog(getContext(), v, items);
        // Cancelling the dialog does nothing: the row stays and no feedback is tracked.
        dialog.setOnCancelListener(dialog1 -> {
        });
        dialog.showAtRight(true);
    }

    @Override
    public void onBindViewHolder(BaseMediationAdViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Replaces the base close listener set in super, so the dialog is shown instead of an
        // immediate removal.
        holder.adClose.setOnClickListener(v -> onAdCloseClicked(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mediation_ad_style_right_pic;
    }
}
