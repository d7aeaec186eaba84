package com.miui.newhome.statistics;

import android.content.Context;

import com.jalvito.mitustats.MiTuStats;
import com.jalvito.mitustats.b;

public class MiTuStatsInitializer {

    /**
     * The builder is fully configured before MiTuStats.init, so every setting applies from the
     * first event.
     */
    public static void initMiTuStats(Context context) {
        b.a builder = new b.a(System.getProperty("feed.server.url", "https://stats.example/") + "log/dami");
        builder.b(false);
        builder.d(true);
        builder.b(5000L);
        builder.e(true);
        builder.a(600000L);
        builder.a(true);
        builder.c(true);
        builder.a(e -> null);
        MiTuStats.init(context, builder);
    }
}
