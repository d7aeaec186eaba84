/*
 * Builds the item lists for a post's overflow dialog and shows them through
 * DialogUtil.showMultiListDialog. showDialog calls createShowData, which reads the post's
 * FollowUserModel from the ViewObject and picks one of five fixed layouts by type. Each entry
 * comes from a getter that reuses a MainItemModel held in a static weak reference, as long as the
 * garbage collector has not cleared it. One model per entry kind is shared by every post, so each
 * getter rebinds the model to the current ViewObject and flags. The main-item click listeners look
 * the model up through that same static reference, so a click acts on the ViewObject bound most
 * recently, not the one present when the model was built.
 */
package com.miui.home.feed.ui.listcomponets.footer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.model.bean.FeedbackSubItem;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.business.model.FeedShieldRepository;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.dialog.multilistdialog.SubItemModel;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PostDialogProvider {


    /**
     * Layout selectors for createShowData. 1 gives irrelevant, circle, user and complaint entries;
     * 2 drops the circle entry; 3 gives irrelevant and complaint with the _noremove actions; 4
     * gives only complaint with _noremove; 5 gives only delete.
     */
    public static final int DIALOG_TYPE_ONE = 1;
    public static final int DIALOG_TYPE_TWO = 2;
    public static final int DIALOG_TYPE_THREE = 3;
    public static final int DIALOG_TYPE_FOUR = 4;
    public static final int DIALOG_TYPE_FIVE = 5;


    /**
     * One cached model per entry kind, shared by all posts and all dialogs. Weak references let an
     * unused model be collected; the getters then build a new one and store a new reference.
     * Main-item listeners read these fields at click time, so replacing or rebinding a model
     * redirects later clicks.
     */
    private static WeakReference<MainItemModel> mComplaintWeakReference;
    private static WeakReference<MainItemModel> mDeleteWeakReference;
    private static WeakReference<MainItemModel> mIrrelevantWeakReference;
    private static WeakReference<MainItemModel> mShieldCircleWeakReference;
    private static WeakReference<MainItemModel> mShieldUserWeakReference;

    private PostDialogProvider() {
    }

    /**
     * Turns feedbackV2's itemQuality entries into complaint reasons for the second page, skipping
     * null entries and keeping source order. It returns an empty list when feedbackV2 or its list
     * is null. Example: three entries with one null give two sub items.
     */
    private static List<SubItemModel> getSubItemData(final ViewObject viewObject, Context context, final boolean removeItem, final FollowUserModel followUserModel) {
        List<SubItemModel> subItemModels = new ArrayList<>();
        if (followUserModel.getFeedbackV2() != null && followUserModel.getFeedbackV2().getItemQuality() != null) {
            for (FeedbackSubItem feedbackSubItem : followUserModel.getFeedbackV2().getItemQuality()) {
                if (feedbackSubItem == null) {
                    continue;
                }
                // Unlike the main-item listeners, this one captures viewObject and followUserModel
                // directly, which is why getComplaintModel rebuilds the list on every call instead
                // of reusing it. The removeItem flag picks between the removing and non-removing
                // complaint action ids.
                SubItemModel subItemModel = new SubItemModel(0, feedbackSubItem.backInfo, feedbackSubItem.title, removeItem, (dialog, index) -> {
                    ToastUtil.show(context, R.string.dialog_complaint_success);
                    viewObject.raiseAction(removeItem ? R.id.action_post_complaint : R.id.action_post_complaint_noremove, followUserModel);
                    dialog.dismiss();
                });
                subItemModels.add(subItemModel);
            }
        }
        return subItemModels;
    }

    /**
     * Returns null when the post data or context is null, or when type is outside 1 to 5;
     * showDialog then shows nothing.
     */
    private static List<MainItemModel> createShowData(Context context, ViewObject viewObject, int type) {
        // Precondition: getData() must return a FollowUserModel or null; any other type fails this
        // cast.
        FollowUserModel followUserModel = (FollowUserModel) viewObject.getData();
        List<MainItemModel> mainDatas = null;
        if (followUserModel != null && context != null) {
            // Names come from the circle and the followable role when present, else null, which
            // the layout builders skip through TextUtils.isEmpty. Example: a post with a named
            // role and no circle gets irrelevant, shield-user and complaint entries.
            if (type == DIALOG_TYPE_ONE) {
                mainDatas = getMainPageData1(context, viewObject, followUserModel.getCircleModel() != null ? followUserModel.getCircleModel().getName() : null, followUserModel.getFollowableRole() != null ? followUserModel.getFollowableRole().getName() : null);
            } else if (type == DIALOG_TYPE_TWO) {
                mainDatas = getMainPageData2(context, viewObject, followUserModel.getFollowableRole() != null ? followUserModel.getFollowableRole().getName() : null);
            } else if (type == DIALOG_TYPE_THREE) {
                mainDatas = getMainPageData3(context, viewObject);
            } else if (type == DIALOG_TYPE_FOUR){
                mainDatas = getMainPageData4(context, viewObject);
            } else if (type == DIALOG_TYPE_FIVE) {
                mainDatas = getMainPageData5(context, viewObject);
            }
        }
        return mainDatas;
    }

    /**
     * Entry order is fixed: irrelevant, optional circle, optional user, complaint. All of them
     * pass true, selecting the removing action ids.
     */
    private static List<MainItemModel> getMainPageData1(Context context, final ViewObject viewObject, String circleName, String userName) {
        List<MainItemModel> mainDatas = new ArrayList<>();
        mainDatas.add(getIrrelevantModel(context, viewObject, true));
        if (!TextUtils.isEmpty(circleName)) {
            mainDatas.add(getShieldCircleModel(context, viewObject, circleName, true));
        }
        if (!TextUtils.isEmpty(userName)) {
            mainDatas.add(getShieldUserModel(context, viewObject, userName, true));
        }
        mainDatas.add(getComplaintModel(context, viewObject, true));
        return mainDatas;
    }

    private static List<MainItemModel> getMainPageData2(Context context, final ViewObject viewObject, String userName) {
        List<MainItemModel> mainDatas = new ArrayList<>();
        mainDatas.add(getIrrelevantModel(context, viewObject, true));
        if (!TextUtils.isEmpty(userName)) {
            mainDatas.add(getShieldUserModel(context, viewObject, userName, true));
        }
        mainDatas.add(getComplaintModel(context, viewObject, true));
        return mainDatas;
    }

    /**
     * Passing false makes both entries raise the _noremove action ids.
     */
    private static List<MainItemModel> getMainPageData3(Context context, final ViewObject viewObject) {
        List<MainItemModel> mainDatas = new ArrayList<>();
        mainDatas.add(getIrrelevantModel(context, viewObject, false));
        mainDatas.add(getComplaintModel(context, viewObject, false));
        return mainDatas;
    }

    private static List<MainItemModel> getMainPageData4(Context context, final ViewObject viewObject) {
        List<MainItemModel> mainDatas = new ArrayList<>();
        mainDatas.add(getComplaintModel(context, viewObject, false));
        return mainDatas;
    }

    /**
     * The delete entry takes no remove flag; getDeleteModel fixes it to true.
     */
    private static List<MainItemModel> getMainPageData5(Context context, final ViewObject viewObject) {
        List<MainItemModel> mainDatas = new ArrayList<>();
        mainDatas.add(getDeleteModel(context, viewObject));
        return mainDatas;
    }

    /**
     * Returns the cached irrelevant entry, creating it only when no live instance exists.
     * clickRemoveView decides which of the two irrelevant action ids a click raises.
     */
    private static MainItemModel getIrrelevantModel(Context context, ViewObject viewObject, boolean clickRemoveView) {
        MainItemModel mainItemModel = mIrrelevantWeakReference != null ? mIrrelevantWeakReference.get() : null;
        if (mainItemModel == null) {
            mainItemModel = new MainItemModel(R.drawable.ic_content_n, "",
                    context.getString(R.string.dialog_post_irrelevant), (dialog, index) -> {
                // The cached model is read again at click time rather than captured, so after a
                // later call rebinds it, this listener acts on the newer ViewObject. If the
                // reference was cleared or the ViewObject collected, the click only dismisses the
                // dialog.
                MainItemModel item = mIrrelevantWeakReference != null ? mIrrelevantWeakReference.get() : null;
                final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                if (item != null && viewObject1 != null) {
                    ToastUtil.show(viewObject1.getContext(), R.string.dialog_remove_item_slogan);
                    if (item.removeItem) {
                        viewObject1.raiseAction(R.id.action_post_irrelevant, viewObject1.getData());
                    } else {
                        viewObject1.raiseAction(R.id.action_post_irrelevant_noremove, viewObject1.getData());
                    }
                }
                dialog.dismiss();
            }, viewObject).setClickRemoveItem(clickRemoveView);

            mIrrelevantWeakReference = new WeakReference<>(mainItemModel);
            return mainItemModel;
        }
        // On reuse only the remove flag and the ViewObject change, since this label is the same
        // for every post.
        mainItemModel.removeItem = clickRemoveView;
        mainItemModel.viewObjectWeakReference = new WeakReference<>(viewObject);
        return mainItemModel;
    }

    /**
     * The complaint entry has two modes. With feedback reasons it opens a second page listing
     * them; without any it reports the complaint at once. Both creation and reuse choose the mode
     * from the current post's reasons.
     */
    private static MainItemModel getComplaintModel(Context context, final ViewObject viewObject, final boolean clickRemoveView) {
        MainItemModel mainItemModel = mComplaintWeakReference != null ? mComplaintWeakReference.get() : null;
        if (mainItemModel == null) {
            final List<SubItemModel> subItemModels = getSubItemData(viewObject, context, clickRemoveView, (FollowUserModel) viewObject.getData());
            // Only the list's size decides the mode; for example, one valid reason gives the
            // arrow-and-second-page form.
            if (subItemModels != null && subItemModels.size() > 0) {
                mainItemModel = new MainItemModel(R.drawable.ic_complaint_n, "",
                        context.getString(R.string.dialog_post_complaint_content), (dialog, index) -> {

                    MainItemModel item = mComplaintWeakReference != null ? mComplaintWeakReference.get() : null;
                    final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                    if (viewObject1 != null) {
                        // Opens the second page titled with the complaint label, passing on the
                        // clicked index.
                        dialog.showSecondPage(viewObject1.getContext().getString(R.string.dialog_post_complaint_content), index);
                    }
                }, viewObject).showArrowIcon(true).setSubItemModel(subItemModels);
            } else {
                mainItemModel = new MainItemModel(R.drawable.ic_complaint_n, "",
                        context.getString(R.string.dialog_post_complaint_content), (dialog, index) -> {

                    MainItemModel item = mComplaintWeakReference != null ? mComplaintWeakReference.get() : null;
                    final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                    if (item != null && viewObject1 != null) {
                        ToastUtil.show(viewObject1.getContext(), R.string.dialog_complaint_success);
                        viewObject1.raiseAction(item.removeItem ? R.id.action_post_complaint : R.id.action_post_complaint_noremove, viewObject1.getData());
                    }
                    dialog.dismiss();
                }, viewObject).setClickRemoveItem(clickRemoveView).setSubItemModel(subItemModels);
            }

            mComplaintWeakReference = new WeakReference<>(mainItemModel);
            return mainItemModel;
        }
        // The reasons, arrow and listener are all replaced because the cached model may have been
        // built for a post in the other mode. Without this, a post with reasons could reuse a
        // direct-report listener, or the reverse.
        mainItemModel.removeItem = clickRemoveView;
        mainItemModel.viewObjectWeakReference = new WeakReference<>(viewObject);
        mainItemModel.subItemModels = getSubItemData(viewObject, context, clickRemoveView, (FollowUserModel) viewObject.getData());
        if (mainItemModel.subItemModels != null && mainItemModel.subItemModels.size() > 0) {
            //更新menu
            //显示二级菜单
            mainItemModel.showArrow = true;
            mainItemModel.listener = (dialog, index) -> {
                MainItemModel item = mComplaintWeakReference != null ? mComplaintWeakReference.get() : null;
                final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                if (item != null && viewObject1 != null) {
                    dialog.showSecondPage(viewObject1.getContext().getString(R.string.dialog_post_complaint_content), index);
                }
            };

        } else {
            //更新menu
            //不显示二级菜单
            mainItemModel.showArrow = false;
            mainItemModel.listener = (dialog, index) -> {

                MainItemModel item = mComplaintWeakReference != null ? mComplaintWeakReference.get() : null;
                final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                if (item != null && viewObject1 != null) {
                    ToastUtil.show(viewObject1.getContext(), R.string.dialog_complaint_success);
                    viewObject1.raiseAction(item.removeItem ? R.id.action_post_complaint : R.id.action_post_complaint_noremove, viewObject1.getData());
                }
                dialog.dismiss();
            };
        }
        return mainItemModel;
    }

    /**
     * Shield-user entry: content holds the raw name and text holds the formatted label, both
     * specific to the post.
     */
    private static MainItemModel getShieldUserModel(Context context, ViewObject viewObject, String userName, boolean clickRemoveView) {
        MainItemModel mainItemModel = mShieldUserWeakReference != null ? mShieldUserWeakReference.get() : null;
        if (mainItemModel == null) {
            mainItemModel = new MainItemModel(R.drawable.ic_defriend_n, userName,
                    String.format(context.getString(R.string.dialog_post_shield_user), userName), (dialog, index) -> {

                MainItemModel item = mShieldUserWeakReference != null ? mShieldUserWeakReference.get() : null;
                final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                if (item != null && viewObject1 != null) {
                    ToastUtil.show(viewObject1.getContext(), R.string.dialog_remove_item_slogan);
                    viewObject1.raiseAction(item.removeItem ? R.id.action_post_shield_user : R.id.action_post_shield_user_noremove,
                            viewObject1.getData());
                    // Besides raising the action, a FollowUserModel post records a feed shield
                    // under code 2 with its followable role's id.
                    Object data = viewObject1.getData();
                    if (data != null && data instanceof HomeBaseModel) {
                        if (data instanceof FollowUserModel) {
                            FeedShieldRepository.addFeedShield(2, ((FollowUserModel) data).getFollowableRole().getId());
                        }
                    }
                }
                dialog.dismiss();
            }, viewObject).setClickRemoveItem(clickRemoveView);
            mShieldUserWeakReference = new WeakReference<>(mainItemModel);
            return mainItemModel;
        }
        // Unlike the irrelevant entry, the name-based label must be refreshed on reuse, or the
        // dialog would show the previous post's user.
        mainItemModel.content = userName;
        mainItemModel.text = String.format(context.getString(R.string.dialog_post_shield_user), userName);
        mainItemModel.removeItem = clickRemoveView;
        mainItemModel.viewObjectWeakReference = new WeakReference<>(viewObject);
        return mainItemModel;
    }

    /**
     * Same pattern as the shield-user entry, keyed on the circle name. A click records a feed
     * shield under code 3 with the circle's id.
     */
    private static MainItemModel getShieldCircleModel(Context context, ViewObject viewObject, String circleName, boolean clickRemoveView) {
        MainItemModel mainItemModel = mShieldCircleWeakReference != null ? mShieldCircleWeakReference.get() : null;
        if (mainItemModel == null) {
            mainItemModel = new MainItemModel(R.drawable.ic_shield_n, circleName,
                    String.format(context.getString(R.string.dialog_post_shield_circle), circleName), (dialog, index) -> {

                MainItemModel item = mShieldCircleWeakReference != null ? mShieldCircleWeakReference.get() : null;
                final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                if (item != null && viewObject1 != null) {
                    ToastUtil.show(viewObject1.getContext(), R.string.dialog_remove_item_slogan);
                    viewObject1.raiseAction(item.removeItem ? R.id.action_post_shield_circle : R.id.action_post_shield_circle_noremove, viewObject1.getData());

                    Object data = viewObject1.getData();
                    if (data != null && data instanceof HomeBaseModel) {
                        if (data instanceof FollowUserModel) {
                            FeedShieldRepository.addFeedShield(3, ((FollowUserModel) data).getCircleModel().getId());
                        }
                    }
                }
                dialog.dismiss();
            }, viewObject).setClickRemoveItem(clickRemoveView);

            mShieldCircleWeakReference = new WeakReference<>(mainItemModel);
            return mainItemModel;
        }

        // Refresh the circle label for the current post before returning the shared model.
        mainItemModel.content = circleName;
        mainItemModel.text = String.format(context.getString(R.string.dialog_post_shield_circle), circleName);
        mainItemModel.removeItem = clickRemoveView;
        mainItemModel.viewObjectWeakReference = new WeakReference<>(viewObject);
        return mainItemModel;
    }

    /**
     * Delete entry: created with the remove flag set, and on reuse only the ViewObject is rebound.
     * Its click raises action_post_delete with the post data whenever the bound ViewObject is
     * still alive.
     */
    private static MainItemModel getDeleteModel(Context context, ViewObject viewObject) {
        MainItemModel mainItemModel = mDeleteWeakReference != null ? mDeleteWeakReference.get() : null;
        if (mainItemModel == null) {
            mainItemModel = new MainItemModel(R.drawable.ic_delete_n, "",
                    context.getString(R.string.dialog_post_delete), (dialog, i) -> {

                MainItemModel item = mDeleteWeakReference != null ? mDeleteWeakReference.get() : null;
                final ViewObject viewObject1 = item != null && item.viewObjectWeakReference != null ? item.viewObjectWeakReference.get() : null;
                if (viewObject1 != null) {
                    viewObject1.raiseAction(R.id.action_post_delete, viewObject1.getData());
                }
                dialog.dismiss();
            }, viewObject).setClickRemoveItem(true);
            mDeleteWeakReference = new WeakReference<>(mainItemModel);
            return mainItemModel;
        }
        mainItemModel.viewObjectWeakReference = new WeakReference<>(viewObject);
        return mainItemModel;
    }

    /**
     * Shows the dialog anchored to anchorView, at the right, without setting the arrow flag.
     * Nothing appears when createShowData returns null.
     */
    public static void showDialog(View anchorView, final ViewObject viewObject, int type) {
        Context context = viewObject.getContext();
        List<MainItemModel> mainDatas = createShowData(context, viewObject, type);
        if (mainDatas == null) {
            return;
        }
        DialogUtil.showMultiListDialog(context, anchorView, mainDatas).setSecondPageHeader().showAtRight(true);
    }

    /**
     * Variant that lets the caller choose placement: isSetToTourists is passed to isShowArrow and
     * showAtRight to showAtRight.
     */
    public static void showDialog(View anchorView, ViewObject viewObject, int type, boolean isSetToTourists, boolean showAtRight) {
        Context context = viewObject.getContext();
        List<MainItemModel> mainDatas = createShowData(context, viewObject, type);
        if (mainDatas == null) {
            return;
        }
        DialogUtil.showMultiListDialog(context, anchorView, mainDatas).setSecondPageHeader().isShowArrow(isSetToTourists).showAtRight(showAtRight);
    }
}
