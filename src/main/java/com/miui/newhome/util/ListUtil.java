/*
 * Collection checks that accept null, which counts as empty. getEmptyList hands back a new mutable
 * list on every call.
 */
package com.miui.newhome.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean checkListNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static <T> List<T> getEmptyList() {
        return new ArrayList<>();
    }
}
