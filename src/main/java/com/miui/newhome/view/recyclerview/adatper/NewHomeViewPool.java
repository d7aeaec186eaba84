/*
 * Stores views in a queue per integer type for later reuse: addView appends to the tail, and
 * getView takes the oldest view or returns null when none is left. release drops all queues.
 */
package com.miui.newhome.view.recyclerview.adatper;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NewHomeViewPool {

    private Map<Integer, LinkedList<View>> viewMap = new HashMap<>();

    public void addView(int type, View view) {
        LinkedList<View> list = viewMap.get(type);
        if (list == null) {
            list = new LinkedList<>();
            viewMap.put(type, list);
        }
        list.add(view);
    }

    public View getView(int type) {
        LinkedList<View> list = viewMap.get(type);
        View view = null;
        if (list != null && !list.isEmpty()) {
            // pop takes the head, so views come back in the order they were added.
            view = list.pop();
        }
        return view;
    }

    public void release() {
        viewMap.clear();
    }
}
