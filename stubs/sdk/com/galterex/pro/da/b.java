/*
 * Stand-in for the miuix animation library's TransitionListener (not served), under the obfuscated
 * name the code uses. The other listener names the code uses (animlistener.TransitionListener,
 * animlistener.AnimListener, listener.AnimListener) extend this one.
 */
package com.galterex.pro.da;

public class b {
    /** Called when an animation has reached the state tagged toTag. */
    public void onComplete(Object toTag) {
    }
}
