/*
 * Records in one static list the content ids that were shown, so isExposed can answer until
 * clearExposeList empties it.
 */
package com.miui.entertain.videofeed.utils;

import java.util.ArrayList;
import java.util.List;

public class EntertainExposeUtil {
    private static final List<String> exposeList = new ArrayList<>();

    public static void addExposeList(String contentId) {
        // Duplicates are kept; isExposed scans the whole list.
        exposeList.add(contentId);
    }

    public static void clearExposeList() {
        exposeList.clear();
    }

    public static boolean isExposed(String contentId) {
        return exposeList.contains(contentId);
    }
}
