/*
 * Adds or removes a favourite item by sending a broadcast. Both methods put the item's fields in a
 * single Bundle inside a list and flag the intent with a boolean add/remove extra. The broadcast
 * goes to one fixed package, and receivers must hold a fixed permission. getInstance lazily
 * creates one shared instance, which holds no state.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.ArrayList;

public class FavouriteManager {

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized FavouriteManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavouriteManager();
        }

        return sInstance;
    }

    public void addFav(Context context, HomeBaseModel analytics) {
        // A null context or model makes the call a no-op that sends nothing.
        if (context == null || analytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // Adding sends the URL, title and id; removal sends only the URL.
        bundle.putString(BundleConfig.TARGET_URL, analytics.getUrl());
        bundle.putString(BundleConfig.TARGET_TITLE, analytics.getTitle());
        bundle.putString(BundleConfig.TARGET_EXTRA, analytics.getId());

        ArrayList<Bundle> data = new ArrayList<>();
        data.add(bundle);

        Intent intent = new Intent(IntentConfig.ACTION);
        intent.putParcelableArrayListExtra(IntentConfig.BUNDLES, data);
        intent.putExtra(IntentConfig.ACTION_FAV, true);
        // setPackage limits delivery to receivers in that package, and the permission argument to
        // sendBroadcast limits it to receivers holding that permission.
        intent.setPackage(IntentConfig.PACKAGE);
        context.sendBroadcast(intent, IntentConfig.PERMISSION);

    }

    public void removeFav(Context context, HomeBaseModel analytics) {
        if (context == null || analytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(BundleConfig.TARGET_URL, analytics.getUrl());
        ArrayList<Bundle> data = new ArrayList<>();
        data.add(bundle);

        Intent intent = new Intent(IntentConfig.ACTION);
        intent.putParcelableArrayListExtra(IntentConfig.BUNDLES, data);
        // false marks this broadcast as a removal; addFav sends true.
        intent.putExtra(IntentConfig.ACTION_FAV, false);
        intent.setPackage(IntentConfig.PACKAGE);
        context.sendBroadcast(intent, IntentConfig.PERMISSION);
    }

    private static FavouriteManager sInstance = null;

    /**
     * Action, target package, permission and extra keys used by both broadcasts.
     */
    private interface IntentConfig {
        String ACTION = "com.miui.personalassistant.action.FAVORITE";
        String PACKAGE = "com.miui.personalassistant";
        String PERMISSION = "com.miui.personalassistant.permission.FAVORITE";
        String ACTION_FAV = "action_fav";
        String BUNDLES = "bundles";
    }

    private interface BundleConfig {
        String TARGET_TITLE = "targetTitle";
        String TARGET_URL = "targetUrl";
        String MATCH_COMPONENT = "matchComponent";
        String MATCH_ACTION = "matchAction";
        String TARGET_DATA = "targetData";
        String TARGET_EXTRA = "targetExtra";
        String TARGET_IMAGE = "targetImage";
    }
}
