// Stand-in for the Xiaomi ad-mediation SDK ad request settings (not served by any registry).
package com.xiaomi.ad.mediation;

public class MMAdConfig {
    public int adCount = 1;
    public int imageWidth;
    public int imageHeight;
}
