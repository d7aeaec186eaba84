// Stand-in for the Xiaomi ad-mediation SDK adapter that loads and shows ads at once (not served by any registry).
package com.xiaomi.ad.mediation.internal.loader.loadandshow;

import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

public interface AdLoadAndShowable {
    <T extends AdLoadAndShowInteractionListener> void loadAndShow(AdInternalConfig config, AdLoadAndShowListener loadListener, T showListener);

    String getDspName();
}
