/*
 * Static helpers that build, show and close the app's pop-ups: a confirm dialog, an option list, a
 * stats dialog for one feed item, a comment long-press menu with copy and report, and class-based
 * dialogs handed to DialogFactory. The shown instances sit in static weak references so
 * dismissDialog can close whichever are still alive from anywhere. The ad list and the stats
 * dialog share one slot, so showing either first closes the other. The stats flow sends two
 * feature-stats requests, merges both results through getDebugBeanStr, and builds the dialog only
 * after both have answered.
 */
package com.miui.newhome.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.miui.home.feed.model.bean.ActionModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSwitchDialog;
import com.miui.newhome.business.model.bean.DebugMetricsBean;
import com.miui.newhome.business.ui.dialog.BaseDialog;
import com.miui.newhome.business.ui.dialog.DialogFactory;
import com.miui.newhome.business.ui.dialog.PrivacyUpdateDialog;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.view.ActionPopMenu;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.dialog.multilistdialog.MultiListDialog2;
import com.galterex.pro.ctadialog.CtaDialog;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import miuix.appcompat.app.k;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogUtil {
    private static final String TAG = "DialogUtil";

    /**
     * Last dialog from showMultiListDialog. It is held weakly so this static field does not keep
     * the dialog or its Context from being collected.
     */
    private static WeakReference<MultiListDialog2> sMultiListDialogWeakReference2;
    /**
     * Shared slot for the option list from showAdDialog and the stats dialog from showDebugDialog.
     * Whichever is shown last replaces the other.
     */
    private static WeakReference<k> sAlertDialogWeakReference;
    /**
     * Comment long-press popup from startActionMode, reused while it is still reachable.
     */
    private static WeakReference<ActionPopMenu> sActionPopMenu;
    /**
     * Report dialog opened from the popup's report entry.
     */
    private static WeakReference<k> sAlertDialog;

    /**
     * Returns the built dialog; the code here never calls show on it. Every lambda null-checks
     * clickListener, so passing null gives a dialog whose callbacks do nothing extra.
     */
    public static k createCommonDialog(Context context, int titleResId, String message, int positiveResId,
                                                      int negativeResId, IClickListener clickListener) {
        k.b builder = new k.b(context, R.style.AlertDialog_Theme_DayNight);
        builder.d(titleResId);
        builder.a(message);

        builder.d(positiveResId, (dialog, which) -> {
            if (clickListener != null) {
                clickListener.onPositive();
            }
        });
        builder.b(negativeResId, (dialog, which) -> {
            if (clickListener != null) {
                clickListener.onNegative();
            }
        });

        // The cast selects the builder overload that takes a DialogInterface.OnDismissListener for
        // this lambda.
        builder.a((DialogInterface.OnDismissListener) dialog -> {
            if (clickListener != null) {
                clickListener.onDismiss();
            }
        });
        builder.a(true);
        return builder.a();
    }

    /**
     * Callback for createCommonDialog. Only onPositive must be implemented; the other two default
     * to no-ops.
     */
    public interface IClickListener {
        void onPositive();
        default void onNegative(){}
        default void onDismiss(){}
    }

    /**
     * Closes each tracked pop-up in a fixed order. Each one is dismissed in its own try, so a
     * failure is logged and the rest still close. isAnim only chooses between dismiss and
     * dismissNoAnim for the multi-list dialog.
     */
    public static void dismissDialog(boolean isAnim) {
        if (null != sMultiListDialogWeakReference2) {
            MultiListDialog2 multiListDialog2 = sMultiListDialogWeakReference2.get();
            if (multiListDialog2 != null) {
                try {
                    if (isAnim) {
                        multiListDialog2.dismiss();
                    } else {
                        multiListDialog2.dismissNoAnim();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "multiListDialog dismiss error", e);
                }
            }
            // Cleared outside the inner null check, so a slot whose referent was already collected
            // is reset too, and a second call does nothing.
            sMultiListDialogWeakReference2 = null;
        }

        if (null != sAlertDialogWeakReference) {
            k alertDialog = sAlertDialogWeakReference.get();
            if (null != alertDialog) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    LogUtil.e(TAG, "dialog dismiss error", e);
                }
            }
            sAlertDialogWeakReference = null;
        }

        if (null != sActionPopMenu) {
            ActionPopMenu actionPopMenu = sActionPopMenu.get();
            if (null != actionPopMenu) {
                try {
                    actionPopMenu.dismiss();
                } catch (Exception e) {
                    LogUtil.e(TAG, "dialog dismiss error", e);
                }
            }
            sActionPopMenu = null;
        }

        if (null != sAlertDialog) {
            k alertDialog = sAlertDialog.get();
            if (null != alertDialog) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    LogUtil.e(TAG, "dialog dismiss error", e);
                }
            }
            sAlertDialog = null;
        }
    }

    /**
     * Records the new dialog so dismissDialog can close it later. Any earlier reference is
     * overwritten without closing that dialog, and the code here does not call show.
     */
    public static MultiListDialog2 showMultiListDialog(Context context, View anchor,
                                                       List<MainItemModel> mainItemModels) {
        final MultiListDialog2 multiListDialog = new MultiListDialog2(context,
                anchor, mainItemModels);
        sMultiListDialogWeakReference2 = new WeakReference<>(multiListDialog);
        return multiListDialog;
    }

    public static k showAdDialog(Context context, List<ActionModel.Option> options,
                                               DialogInterface.OnClickListener listener) {
        // Closes the dialog already in the shared slot so the new one does not open on top of it,
        // and ignores any error. The reference is not cleared here because it is overwritten once
        // the new dialog is shown.
        if (null != sAlertDialogWeakReference) {
            Dialog alertDialog = sAlertDialogWeakReference.get();
            if (null != alertDialog) {
                try {
                    alertDialog.dismiss();
                } catch (Exception ignore) {
                }
            }
        }

        List<String> titlesData = new ArrayList<>();
        // Rows keep the order of options, so list index i is options.get(i). An empty list gives
        // an empty array.
        for (ActionModel.Option option : options) {
            titlesData.add(option.text);
        }
        String[] items = titlesData.toArray(new String[titlesData.size()]);
        k.b builder = new k.b(context);
        builder.a(items, listener);
        // The same listener is registered for the list and alongside the setting_dialog_cancel
        // string, so it must handle calls from both, telling them apart by its which argument.
        builder.b(R.string.setting_dialog_cancel, listener);
        k dialog = builder.a();
        // OVER_SCROLL_NEVER turns off the over-scroll effect on the option list.
        dialog.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A failed show is only logged. The dialog is still recorded and returned.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.e(TAG, "dialog show error", e);
        }
        sAlertDialogWeakReference = new WeakReference<>(dialog);
        return dialog;
    }

    /**
     * Swaps the look of the two buttons: each background is picked by night mode, and the two text
     * colours trade places.
     */
    public static void reverseButtonColor(Context context, miuix.appcompat.app.AlertDialog dialog) {
        Button negativeButton = dialog.getButton(k.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(k.BUTTON_POSITIVE);
        negativeButton.setBackgroundResource(ScreenUtil.isNightMode(context) ? R.drawable
                .miuix_appcompat_btn_bg_primary_dark : R.drawable.miuix_appcompat_btn_bg_primary_light);
        positiveButton.setBackgroundResource(ScreenUtil.isNightMode(context) ? R.drawable
                .miuix_appcompat_btn_bg_dialog_dark : R.drawable.miuix_appcompat_btn_bg_dialog_light);
        // Both colour lists are read before either is set. If one were set first, the second read
        // would return the already-changed colour and both buttons would end up the same.
        ColorStateList negativeColor = negativeButton.getTextColors();
        ColorStateList positiveColor = positiveButton.getTextColors();
        negativeButton.setTextColor(positiveColor);
        positiveButton.setTextColor(negativeColor);
    }

    /**
     * Builds a text block that pairs each count from index 0 (ASSISTANT) with the whole-network
     * figure from index 1 (DATA_360), using the debug_content_* format strings. Expose, click,
     * view, comment, collection, share, like, dislike and average duration come two per line.
     */
    private static String getDebugBeanStr(Context context, String id, DebugMetricsBean[] debugMetricsBeans) {
        // Returns "" unless there are exactly two beans and both are present. The caller passes an
        // empty string on, so the dialog then shows no stats block.
        if (debugMetricsBeans == null || debugMetricsBeans.length != 2 || debugMetricsBeans[0] == null || debugMetricsBeans[1] == null) {
            return "";
        }
        DebugMetricsBean.DebugBean assistantBean = debugMetricsBeans[0].get(id);
        DebugMetricsBean.DebugBean bigDataBean = debugMetricsBeans[1].get(id);
        // Both sources must hold an entry for id with totalFeatureStats; if either is missing the
        // whole block is dropped, not just that half.
        if (assistantBean == null || assistantBean.totalFeatureStats == null || bigDataBean == null || bigDataBean.totalFeatureStats == null) {
            return "";
        }
        Resources resources = context.getResources();
        DebugMetricsBean.DebugItem assistantItem = assistantBean.totalFeatureStats;
        DebugMetricsBean.DebugItem bigDataItem = bigDataBean.totalFeatureStats;
        // Average duration divides by exposeNum only when it is positive, otherwise it shows 0.
        // For example, duration 3000 with exposeNum 4 gives 750, and exposeNum 0 gives 0 instead
        // of dividing by zero.
        return new StringBuilder()
                .append(String.format(resources.getString(R.string.debug_content_expose), assistantItem != null ? assistantItem.exposeNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.exposeNum : 0))
                .append("   ")
                .append(String.format(resources.getString(R.string.debug_content_click), assistantItem != null ? assistantItem.clickNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.clickNum : 0))
                .append("\n ")
                .append(String.format(resources.getString(R.string.debug_content_view), assistantItem != null ? assistantItem.viewNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.viewNum : 0))
                .append("    ")
                .append(String.format(resources.getString(R.string.debug_content_comment), assistantItem != null ? assistantItem.commentNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.commentNum : 0))
                .append("\n ")
                .append(String.format(resources.getString(R.string.debug_content_collection), assistantItem != null ? assistantItem.collectionNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.collectionNum : 0))
                .append("    ")
                .append(String.format(resources.getString(R.string.debug_content_share), assistantItem != null ? assistantItem.shareNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.shareNum : 0))
                .append("\n ")
                .append(String.format(resources.getString(R.string.debug_content_like), assistantItem != null ? assistantItem.likeNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.likeNum : 0))
                .append("    ")
                .append(String.format(resources.getString(R.string.debug_content_dislike), assistantItem != null ? assistantItem.dislikeTotalNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null ? bigDataItem.dislikeTotalNum : 0))
                .append("\n ")
                .append(String.format(resources.getString(R.string.debug_content_avgduration), assistantItem != null && assistantItem.exposeNum > 0 ? assistantItem.duration / assistantItem.exposeNum : 0))
                .append(String.format(resources.getString(R.string.debug_content_whole_network), bigDataItem != null && bigDataItem.exposeNum > 0 ? bigDataItem.duration / bigDataItem.exposeNum : 0))
                .append("\n ").toString();
    }

    /**
     * Public entry point. It requests stats for the model's id from both sources in parallel and
     * shows the dialog once both have answered. model must not be null because getId runs first.
     * Both requests go out even when actionModel is null; the private overload then returns
     * without showing anything.
     */
    public static void showDebugDialog(Context context, ActionModel actionModel,
                                       DialogInterface.OnClickListener listener, HomeBaseModel model) {
        String id = model.getId();
        // Slot 0 holds the ASSISTANT result and slot 1 the DATA_360 result, which is the order
        // getDebugBeanStr reads. Arrays are used because the callbacks can write to their
        // elements, while captured locals must stay unchanged.
        DebugMetricsBean[] debugMetricsBeans = new DebugMetricsBean[2];
        // the dialog is shown once both requests have finished
        boolean[] getBaoguang = {false, false};
        NetApi.getApi().getFeatureStats("DATA_360", id).enqueue(new Callback<DebugMetricsBean>() {
            @Override
            public void onResponse(Call<DebugMetricsBean> call, Response<DebugMetricsBean> response) {
                // With callbacks delivered on one thread, only the callback that finishes second
                // sees both flags set, so the dialog opens once. Its debugInfo already contains
                // both results.
                getBaoguang[1] = true;
                // An unsuccessful HTTP response gives a null body here, so getDebugBeanStr returns
                // "" and the dialog opens without stats.
                debugMetricsBeans[1] = response.body();
                String debugInfo = getDebugBeanStr(context, id, debugMetricsBeans);
                if (getBaoguang[0] && getBaoguang[1]) {
                    showDebugDialog(context, actionModel, listener, model, debugInfo);
                }
            }

            @Override
            public void onFailure(Call<DebugMetricsBean> call, Throwable t) {
                getBaoguang[1] = true;
                // On failure an empty bean is stored for id so the pair is complete.
                // getDebugBeanStr still returns "" unless that empty DebugBean carries
                // totalFeatureStats.
                debugMetricsBeans[1] = new DebugMetricsBean();
                debugMetricsBeans[1].put(id, new DebugMetricsBean.DebugBean());
                String debugInfo = getDebugBeanStr(context, id, debugMetricsBeans);
                if (getBaoguang[0] && getBaoguang[1]) {
                    showDebugDialog(context, actionModel, listener, model, debugInfo);
                }
            }
        });
        NetApi.getApi().getFeatureStats("ASSISTANT", id).enqueue(new Callback<DebugMetricsBean>() {
            @Override
            public void onResponse(Call<DebugMetricsBean> call, Response<DebugMetricsBean> response) {
                // Mirrors the DATA_360 callback but fills slot 0 and flag 0.
                getBaoguang[0] = true;
                debugMetricsBeans[0] = response.body();
                String debugInfo = getDebugBeanStr(context, id, debugMetricsBeans);
                if (getBaoguang[0] && getBaoguang[1]) {
                    showDebugDialog(context, actionModel, listener, model, debugInfo);
                }
            }

            @Override
            public void onFailure(Call<DebugMetricsBean> call, Throwable t) {
                getBaoguang[0] = true;
                debugMetricsBeans[0] = new DebugMetricsBean();
                debugMetricsBeans[0].put(id, new DebugMetricsBean.DebugBean());
                String debugInfo = getDebugBeanStr(context, id, debugMetricsBeans);
                if (getBaoguang[0] && getBaoguang[1]) {
                    showDebugDialog(context, actionModel, listener, model, debugInfo);
                }
            }
        });
    }

    /**
     * Builds the stats dialog: a header view with debugInfo and the model's classification fields,
     * and the action's options as a list sent to listener.
     */
    private static void showDebugDialog(Context context, ActionModel actionModel,
                                        DialogInterface.OnClickListener listener, HomeBaseModel model,
                                        String debugInfo) {
        // Returning here discards the fetched stats and leaves any existing dialog in the shared
        // slot open.
        if (actionModel == null) {
            return;
        }
        // Same shared-slot close as in showAdDialog.
        if (null != sAlertDialogWeakReference) {
            Dialog alertDialog = sAlertDialogWeakReference.get();
            if (null != alertDialog) {
                try {
                    alertDialog.dismiss();
                } catch (Exception ignore) {
                }
            }
        }

        List<ActionModel.Option> options = actionModel.getItems();
        List<String> titlesData = new ArrayList<>();
        for (ActionModel.Option option : options) {
            titlesData.add(option.text);
        }
        String[] items = titlesData.toArray(new String[titlesData.size()]);
        k.b builder = new k.b(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_debug_menu, null);
        TextView message = rootView.findViewById(R.id.dialog_debug_menu_information);
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        String debugTrackString = "";
        // Hotsoon items show the raw track string. Other items parse it as JSON and show
        // rec_queue_name (empty when the key is absent) plus the candidate key. Invalid JSON
        // prints the stack trace and leaves this line empty.
        if (model.getTrackExt() != null) {
            if (model instanceof HotsoonModel) {
                debugTrackString = "TrackExt：" + model.getTrackExt();
            }else{
                try {
                    JSONObject jsonObject = new JSONObject(model.getTrackExt());
                    debugTrackString = context.getResources().getString(R.string.debug_trackext) + "：" + jsonObject
                            .optString("rec_queue_name") + "\n " + context.getResources().getString(R.string.debug_candidate_key) + ":" + model.getCandidateKey();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String debug = "";
        // The request-page and position line is filled only in the entertain feed style; otherwise
        // its slot in the message stays a blank line.
        if (Settings.isEntertainFeedStyle()) {
            debug = "处于第" + model.getPageNumber() + "个请求队列,position为" + model.getItemFromPosition();
        }
        message.setText(debugInfo +
                context.getResources().getString(R.string.debug_category) + "：" + model.getCategory() + "\n " +
                context.getResources().getString(R.string.debug_subcategory) + "：" + model.getSubCategory() + "\n " +
                context.getResources().getString(R.string.debug_rankedtags) +":"+ model.getRankedTagsMap() + "\n " +
                context.getResources().getString(R.string.debug_sourcelevel) +":"+ model.getSourceLevel() + "\n " +
                debug + "\n " +
                debugTrackString + "\n " +
                context.getResources().getString(R.string.copy_id) +":"+ model.getId()
        );
        // Text is forced to black only in night mode; in day mode the layout's own colour is kept.
        if (ScreenUtil.isNightMode(context)) {
            message.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        TextView title = rootView.findViewById(R.id.dialog_debug_menu_title);
        title.setText(context.getResources().getString(R.string.aciton_title));
        // Falls back to the aciton_title string when the action has no text of its own.
        if (TextUtils.isEmpty(actionModel.getText())) {
            title.setText(context.getResources().getString(R.string.aciton_title));
        } else {
            title.setText(actionModel.getText());
        }

        builder.a(rootView);
        builder.a(items, listener);
        k dialog = builder.a();
        // Unlike the ad list, over-scroll is allowed when the list content can scroll.
        dialog.getListView().setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // A failed show is logged, and the dialog is still stored in the shared slot.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.e(TAG, "dialog show error", e);
        }
        sAlertDialogWeakReference = new WeakReference<>(dialog);
    }

    /**
     * Builds a new report dialog from the comment_report array on every call. Picking any item
     * shows the reported_success toast whatever reason was chosen, and the comment_report_cancel
     * entry is given no listener. Any exception while building or showing is only printed.
     */
    private static void showReportDialog(final View anchor) {
        k dialog = null;
        if (sAlertDialog != null) {
            dialog = sAlertDialog.get();
        }
        Context context = anchor.getContext();

        k.b builder = new k.b(context);
        String[] items = context.getResources().getStringArray(R.array.comment_report);
        try {
            builder.a(items, (dialog1, which) -> ToastUtil.show(anchor.getContext(), R.string.reported_success)).d(R.string.comment_report_title).b(R.string.comment_report_cancel, null);
            dialog = builder.a();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sAlertDialog = new WeakReference<>(dialog);
    }

    /**
     * Shows the long-press popup for a comment with a Copy entry, plus Report unless the comment
     * belongs to the current user.
     */
    public static void startActionMode(View view, FollowUserModel comment) {
        ActionPopMenu popMenu = null;
        if (sActionPopMenu!=null){
            popMenu = sActionPopMenu.get();
        }
        ActionPopMenu.Menu menu = new ActionPopMenu.Menu();
        Resources resources = view.getResources();
        menu.addMenu(resources.getString(R.string.comment_action_copy), R.id.comment_action_copy);

        //当前用户自己的评论不能举报
        if (!comment.getFollowableRole().isMyself()) {
            menu.addMenu(resources.getString(R.string.comment_action_report), R.id.comment_action_report);
        }

        // Reuses the popup still held by sActionPopMenu. A new one is created only when none is
        // reachable.
        if (popMenu == null) {
            popMenu = new ActionPopMenu(view.getContext(), menu);
        }

        // A failed show is ignored; the click listener and the reference are still set afterwards.
        try {
            popMenu.show(view);
        } catch (Exception ignored) {
        }

        // The listener is set after show. It captures this call's comment and view, so copy and
        // report act on them.
        popMenu.setMenuClickListener((item, position) -> {
            switch (item.getMenuId()) {
                case R.id.comment_action_copy:
                    // The copied toast appears only when copy2Clip reports success.
                    if (ClipUtil.copy2Clip(view.getContext(), comment.getText())) {
                        ToastUtil.show(view.getContext(), R.string.copied);
                    }
                    break;
                case R.id.comment_action_report:
                    showReportDialog(view);
                    break;
                default:
                    break;
            }
        });
        sActionPopMenu = new WeakReference<>(popMenu);
    }


    /**
     * Each convenience overload passes null for whichever of args and callback it lacks and ends
     * in the four-argument showDialog.
     */
    public static void showDialog(Context context, Class<? extends BaseDialog> dialogClass) {
        showDialog(context, dialogClass, null, null);
    }

    public static void showDialog(Context context, Class<? extends BaseDialog> dialogClass, Bundle args){
        showDialog(context, dialogClass, args, null);
    }

    public static void showDialog(Context context, Class<? extends BaseDialog> dialogClass,
                                  ActivityResultCallback<ActivityResult> callback) {
        showDialog(context, dialogClass, null, callback);
    }

    public static void showDialog(Context context, Class<? extends BaseDialog> dialogClass, Bundle args,
                                  ActivityResultCallback<ActivityResult> callback) {
        // A null dialogClass throws NullPointerException here, before DialogFactory is reached.
        // context, args and callback are passed on without checks.
        Objects.requireNonNull(dialogClass);
        DialogFactory.getInstance().show(context, dialogClass, args, callback);
    }

    /**
     * Opens PrivacyUpdateDialog through DialogFactory with no args; callback receives its result.
     */
    public static void showPrivacyUpdateDialog(Context context,
                                               ActivityResultCallback<ActivityResult> callback) {
        showDialog(context, PrivacyUpdateDialog.class, callback);
    }

    /**
     * Opens BasicModeSwitchDialog through DialogFactory with neither args nor a callback.
     */
    public static void showBasicModeChangeDialog(Context context){
        showDialog(context, BasicModeSwitchDialog.class);
    }

    /**
     * Opens CtaDialog through DialogFactory with no args; callback receives its result.
     */
    public static void showCtaDialog(Context context, ActivityResultCallback<ActivityResult> callback){
        showDialog(context, CtaDialog.class, callback);
    }


}
