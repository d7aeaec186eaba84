/*
 * Callback receiving AppItem lists keyed by string, plus base and error callbacks.
 */
package com.galterex.pro.listener;

import com.galterex.pro.model.AppItem;

import java.util.ArrayList;
import java.util.HashMap;

public interface ListDataListener extends BaseListener, ErrorListener {
    void onDataLoaded(HashMap<String, ArrayList<AppItem>> nestedData);
}
