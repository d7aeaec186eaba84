/*
 * Shows a secondary choice dialog for one feed item, listing dislike reasons, keywords to shield
 * or complaint types depending on DetailDialogModel.TYPE. show loads and caches each type's list
 * from DialogContentProvider, picks the active list and copies its visible text into a parallel
 * array through initArray. It then builds a CommonDialogVerticalView whose clicks are forwarded to
 * mListener before the dialog closes. showInPost instead takes a caller-supplied list, stores it
 * as the dislike cache and shows it as plain string items. mDialog keeps the last built dialog so
 * dismiss can close it.
 */
package com.miui.newhome.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.DialogContentProvider;
import com.miui.newhome.util.DialogItemContent;
import com.miui.newhome.view.CommonDialogVerticalView;
import com.qxr.feed.R;

import java.util.List;

import miuix.appcompat.app.k;

public class DetailSecondaryDialog {

    /**
     * Per-type caches filled by initList and reused until they are null or empty.
     */
    private List<DialogItemContent> mKeyWordList;
    private List<DialogItemContent> mDislikeList;
    private List<DialogItemContent> mComplaintList;

    /**
     * Points at one of the three caches, not a copy; click positions index into it.
     */
    private List<DialogItemContent> mDialogItemContentList;
    /**
     * Visible text of mDialogItemContentList, where index i matches item i.
     */
    private String[] mDialogItemsArray;
    private HomeBaseModel mModel;
    private CommonDialogVerticalView.OnClickListener mListener;
    private Context mContext;
    /**
     * Replaced by a new dialog on every successful show or showInPost call.
     */
    private k mDialog;
    private DialogInterface.OnDismissListener mDismissListener;
    //mCurrentType记录show的时候当前的类型
    private DetailDialogModel.TYPE mCurrentType = null;
    private boolean isDarkMode;

    /**
     * Delegates with isDarkMode set to false.
     */
    public DetailSecondaryDialog(Context context, CommonDialogVerticalView.OnClickListener listener, HomeBaseModel model) {
        this(context, listener, model,false);
    }

    public DetailSecondaryDialog(Context context, CommonDialogVerticalView.OnClickListener listener, HomeBaseModel model, boolean isDarkMode) {
        mContext = context;
        mModel = model;
        mListener = listener;
        this.isDarkMode = isDarkMode;
    }


    /**
     * Returns false when the active list is null or empty, which stops show and showInPost from
     * building a dialog. For example, a 3-item list yields a 3-string array and true, while an
     * empty list yields a 0-length array and false.
     */
    private boolean initArray() {
        if (mDialogItemContentList == null) {
            return false;
        }
        mDialogItemsArray = new String[mDialogItemContentList.size()];
        for (int i = 0; i < mDialogItemContentList.size(); i++) {
            mDialogItemsArray[i] = mDialogItemContentList.get(i).visibleContent;
        }

        return mDialogItemContentList != null && mDialogItemContentList.size() > 0;
    }

    /**
     * Loads only the cache matching type, and only when that cache is null or empty, so an empty
     * provider result is requested again on the next call. Any other type, including null, loads
     * nothing.
     */
    private void initList(DetailDialogModel.TYPE type) {
        if (type == DetailDialogModel.TYPE.dislike) {
            if(mDislikeList == null || mDislikeList.isEmpty()) {
                mDislikeList = DialogContentProvider.getDislikeList(mModel);
            }
        }
        if (type == DetailDialogModel.TYPE.shield) {
            if(mKeyWordList == null || mKeyWordList.isEmpty()) {
                mKeyWordList = DialogContentProvider.getKeywordList2(mModel);
            }
        }
        if (type == DetailDialogModel.TYPE.report) {
            if(mComplaintList == null || mComplaintList.isEmpty()) {
                mComplaintList = DialogContentProvider.getComplaintType2(mModel);
            }
        }
    }

    public void dismiss() {
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void show(DetailDialogModel.TYPE type) {
        if(mModel == null) {
            return;
        }
        // 检查状态是否改变，如果改变更新数据
        if ( mCurrentType != type || mDialogItemContentList == null || mDialogItemContentList.isEmpty()) {
            mCurrentType = type;
            initList(type);
            if (type == DetailDialogModel.TYPE.dislike) {
                mDialogItemContentList = mDislikeList;
            } else if (type == DetailDialogModel.TYPE.shield) {
                mDialogItemContentList = mKeyWordList;
            } else if (type == DetailDialogModel.TYPE.report) {
                mDialogItemContentList = mComplaintList;
            }
        }
        Context context = mContext;
        if (context == null) {
            return;
        }
        // The builder is created before initArray, so an empty list returns after this allocation
        // without showing anything.
        k.b builder = new k.b(context, R.style.AlertDialog_Theme_DayNight);
        boolean ret = initArray();
        if(!ret) {
            return;
        }

        CommonDialogVerticalView itemView = new CommonDialogVerticalView(mContext);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setList(mDialogItemContentList);
        itemView.setType(mCurrentType);
        builder.b(itemView);
        // Forwards the click first and then closes the dialog; the lambda always returns true.
        itemView.setListener((type1, item) -> {
            if (mListener != null) {
                mListener.onItemClick(type1, item);
            }
            dismiss();
            return true;
        });
        builder.b(R.string.setting_dialog_cancel, null);

        if(mDismissListener != null) {
            builder.a(mDismissListener);
        }

        mDialog = builder.a();
        // A failure in show is only printed, leaving mDialog assigned to a dialog that is not
        // showing.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the dislike cache with the given list. A later show(dislike) then finds the same
     * type and a non-empty list, so it reuses this list instead of querying DialogContentProvider.
     */
    public void showInPost(List<DialogItemContent> list) {
        if(mModel == null || list == null || list.size() == 0) {
            return;
        }
        mDislikeList = list;
        mCurrentType = DetailDialogModel.TYPE.dislike;
        mDialogItemContentList = mDislikeList;
        k.b builder = new k.b(mContext);
        boolean ret = initArray();
        if(!ret) {
            return;
        }
        // which is the tapped position and maps straight into mDialogItemContentList, because
        // mDialogItemsArray was built from it in the same order.
        builder.a(mDialogItemsArray, (dialogInterface, which) -> {
            if(mListener != null) {
                mListener.onItemClick(DetailDialogModel.TYPE.dislike, mDialogItemContentList.get(which));
            }
        });
        builder.b(R.string.setting_dialog_cancel, null);

        builder.a((DialogInterface.OnDismissListener) dialogInterface -> {

        });

        mDialog = builder.a();
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
