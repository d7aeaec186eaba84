/*
 * Hands out one shared default Gson, created on first getGson call through a holder class.
 */
package com.miui.entertain.feed.utils;

import com.google.gson.Gson;

public class GsonProvider {

    public static Gson getGson() {
        return GsonHolder.GSON;
    }

    private static class GsonHolder {
        private static final Gson GSON = new Gson();
    }

}
