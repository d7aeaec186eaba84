/*
 * Remembers text-only posts for ten minutes so that a repeat send of the same content can be
 * detected. Each post is reduced to the hash of its text, followed by any forwarded document id,
 * forwarded user id, forward doc id and circle id. The send time from uptimeMillis is stored under
 * that hash in a static map. isFrequentlySend first drops entries older than TIME_OUT and then
 * looks for the hash. Both public methods skip posts that have a video or images.
 */
package com.miui.newhome.util;

import android.os.SystemClock;

import com.miui.home.feed.model.bean.follow.FollowUserModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SNSSendHistoryUtil {
    /**
     * 10 × 60 × 1000 = 600000 ms.
     */
    public static final long TIME_OUT = 10 * 60 * 1000;
    public static Map<Integer, Long> sSendHistoryMap = new HashMap<>();

    public static void addSendHistory(FollowUserModel followUserModel) {
        if (followUserModel == null || followUserModel.videoInfo != null || (followUserModel.getImages() != null && !followUserModel.getImages().isEmpty())) {
            return;
        }
        int signature = generateSignature(followUserModel);
        // A hash of 0 is treated as no signature, so content that happens to hash to 0 is never
        // recorded or matched.
        if (signature != 0) {
            sSendHistoryMap.put(signature, SystemClock.uptimeMillis());
        }
    }

    private static int generateSignature(FollowUserModel followUserModel) {
        if (followUserModel == null) {
            return 0;
        }
        StringBuilder signatureStr = new StringBuilder();
        // Appending a null text writes the word null, so a post without text still yields a
        // signature.
        signatureStr.append(followUserModel.getText());

        if (followUserModel.getForwardCpContent() != null) {
            signatureStr.append(followUserModel.getForwardCpContent().getDocId());
        }

        if (followUserModel.getForwardUserContent() != null) {
            signatureStr.append(followUserModel.getForwardUserContent().getId());
        }

        if (followUserModel.forwardCpDocId != null) {
            signatureStr.append(followUserModel.forwardCpDocId);
        }

        if (followUserModel.getCircleModel() != null) {
            signatureStr.append(followUserModel.getCircleModel().getId());
        }
        return signatureStr.toString().hashCode();
    }

    public static boolean isFrequentlySend(FollowUserModel followUserModel) {
        if (followUserModel == null || followUserModel.videoInfo != null || (followUserModel.getImages() != null && !followUserModel.getImages().isEmpty())) {
            return false;
        }
        removeTimoutHistory();
        int signature = generateSignature(followUserModel);
        return signature != 0 && sSendHistoryMap.get(signature) != null;
    }

    private static void removeTimoutHistory() {
        // uptimeMillis stops during deep sleep, so time spent asleep does not count toward the
        // timeout.
        long now = SystemClock.uptimeMillis();
        for (Iterator<Map.Entry<Integer, Long>> it = sSendHistoryMap.entrySet().iterator(); it.hasNext(); ) {
            if (now - it.next().getValue() > TIME_OUT) {
                it.remove();
            }
        }
    }
}
