package com.galterex.pro.listener;

/**
 * Listener of an animation config: told when a transition to a state completes.
 */
public abstract class AnimListener {
    public void onComplete(Object toTag) {
    }
}
