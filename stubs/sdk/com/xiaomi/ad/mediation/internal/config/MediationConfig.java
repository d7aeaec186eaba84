// Stand-in for the Xiaomi ad-mediation SDK server configuration (not served by any registry).
package com.xiaomi.ad.mediation.internal.config;

import java.util.ArrayList;
import java.util.List;

public class MediationConfig {
    /** Ad sources whose ads are dropped. */
    public List<String> blackList = new ArrayList<>();
}
