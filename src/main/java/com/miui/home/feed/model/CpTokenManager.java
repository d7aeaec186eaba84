/*
 * Keeps a single Weibo card token in memory as sCpTokenList and in preferences under cp_token as a
 * JSON array. getWeiboToken serves the memory copy, otherwise restores it from preferences, and
 * otherwise can start requestWeiboToken. The response handler builds a new list and writes it back
 * to preferences. isCreatingWeiToken stops initWeiboToken from scheduling duplicate fetches. Reads
 * and writes of the static state are synchronized on the class.
 */
package com.miui.home.feed.model;

import android.os.Build;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.recommend.HomeWeiboModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpTokenManager {
    private static final String TAG = "CpTokenManager";
    private static final String TOKEN_ID = "tokenId";
    private static final String CARD_ID = "cardId";
    /**
     * Card id 2 tags the Weibo entry in each token map.
     */
    private static final int WEIBO_CARD_ID = 2;
    private static final String KEY_CP_TOKEN = "cp_token";


    /**
     * Set when initWeiboToken schedules a fetch. Cleared after a restore from preferences or after
     * a response is handled.
     */
    private static boolean isCreatingWeiToken = false;

    private static List<Map<String, Object>> sCpTokenList;

    /**
     * An empty or null token returns null without touching sCpTokenList. Callers that assign the
     * result therefore clear the cache.
     */
    private static List<Map<String, Object>> createCpToken(String weiboTokenId) {
        if (!TextUtils.isEmpty(weiboTokenId)) {
            Map<String, Object> tokenMap = new HashMap<>();
            tokenMap.put(CARD_ID, WEIBO_CARD_ID);
            tokenMap.put(TOKEN_ID, weiboTokenId);

            sCpTokenList = new CopyOnWriteArrayList<>();
            sCpTokenList.add(tokenMap);

            return sCpTokenList;
        }

        return null;
    }

    public static synchronized List<Map<String, Object>> getWeiboToken(boolean allowRequest) {
        // The cache counts as empty when it is null, has no entries, or its first map has no keys.
        if (sCpTokenList == null || sCpTokenList.isEmpty() || sCpTokenList.get(0).isEmpty()) {
            String tokenStr = PreferenceUtil.getLocalInstance().getString(KEY_CP_TOKEN);
            JSONArray jsonArray = null;
            if (!TextUtils.isEmpty(tokenStr)) {
                try {
                    jsonArray = new JSONArray(tokenStr);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "JSONException", e);
                }
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    JSONObject cpTokenJson;
                    Map<String, Object> map = new HashMap<>();
                    // Every array entry writes into the same map, so only the last entry's values
                    // remain. For example, tokens "a" then "b" leave tokenId "b". The list always
                    // holds one map.
                    for(int i = 0; i < jsonArray.length(); i++) {
                        cpTokenJson = (JSONObject) jsonArray.get(i);
                        map.put(CARD_ID, cpTokenJson.opt(CARD_ID));
                        map.put(TOKEN_ID, cpTokenJson.opt(TOKEN_ID));
                    }
                    sCpTokenList = new CopyOnWriteArrayList<>();
                    sCpTokenList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //重置flag，以备更新token
                isCreatingWeiToken = false;
                return sCpTokenList;
            }
            // When nothing is stored and allowRequest is false, the current possibly null list is
            // returned without starting a fetch.
            if (allowRequest) {
                ThreadDispatcher.getInstance().runInBackground(()-> requestWeiboToken());
            }
        }
        return sCpTokenList;
    }

    public static synchronized void initWeiboToken(HomeWeiboModel baseModel) {
        sCpTokenList = getWeiboToken(false);
        // The flag is set before dispatching, so overlapping calls schedule only one
        // getWeiboToken(true). That call re-checks preferences before requesting.
        if ((sCpTokenList == null || sCpTokenList.isEmpty()) && !isCreatingWeiToken && baseModel != null) {
            isCreatingWeiToken = true;
            ThreadDispatcher.getInstance().runInBackground(()->getWeiboToken(true));
        }
    }


    private static void requestWeiboToken() {
        Request request = Request.get();
        request.put("model", Build.MODEL);
        request.put("band", Build.BRAND);
        request.put("mac", NetworkUtil.getMacAdress());
        request.put("imeiRsa", AccountUtil.getImeiRsa());
        NetApi.getApi().getWeiboToken(request).enqueue(new HttpCallback<String>() {

            // Stays null unless onSuccess ran, and is read in onFinish.
            private String weiboTokenId;

            @Override
            public void onSuccess(String weiboToken) {
                weiboTokenId = weiboToken;

            }

            @Override
            public void onFinish() {
                ThreadDispatcher.getInstance().runInBackground(()->{
                    LogUtil.d(TAG, "requestWeiboToken() received = " + !TextUtils.isEmpty(weiboTokenId));

                    synchronized (CpTokenManager.class) {
                        // A missing token makes the cache null. isCreatingWeiToken is reset either
                        // way, so initWeiboToken can try again later.
                        sCpTokenList = createCpToken(weiboTokenId);

                        PreferenceUtil.getLocalInstance().setString(
                                KEY_CP_TOKEN, new JSONArray(sCpTokenList).toString());
                        isCreatingWeiToken = false;
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
