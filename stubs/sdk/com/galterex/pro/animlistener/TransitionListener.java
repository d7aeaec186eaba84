/*
 * Stand-in for the miuix animation library's TransitionListener (not served), under a name the code
 * uses. The other listener names the code uses (animlistener.AnimListener, listener.AnimListener)
 * extend this one.
 */
package com.galterex.pro.animlistener;

public class TransitionListener {
    /** Called when an animation has reached the state tagged toTag. */
    public void onComplete(Object toTag) {
    }
}
