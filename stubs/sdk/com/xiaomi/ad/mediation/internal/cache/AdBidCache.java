// Stand-in for the Xiaomi ad-mediation SDK bid cache (not served by any registry): bid data kept by bid id until
// it expires.
package com.xiaomi.ad.mediation.internal.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdBidCache {
    private final Map<Integer, String> mBids = new HashMap<>();

    public synchronized void put(int bidId, String bidData) {
        mBids.put(bidId, bidData);
    }

    /** Drops the bid, unless it was replaced by newer data since. */
    public synchronized void expire(int bidId, String bidData) {
        if (TextUtils.equals(mBids.get(bidId), bidData)) {
            mBids.remove(bidId);
        }
    }
}
