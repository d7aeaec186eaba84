// Stand-in for the Xiaomi ad-mediation SDK listener of an ad that is loaded and shown at once (not served by any
// registry).
package com.xiaomi.ad.mediation.internal.loader.loadandshow;

import com.xiaomi.ad.mediation.MMAdError;

public interface AdLoadAndShowInteractionListener {
    void onError(MMAdError error);
}
