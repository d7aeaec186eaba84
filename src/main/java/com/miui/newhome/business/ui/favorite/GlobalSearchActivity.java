/*
 * Forwards an incoming intent, shows nothing itself, and finishes whenever an intent is present.
 * The open-global-search action reads up to three hint extras and opens global search, with a
 * source name that depends on the home feed style. Any other intent carries a JSON item, from the
 * data URI or the "data" extra, which handleSearchData opens according to its action type.
 */
package com.miui.newhome.business.ui.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.AppUtil;

public class GlobalSearchActivity extends Activity {

    /**
     * Parses the JSON as a HomeBaseModel and maps its action type to an opener. "hap" opens the
     * URL as a hap, "web" and "app" both open in a web view, and "video" parses the same JSON
     * again as a HomeVideoModel for the short video player. Empty text, a null parse, a missing
     * action type or any other type does nothing.
     */
    private void handleSearchData(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Gson gson = new Gson();
        HomeBaseModel model = gson.fromJson(content, HomeBaseModel.class);
        if (model == null || model.getActionType() == null) {
            return;
        }
        String actionType = model.getActionType();
        int type = -1;
        switch (actionType) {
            case "hap":
                type = 0;
                break;
            case "web":
                type = 1;
                break;
            case "app":
                type = 2;
                break;
            case "video":
                type = 3;
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
                Bundle bundle = new Bundle();
                AppUtil.openHap(GlobalSearchActivity.this, model.getUrl(), bundle);
                break;
            case 1:
            case 2:
                AppUtil.openInWebView(GlobalSearchActivity.this, model, new Bundle());
                break;
            case 3:
                HomeVideoModel videoModel = gson.fromJson(content, HomeVideoModel.class);
                AppUtil.openShortVideo(GlobalSearchActivity.this, videoModel, new Bundle());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            if ("com.qxr.feed.open_global_search".equals(intent.getAction())) {
                String hintText = null;
                String hintQuery = null;
                String hintSource = null;
                if (intent.hasExtra("hint_text")) {
                    hintText = intent.getStringExtra("hint_text");
                }
                if (intent.hasExtra("hint_query")) {
                    hintQuery = intent.getStringExtra("hint_query");
                }
                if (intent.hasExtra("hint_source")) {
                    hintSource = intent.getStringExtra("hint_source");
                }
                // Feed style 2 reports a different search source; every other style uses
                // "homefeed".
                if (Settings.getHomeFeedStyle() == 2) {
                    AppUtil.openGlobalSearch(this, "", "homefeed_entertaincenter", hintText, hintQuery, hintSource);
                } else {
                    AppUtil.openGlobalSearch(this, "", "homefeed", hintText, hintQuery, hintSource);
                }
            } else {
                // The data URI is used first, and the "data" extra is read only when the URI
                // string is empty.
                String strData = intent.getDataString();
                if (TextUtils.isEmpty(strData)) {
                    strData = intent.getStringExtra("data");
                }
                handleSearchData(strData);
            }
            finish();
        }
    }

}
