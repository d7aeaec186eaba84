/*
 * Checks comment text before it is posted, first locally against a sensitive-word list stored as
 * JSON in preferences, then remotely through an audit request. The helper keeps no state of its
 * own: containsSensitiveWord reads preferences on each call, and queryAudit reports through an
 * AuditCallback. The callback gets onAuditStart before the request is queued, then onAuditSuccess
 * or onAuditError from the network callback.
 */
package com.miui.newhome.business.ui.commens;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentAuditHelper {

    /**
     * Returns true at the first stored word found as a substring of content, e.g. list ["abc"] and
     * content "xabcx" gives true; an empty stored JSON, an empty list or empty content gives
     * false.
     */
    public static boolean containsSensitiveWord(String content) {
        String json = PreferenceUtil.getLocalInstance().getString("key_comment_sensitive_words", "");
        if (!json.isEmpty()) {
            // The list is parsed again on every call, so a newly stored list applies to the next
            // check without any reload step.
            List<String> commentSensitiveList = new Gson().fromJson(json,
                    new TypeToken<List<String>>() {
                    }.getType());
            if (!commentSensitiveList.isEmpty()) {
                for (int i = 0; i < commentSensitiveList.size(); i++) {
                    String word = commentSensitiveList.get(i);
                    if (!content.isEmpty() && content.contains(word)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Sends content to the audit endpoint and turns the HTTP result into callback events;
     * contextRef is used only to show failure toasts.
     */
    public static void queryAudit(final WeakReference<Context> contextRef, final String content,
                                  final AuditCallback listener) {

        // With no listener nobody could act on the result, so no request is sent at all.
        if (listener == null) {
            return;
        }

        Request auditRequest = Request.get();
        auditRequest.put("content", content);
        LogUtil.v("CommentDialogAuditHelper", "queryAudit.enqueue()");
        HttpCallback<Object> callback = new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.v("CommentDialogAuditHelper", "queryAudit.onSuccess(" + result + ")");
                // Hands back the content that was audited rather than anything from result, so the
                // caller submits exactly the text the server accepted.
                listener.onAuditSuccess(content);
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtil.v("CommentDialogAuditHelper", "queryAudit.onFailure(" + code + ", " + message + ")");
                // The error is reported before the context check, so the listener can leave its
                // sending state even when the screen is gone and no toast can show.
                listener.onAuditError();
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }

                // Three fixed codes each map to their own string resource; any other code shows
                // the server's message as given.
                switch (code) {
                    case -10002:
                        ToastUtil.show(context, R.string.comment_audit_network);
                        break;
                    case -10003:
                        ToastUtil.show(context, R.string.comment_audit_timeout);
                        break;
                    case -10004:
                        ToastUtil.show(context, R.string.comment_audit_unknown);
                        break;
                    default:
                        ToastUtil.show(context, message);
                }
            }
        };

        // Called before enqueue so the UI is already in its sending state when any callback
        // arrives.
        listener.onAuditStart();
        NetApi.getApi().auditComment(auditRequest).enqueue(callback);
    }


    /**
     * The contract queryAudit drives: start once per request, then success with the audited text,
     * or error.
     */
    public interface AuditCallback {
        void onAuditStart();

        void onAuditError();

        void onAuditSuccess(String content);
    }

}
