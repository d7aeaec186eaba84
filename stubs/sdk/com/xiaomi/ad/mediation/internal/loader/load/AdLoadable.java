// Stand-in for the Xiaomi ad-mediation SDK adapter that loads ads (not served by any registry).
package com.xiaomi.ad.mediation.internal.loader.load;

import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

public interface AdLoadable<T> {
    void load(AdInternalConfig config, AdLoadListener<T> listener);

    String getDspName();
}
