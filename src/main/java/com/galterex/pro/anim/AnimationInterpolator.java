package com.galterex.pro.anim;

import android.view.animation.Interpolator;

/**
 * Fast start that settles gently (cubic ease-out), for status toasts sliding in and out.
 */
public class AnimationInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1f;
        return t * t * t + 1f;
    }
}
