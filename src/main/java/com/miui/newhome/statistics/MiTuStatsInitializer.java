/*
 * Configures and starts MiTuStats. The endpoint is the feed.server.url system property, or a
 * built-in default, plus log/dami. Exception, ANR (5 s timeout) and memory (every 10 minutes)
 * collection are on, encryption is on, and debug is off.
 */
package com.miui.newhome.statistics;

import android.content.Context;

import com.jalvito.mitustats.MiTuStats;
import com.jalvito.mitustats.StatsConfig;

public class MiTuStatsInitializer {

    public static void initMiTuStats(Context context) {
        StatsConfig.Builder builder = new StatsConfig.Builder(System.getProperty("feed.server.url", "https://stats.example/") + "log/dami");
        builder.setDebug(false);
        builder.setExceptionEnabled(true);
        builder.setAnrTimeoutMillis(5000L);
        builder.setAnrEnabled(true);
        builder.setMemoryIntervalMillis(600000L);
        builder.setMemoryEnabled(true);
        builder.setEncrypt(true);
        // The exception provider returns null for every exception.
        builder.setExceptionProvider(e -> null);
        MiTuStats.init(context, builder);
    }
}
