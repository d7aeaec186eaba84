/*
 * Records CTA agreements in Settings and answers whether the last one fell on the current day, as
 * judged by TimeUtil.isOneDay.
 */
package com.galterex.pro.privacy;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.TimeUtil;

/**
 * Describes the state of user CTA agreement.
 */
public class CtaAgreementUtil {
    public static boolean isCtaAgreedToday() {
        return TimeUtil.isOneDay(Settings.getCTAAgreedDay(), System.currentTimeMillis());
    }
    public static boolean isDayFirstCtaAgreed() {
        return isCtaAgreedToday() && Settings.isDayFirstCTAAgreed();
    }
    public static void recordCtaAgreement() {
        // Evaluated before the stored day is overwritten, so the flag reflects the previous
        // record.
        Settings.setDayFirstCTAAgreed(!isCtaAgreedToday());
        Settings.setCTAAgreedDay(System.currentTimeMillis());
    }
}
