/*
 * Callback receiving two-level string-keyed AppItem maps, plus base and error callbacks.
 */
package com.galterex.pro.listener;

import com.galterex.pro.model.AppItem;

import java.util.HashMap;

public interface NestedDataListener extends BaseListener, ErrorListener {
    void onNestedDataLoaded(HashMap<String, HashMap<String, AppItem>> nestedData);
}
