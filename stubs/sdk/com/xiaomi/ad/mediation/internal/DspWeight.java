// Stand-in for the Xiaomi ad-mediation SDK weight of an ad source in a placement (not served by any registry).
package com.xiaomi.ad.mediation.internal;

public class DspWeight {
    public String dspName;
    public int weight;
}
