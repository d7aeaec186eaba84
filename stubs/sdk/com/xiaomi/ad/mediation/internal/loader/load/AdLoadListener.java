// Stand-in for the Xiaomi ad-mediation SDK adapter load listener (not served by any registry).
package com.xiaomi.ad.mediation.internal.loader.load;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public interface AdLoadListener<T> {
    void onLoaded(List<T> ads);

    void onError(MMAdError error);
}
