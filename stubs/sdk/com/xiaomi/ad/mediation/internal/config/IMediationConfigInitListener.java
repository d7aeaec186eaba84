// Stand-in for the Xiaomi ad-mediation SDK init listener (not served by any registry).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
