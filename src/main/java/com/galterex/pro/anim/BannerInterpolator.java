package com.galterex.pro.anim;

import android.view.animation.Interpolator;

/**
 * Slow start and end (cubic ease-in-out), for the banner collapsing and expanding.
 */
public class BannerInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 4f * input * input * input;
        }
        float t = 2f * input - 2f;
        return 0.5f * t * t * t + 1f;
    }
}
