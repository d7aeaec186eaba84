/*
 * Binds a mediation ad card for the video feed and replaces its close action with a dislike dialog
 * built fresh on each tap. The dialog lists three reasons from string resources. Picking row 0, 1
 * or 2 logs a negative-feedback event with a fixed reason label through AdTracker2, shows a
 * removal toast, and removes the item. The cancel button and cancelling the dialog each log a
 * DISLIKE event with reason SKIP through AdTracker and leave the item in place.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.DialogItemContent;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.CommonDialogVerticalView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miuix.appcompat.app.k;

public class VideoFeedMediationAdViewObject extends BaseMediationAdViewObject<BaseMediationAdViewObject.ViewHolder> {

    public VideoFeedMediationAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory,
                                          ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory, viewObjectFactory);
    }

    public void onAdCloseClicked(View view) {
        k.b builder = new k.b(getContext());
        String dislike_no_insterest = getContext().getResources().getString(R.string.ad_dislike_no_insterest);
        String dislike_too_muck = getContext().getResources().getString(R.string.ad_dislike_to_much);
        String dislike_bad_content = getContext().getResources().getString(R.string.ad_dislike_bad_content);
        // The order of contentArray fixes the index mapping used below: 0 is not interested, 1 is
        // too much, and 2 is bad content.
        String[] contentArray = new String[]{dislike_no_insterest, dislike_too_muck, dislike_bad_content};
        // All three reason types take the same path, a toast followed by remove, and the listener
        // always reports the click as handled by returning true.
        CommonDialogVerticalView.OnClickListener onClickListener = new CommonDialogVerticalView.OnClickListener() {
            @Override
            public boolean onItemClick(DetailDialogModel.TYPE subType, DialogItemContent detailDialog) {
                ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
                if (subType == DetailDialogModel.TYPE.not_interesting) {
                    remove();
                } else if (subType == DetailDialogModel.TYPE.tooMuch) {
                    remove();
                } else if (subType == DetailDialogModel.TYPE.badContent) {
                    remove();
                }
                return true;
            }
        };
        // items mirrors contentArray index for index, so items.get(which) matches the chosen row;
        // each item uses the reason text as both its first and third constructor argument.
        List<DialogItemContent> items = new ArrayList<>();
        for (String dislikeContent : contentArray) {
            DialogItemContent item = new DialogItemContent(dislikeContent, null, dislikeContent);
            items.add(item);
        }
        // Example: tapping the second row gives which == 1, which logs that row's reason label and
        // passes TYPE.tooMuch with items.get(1); any other index does nothing.
        builder.a(contentArray, (dialog, which) -> {
                            if (onClickListener != null) {
                                // Each branch sends its fixed literal reason label to the tracker
                                // before handling the item.
                                if (which == 0) {
                                    AdTracker2.trackAdNegative(mAdModel, "不感兴趣");
                                    onClickListener.onItemClick(DetailDialogModel.TYPE.not_interesting, items.get(which));
                                } else if (which == 1) {
                                    AdTracker2.trackAdNegative(mAdModel, "过于频繁");
                                    onClickListener.onItemClick(DetailDialogModel.TYPE.tooMuch, items.get(which));
                                } else if (which == 2) {
                                    AdTracker2.trackAdNegative(mAdModel, "内容质量差");
                                    onClickListener.onItemClick(DetailDialogModel.TYPE.badContent, items.get(which));
                                }
                            }
                        }
        );
        // The cancel button only logs the SKIP reason and neither removes the item nor shows a
        // toast.
        builder.b(R.string.setting_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> dataMap = new HashMap();
                        dataMap.put("reason", "SKIP");
                        AdTracker.track3("DISLIKE", mAdModel, dataMap);
                    }
                }
        );
        Dialog dialog1 = builder.a();
        // Covers cancelling without a button, such as a back press, and logs the same SKIP event
        // as the cancel button.
        dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                HashMap<String, String> dataMap = new HashMap();
                dataMap.put("reason", "SKIP");
                AdTracker.track3("DISLIKE", mAdModel, dataMap);
            }
        });

        try {
            dialog1.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBindViewHolder(BaseMediationAdViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Setting the listener here replaces any close listener from the base bind, so tapping
        // close opens the dislike dialog.
        holder.adClose.setOnClickListener(this::onAdCloseClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_medition_ad_style_video_feed_large_pic;
    }
}
