/*
 * Builds a three-option dislike menu for an ad, reports the chosen reason to ad tracking and
 * passes the choice to the caller's listener. All setup happens in the constructor, which keeps
 * the single built dialog in mAlertDialog; show and dismiss only forward to it when it exists.
 * Picking an option reports a negative reason through AdTracker2, while the handler registered
 * with the setting_dialog_cancel label and the OnCancelListener both send a DISLIKE event with
 * reason SKIP through AdTracker.track3.
 */
package com.miui.newhome.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.DialogItemContent;
import com.miui.newhome.view.CommonDialogVerticalView;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miuix.appcompat.app.k;

public class AdDialog {
    private Context mContext;
    private k mAlertDialog;
    private CommonDialogVerticalView.OnClickListener mListener;

    public AdDialog(Context context, CommonDialogVerticalView.OnClickListener listener, final AdModel adModel) {
        mContext = context;
        k.b builder = new k.b(context);
        // The order of these labels fixes the index the item handler receives: 0 is the
        // no-interest label, 1 the too-much label, 2 the bad-content label.
        String[] strings = new String[]{
                context.getResources().getString(R.string.ad_dislike_no_insterest),
                context.getResources().getString(R.string.ad_dislike_to_much),
                context.getResources().getString(R.string.ad_dislike_bad_content)
        };
        mListener = listener;
        // Built in the same order as strings, so dialogItemContents.get(which) always returns the
        // item for the tapped label; each item reuses the label text in two of its fields.
        List<DialogItemContent> dialogItemContents = new ArrayList<>();
        for (String text : strings) {
            dialogItemContents.add(new DialogItemContent(text, null, text));
        }
        // Each index maps to one DetailDialogModel.TYPE and one tracking reason; an index outside
        // 0..2 reports nothing and does not call the listener.
        builder.a(strings, (dialog, which) -> {
            if (which == 0) {
                AdTracker2.trackAdNegative(adModel, "不感兴趣");
                listener.onItemClick(DetailDialogModel.TYPE.not_interesting, dialogItemContents.get(which));
            } else if (which == 1) {
                AdTracker2.trackAdNegative(adModel, "过于频繁");
                listener.onItemClick(DetailDialogModel.TYPE.tooMuch, dialogItemContents.get(which));
            } else if (which == 2) {
                AdTracker2.trackAdNegative(adModel, "内容质量差");
                listener.onItemClick(DetailDialogModel.TYPE.badContent, dialogItemContents.get(which));
            }
        });
        // Reports the same SKIP reason as the cancel listener below, so tracking cannot tell these
        // two exits apart.
        builder.b(R.string.setting_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("reason", "SKIP");
                AdTracker.track3("DISLIKE", adModel, map);
                dialog.dismiss();
            }
        });
        builder.a(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HashMap<String, String> map = new HashMap<>();
                map.put("reason", "SKIP");
                AdTracker.track3("DISLIKE", adModel, map);
                dialog.dismiss();
            }
        });
        builder.a((DialogInterface.OnDismissListener) dialog -> {
        });
        // The only assignment of mAlertDialog, so show and dismiss work only after the constructor
        // has completed.
        mAlertDialog = builder.a();
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }
}
