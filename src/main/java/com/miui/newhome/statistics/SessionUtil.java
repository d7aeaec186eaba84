package com.miui.newhome.statistics;

import android.text.TextUtils;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUtil {

    /**
     * categoryTab is matched by substring, and "news" wins when both words appear. A tab with
     * neither leaves the object unchanged.
     */
    public static JSONObject addCategoryName(JSONObject object, String categoryTab) {
        if (object == null || categoryTab == null) {
            return object;
        }
        try {
            if (categoryTab.contains("news")) {
                object.put("categoryName", "news_xiaomi_extra_feed");
            } else if (categoryTab.contains("video")) {
                object.put("categoryName", "news_xiaomi_extra_video_feed");
            }
        } catch (JSONException e) {
            LogUtil.e("O2OStaticUtilq", "addInfiniteFeedParamsIfNeeded: ", e);
        }

        return object;
    }

    /**
     * 在后台线程重新生成 session id
     */
    public static void recreateSessionIdAsync() {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            recreateSessionId();
        });
    }

    /**
     * 重新生成随机 session id 并保存到本地
     */
    public static String recreateSessionId() {
        // Drawn from a secure generator, so the id does not depend on the time it is made.
        // Math.abs keeps Long.MIN_VALUE negative, so that single value gives a leading minus.
        String sessionId = String.valueOf(Math.abs(new SecureRandom().nextLong()));
        PreferenceUtil.getLocalInstance().setString("key_session_id", sessionId);
        LogUtil.i("O2OStaticUtilq", "recreateSessionId sessionId = " + sessionId);
        return sessionId;
    }

    public static String getSessionId() {
        // A missing or empty stored id is created and saved on the calling thread.
        String sessionId = PreferenceUtil.getLocalInstance().getString("key_session_id");
        if (TextUtils.isEmpty(sessionId))
            sessionId = recreateSessionId();
        return sessionId;
    }

}
