/*
 * Builds the entries of the multi-level feedback popup shown from a feed item's footer, and a
 * simpler popup with a single delete entry. getMainPageData gathers the main-page entries in a
 * fixed order: up to two "uninterested" reasons, an optional keyword-shield entry, a complaint
 * entry and an optional author-block entry. The keyword and complaint entries carry sub-item lists
 * that the dialog shows on its second page. Each click handler shows a toast, raises an action id
 * on the ViewObject with the model, reports an event and dismisses the dialog, in an order that
 * differs per handler.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.bean.FeedbackSubItem;
import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.HeadVideoViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowVideoObject;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.dialog.multilistdialog.SubItemModel;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class FooterDialogHelper {

    /**
     * Builds the author-block entry; its backInfo comes from the feedback source, and its title
     * comes from DialogContentProvider. getMainPageData calls this only when that source backInfo
     * is non-empty.
     */
    private static MainItemModel getBlackList(Context context, ViewObject object, HomeBaseModel model, String from) {
        String blackList = null;
        if (model.getFeedbackV2() != null && model.getFeedbackV2().getSource() != null) {
            blackList = model.getFeedbackV2().getSource().backInfo;
        }
        String title = DialogContentProvider.getBlacklistAuthorName(model);
        // The lambda needs an effectively final copy of the value, because blackList is reassigned
        // above.
        final String finalBlackList = blackList;
        return new MainItemModel(R.drawable.ic_defriend_n,
                finalBlackList,
                title,
                (dialog, position) -> {
                    // On click it toasts, raises the blacklist action, dismisses and then reports
                    // with the same title and backInfo that the entry shows;
                    // setClickRemoveItem(true) marks the entry as one that removes the item.
                    ToastUtil.show(context, R.string.dialog_remove_item_slogan);
                    object.raiseAction(R.id.item_action_blacklist, model);
                    dialog.dismiss();
                    OneTrackEvents.reportContentNotInteresting(model, title, finalBlackList);
                },
                object).setClickRemoveItem(true);
    }

    private static String getCategoryType(String backInfo, HomeBaseModel model) {
        if (TextUtils.isEmpty(backInfo) || model == null || model.getFeedbackV2() == null) {
            return "";
        }
        List<FeedbackSubItem> subItems = model.getFeedbackV2().getCategories();
        if (subItems != null) {
            for (FeedbackSubItem item : subItems) {
                if (TextUtils.equals(item.backInfo, backInfo)) {
                    return "categories";
                }
            }
        }
        subItems = model.getFeedbackV2().getSubCategories();
        if (subItems != null) {
            for (FeedbackSubItem item : subItems) {
                if (TextUtils.equals(item.backInfo, backInfo)) {
                    return "subCategories";
                }
            }
        }
        return "";
    }

    /**
     * Returns null when the model has no usable keywords, and getMainPageData then leaves this
     * entry out; otherwise the entry shows an arrow and holds the keyword sub-items.
     */
    private static MainItemModel getKeyWords(Context context, ViewObject object, HomeBaseModel model, String from) {
        final String title = context.getResources().getString(R.string.dialog_shield_keyword_str);
        List<SubItemModel> subItemData1 = getSubItemData1(context, object, from, true, model);
        if (subItemData1 == null || subItemData1.size() == 0) {
            return null;
        }
        // Clicking does not act directly; it opens the second page, titled with the same string,
        // for the clicked position.
        return new MainItemModel(R.drawable.ic_shield_n, title, title,
                (dialog, position) -> dialog.showSecondPage(title, position), object)
                .showArrowIcon(true).setSubItemModel(subItemData1);
    }

    /**
     * Returns null for a null model; otherwise the list always holds the complaint entry. For
     * example, with two uninterested types, one keyword and a source backInfo, the order is
     * uninterested, uninterested, keywords, complaint, block.
     */
    public static List<MainItemModel> getMainPageData(Context context, ViewObject object, HomeBaseModel model, String from) {
        if (model == null) return null;
        List<MainItemModel> mainItems = new ArrayList<>();
        List<FeedbackSubItem> unterestedType = DialogContentProvider.getUninterestedType(model);
        List<String> unterestedList = DialogContentProvider.getUninterestedList(unterestedType);
        // The first uninterested entry depends only on the title list; when the type list is
        // empty, it gets an empty backInfo.
        if (unterestedList.size() > 0) {
            mainItems.add(getUninterested(context, object, model, from,
                    unterestedType.size() > 0 ? unterestedType.get(0).backInfo : "", unterestedList.get(0)));
            // A second entry needs more than one element in both lists, so a single type with two
            // titles yields only one entry.
            if (unterestedType.size() > 1 && unterestedList.size() > 1) {
                mainItems.add(getUninterested(context, object, model, from, unterestedType.get(1).backInfo, unterestedList.get(1)));
            }
        }
        MainItemModel keyWords = getKeyWords(context, object, model, from);
        if (keyWords != null) {
            mainItems.add(keyWords);
        }
        // Always added, whether or not any complaint types exist; getQuality picks its click
        // behavior from that.
        mainItems.add(getQuality(context, object, model, from));
        // Same null-safe chain that getBlackList reads, plus a non-empty check, so a blank source
        // backInfo produces no block entry.
        if (model.getFeedbackV2() != null && model.getFeedbackV2().getSource() != null && !TextUtils.isEmpty(model.getFeedbackV2().getSource().backInfo)) {
            mainItems.add(getBlackList(context, object, model, from));
        }
        return mainItems;
    }

    /**
     * With complaint types, the entry shows an arrow and opens the second page; without them, a
     * click files the complaint at once and the entry removes the item.
     */
    private static MainItemModel getQuality(Context context, ViewObject object, HomeBaseModel model, String from) {
        final String complain = context.getResources().getString(R.string.dialog_complaint_content);
        List<SubItemModel> subItemData2 = getSubItemData2(context, object, from, true, model);
        // Computed once, outside the lambda, so the entry's flags and its click handler always
        // agree.
        final boolean noSubItems = subItemData2 == null || subItemData2.size() == 0;
        MainItemModel quality = new MainItemModel(R.drawable.ic_complaint_n, complain, complain,
                (dialog, position) -> {
                    if (noSubItems) {
                        ToastUtil.show(context, R.string.dialog_complaint_success);
                        object.raiseAction(R.id.item_action_complaint_content, model);
                        dialog.dismiss();
                        // The direct path reports with an empty backInfo, because no sub-type was
                        // chosen.
                        OneTrackEvents.reportContentReport(model, complain, "");
                    } else {
                        dialog.showSecondPage(complain, position);
                    }
                }, object)
                .showArrowIcon(!noSubItems)
                .setClickRemoveItem(noSubItems)
                .setSubItemModel(subItemData2);
        return quality;
    }

    /**
     * Turns each non-null keyword into a second-page sub-item; it returns an empty list, not null,
     * when there are no keywords.
     */
    private static List<SubItemModel> getSubItemData1(Context context, ViewObject object, String from, boolean enable, HomeBaseModel model) {
        List<SubItemModel> sublist = new ArrayList<>();
        List<FeedbackSubItem> keywordList = DialogContentProvider.getKeywordList(model);
        if (keywordList == null || keywordList.size() == 0) return sublist;
        for (FeedbackSubItem item : keywordList) {
            if (item == null) continue;
            sublist.add(new SubItemModel(0,
                    item.backInfo,
                    item.title,
                    enable,
                    (dialog, position) -> {
                        ToastUtil.show(context, R.string.dialog_remove_item_slogan);
                        object.raiseAction(R.id.item_action_shield_sensitive_word, model);
                        // The report label joins the keyword-shield title and the keyword title
                        // with a full-width colon, and the backInfo is the keyword's own.
                        OneTrackEvents.reportContentNotInteresting(model, context.getResources().getString(R.string.dialog_shield_keyword_str) + "：" + item.title, item.backInfo);
                        dialog.dismiss();
                    }));
        }
        return sublist;
    }

    /**
     * Same shape as getSubItemData1, but for complaint types; each sub-item toasts, raises the
     * complaint action and reports that type's title and backInfo.
     */
    private static List<SubItemModel> getSubItemData2(Context context, ViewObject object, String from, boolean enable, HomeBaseModel model) {
        List<SubItemModel> sublist = new ArrayList<>();
        List<FeedbackSubItem> complaintType = DialogContentProvider.getComplaintType(model);
        if (complaintType == null || complaintType.size() == 0) return sublist;
        for (FeedbackSubItem item : complaintType) {
            if (item == null) continue;
            sublist.add(new SubItemModel(0,
                    item.backInfo,
                    item.title,
                    enable,
                    (dialog, position) -> {
                        ToastUtil.show(context, R.string.dialog_complaint_success);
                        object.raiseAction(R.id.item_action_complaint_content, model);
                        OneTrackEvents.reportContentReport(model, item.title, item.backInfo);
                        dialog.dismiss();
                    }));
        }
        return sublist;
    }

    /**
     * One "uninterested" main entry for a given backInfo and title, marked to remove the item on
     * click.
     */
    private static MainItemModel getUninterested(Context context, ViewObject object, HomeBaseModel model, String from, String backInfo, String title) {
        return new MainItemModel(R.drawable.ic_uninterested_n,
                backInfo,
                title,
                (dialog, position) -> {
                    ToastUtil.show(context, R.string.dialog_remove_item_slogan);
                    // Video view objects release the shared player first, so the item can be
                    // removed while its video is playing.
                    if (object instanceof HeadVideoViewObject || object instanceof FollowVideoObject) {
                        VideoViewManager.instance().releaseVideoPlayer();
                    }
                    // The event is reported before the action is raised and before the dialog is
                    // dismissed.
                    OneTrackEvents.reportContentNotInteresting(model, title, backInfo);
                    object.raiseAction(R.id.item_action_not_interesting, model);
                    dialog.dismiss();
                },
                object).setClickRemoveItem(true);
    }

    /**
     * Shows a popup with one delete entry that has no ViewObject; clicking hands the model to the
     * caller's callback, then dismisses, and the popup is anchored to the right.
     */
    public static void showDeleteDialog(Context context, HomeBaseModel model, View anchor, IClickCallBack callBack) {
        List<MainItemModel> mainItemModels = new ArrayList<>();
        String delete = context.getResources().getString(R.string.dialog_delete);
        mainItemModels.add(new MainItemModel(R.drawable.ic_delete_n, delete, delete, (dialog, position) -> {
            callBack.reqDeleteItem(model);
            dialog.dismiss();
        }, null).setClickRemoveItem(true));

        DialogUtil.showMultiListDialog(context, anchor, mainItemModels).showAtRight(true);
    }

    /**
     * Caller-supplied handler for the delete entry in showDeleteDialog.
     */
    public interface IClickCallBack {
        public void reqDeleteItem(HomeBaseModel model);
    }

    /**
     * The popup is aligned to the right only when rightX reaches or passes the screen width; the
     * second-page header is always enabled.
     */
    public static void showDialog(Context context, ViewObject object, FooterBean footerBean, View anchor, String from, int rightX) {
        DialogUtil.showMultiListDialog(context, anchor, getMainPageData(context, object, footerBean.getHomeBaseModel(), from))
                .setSecondPageHeader().showAtRight(rightX >= DisplayUtil.getScreenWidth());
    }
}
