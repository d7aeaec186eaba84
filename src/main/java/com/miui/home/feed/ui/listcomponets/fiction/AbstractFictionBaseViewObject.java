/*
 * Base class for the novel feed items that opens links from those items. openDeepLink sends an
 * ACTION_VIEW intent for the link to the com.android.browser package. openBookDeepLink is the
 * instance entry point the subclasses call from their click handlers, using this object's context.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;

public abstract class AbstractFictionBaseViewObject<T extends FeedItemBaseViewObject.ViewHolder> extends FeedItemBaseViewObject<T> {
    private static final String TAG = "AbstractFictionBaseViewObject";

    public AbstractFictionBaseViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);

    }

    /**
     * An empty or null link only shows a toast. Otherwise the intent goes to the browser package,
     * and in the feed process it also gets NEW_TASK and CLEAR_TASK flags. Any exception from
     * building or starting the intent, such as no matching activity, is caught and its stack trace
     * printed, so callers never see it.
     */
    public static void openDeepLink(Context context, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            ToastUtil.show(context, "deeplink is null");
        } else {
            try {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setPackage("com.android.browser");
                intent1.setData(Uri.parse(deepLink));
                if (AppUtil.isFeedProcess()) {
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                context.startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the link first, then returns quietly on an empty link, so unlike openDeepLink no toast
     * is shown. The extra try/catch keeps any exception inside this method.
     */
    public void openBookDeepLink(String webUrl) {
        LogUtil.i(TAG, "deepLink = " + webUrl);
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        try {
            openDeepLink(getContext(), webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
