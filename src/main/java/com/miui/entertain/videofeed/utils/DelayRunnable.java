/*
 * Abstract Runnable whose subclass supplies run(): postRunnable schedules this on the background
 * dispatcher after the constructor delay and keeps the returned handle, which removeRunable later
 * uses to cancel it.
 */
package com.miui.entertain.videofeed.utils;

import com.miui.newhome.util.ThreadDispatcher;

public abstract class DelayRunnable implements Runnable {

    private Runnable delayRunable;
    private long delay;

    public DelayRunnable(long delay) {
        this.delay = delay;
    }

    public void postRunnable() {
        delayRunable = ThreadDispatcher.getInstance().runInBackground(this, delay);
    }

    /**
     * Meant to follow postRunnable; before that, the handle passed on is still null.
     */
    public void removeRunable() {
        ThreadDispatcher.getInstance().removeRunnable(delayRunable);
    }
}
