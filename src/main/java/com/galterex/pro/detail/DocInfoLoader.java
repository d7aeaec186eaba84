/*
 * Loads document details for any DocInfoListener, apart from DetailPresenter. requestDocInfo
 * builds the request from a document id, a read-history flag, an optional channel and a refetch
 * flag. It then hands the request to fetchDocInfo, which can also be called directly with a
 * prepared request. Results go to the listener's onDocInfoLoaded through a weak reference: the
 * model on success, the message on failure. Nothing is delivered if the reference is empty.
 */
package com.galterex.pro.detail;

import android.text.TextUtils;

import com.miui.home.feed.model.FeedModelManager;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;

import java.lang.ref.WeakReference;

public class DocInfoLoader {
    public DocInfoListener listener;
    private WeakReference<DocInfoListener> listenerRef;

    public DocInfoLoader(DocInfoListener listener) {
        this.listener = listener;
        listenerRef = new WeakReference<>(listener);
    }

    public static DocInfoLoader create(DocInfoListener listener) {
        return new DocInfoLoader(listener);
    }

    public interface DocInfoListener {
        /**
         * Empty default, so a listener can be created without overriding anything.
         */
        default void onDocInfoLoaded(boolean success, DocInfo detailInfo, String msg) {
        }
    }

    public void requestDocInfo(
            String docId,
            boolean ignoreReadHistory,
            final String channelNumber,
            boolean reGetContentDetailFromCpFlag) {
        Request request = Request.get();
        request.put("docId", docId);
        request.put("reGetContentDetailFromCpFlag", reGetContentDetailFromCpFlag);
        // followFrom is sent only for a non-empty channel.
        if (!TextUtils.isEmpty(channelNumber)) {
            request.put("followFrom", channelNumber);
        }
        request.put("ignoreReadHistory", ignoreReadHistory);
        fetchDocInfo(request);
    }

    public void fetchDocInfo(Request request) {
        FeedModelManager.getDocInfo(request, new HttpCallback<DocInfo>() {
            @Override
            public void onSuccess(DocInfo detailModel) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onDocInfoLoaded(true, detailModel, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onDocInfoLoaded(false, null, msg);
                }
            }
        });
    }

}
