/*
 * Stand-in for the miuix animation library's AnimConfig (not served), under a name the code uses.
 * The other AnimConfig names of the code (animation, animconfig, config) extend it, so that all of
 * them go to the same parameter of ITouchStyle and IStateStyle.
 */
package com.galterex.pro.anim;

import com.galterex.pro.animlistener.TransitionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimConfig {
    /** Duration of an animation, in milliseconds. */
    public long duration = 300;
    private final List<TransitionListener> listeners = new ArrayList<>();

    /** Adds listeners that are told when the animation ends. */
    public AnimConfig addListeners(TransitionListener... added) {
        Collections.addAll(listeners, added);
        return this;
    }

    public List<TransitionListener> getListeners() {
        return listeners;
    }
}
