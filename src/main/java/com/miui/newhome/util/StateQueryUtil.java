/*
 * Reports whether a feed item is pinned to the top by comparing its operation tag text with the
 * footer_operation_top string resource; any null input gives false.
 */
package com.miui.newhome.util;

import android.content.Context;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.qxr.feed.R;

public class StateQueryUtil {


    public static boolean isTopNews(Context context, HomeBaseModel baseModel){
        return context != null && baseModel != null && baseModel.getOperationTag() !=null && context.getString(R.string.footer_operation_top).equals(baseModel.getOperationTag().getText());
    }
}
