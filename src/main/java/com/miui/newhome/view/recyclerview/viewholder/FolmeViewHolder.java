/*
 * Feed view holder that adds only a call to FolmUtil.canUseFolm() during construction.
 */
package com.miui.newhome.view.recyclerview.viewholder;

import android.view.View;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.util.FolmUtil;

public class FolmeViewHolder extends BaseViewHolder {

    public FolmeViewHolder(View itemView) {
        super(itemView);
        FolmUtil.canUseFolm();
    }
}
