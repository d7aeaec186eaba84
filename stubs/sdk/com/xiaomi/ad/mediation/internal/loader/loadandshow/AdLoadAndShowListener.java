// Stand-in for the Xiaomi ad-mediation SDK load-and-show adapter listener (not served by any registry).
package com.xiaomi.ad.mediation.internal.loader.loadandshow;

import com.xiaomi.ad.mediation.MMAdError;

public interface AdLoadAndShowListener {
    void onLoaded();

    void onError(MMAdError error);
}
