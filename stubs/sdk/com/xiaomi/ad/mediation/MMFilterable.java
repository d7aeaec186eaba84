// Stand-in for the Xiaomi ad-mediation SDK filter by ad source (not served by any registry).
package com.xiaomi.ad.mediation;

public interface MMFilterable {
    /** Whether this ad comes from the ad source named dspName. */
    boolean matched(String dspName);
}
