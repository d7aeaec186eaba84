/*
 * Integer codes for activity lifecycle states, numbered from 1 to 6 in lifecycle order.
 */
package com.miui.newhome.util;

public interface ActivityState {
    int CREATED = 1;

    int STARTED = 2;

    int RESUMED = 3;

    int PAUSED = 4;

    int STOPPED = 5;

    int DESTROYED = 6;

}
