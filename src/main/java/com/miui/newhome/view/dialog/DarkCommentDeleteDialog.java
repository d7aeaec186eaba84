/*
 * Delete-confirmation prompt whose view is inflated from a layout and put into the built dialog's
 * window each time it is shown. The confirm view calls the optional listener and then dismisses,
 * the cancel view only dismisses, and touching outside closes the dialog. show swallows any
 * exception, so a failed show leaves nothing on screen and reports nothing.
 */
package com.miui.newhome.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qxr.feed.R;

import miuix.appcompat.app.k;

public class DarkCommentDeleteDialog {
    private Context mContext;
    private LayoutInflater mInflater;
    private k.b mBuilder;
    private k mDialog;
    private View mView;

    public DarkCommentDeleteDialog(Context context, DarkCommentDeleteDialog.OnClickListener onClickListener) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBuilder = new k.b(mContext);
        // Built before the content is inflated; the view is attached only in show, after the
        // window exists.
        mDialog = mBuilder.a();

        mView = mInflater.inflate(R.layout.layout_detail_dialog_dark_delete_comment, null);
        mView.findViewById(R.id.tv_dialog_comment_delete_cancel).setOnClickListener(view -> dismiss());
        // With a null listener, confirming only closes the dialog.
        mView.findViewById(R.id.tv_dialog_comment_delete_confirm).setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onDeleteConfirmed();
            }
            dismiss();
        });
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowding() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show() {
        try{
            mDialog.show();
            // The content view is set after show and on every show, replacing whatever the window
            // held.
            mDialog.getWindow().setContentView(mView);
        }catch (Exception e){
        }
    }

    private static final String TAG = "DarkCommentDeleteDialog";


    public interface OnClickListener {
        void onDeleteConfirmed();
    }
}
