/*
 * Quadratic ease-out: for t0 = t/d it returns b + c*t0*(2 - t0), so halfway (t0 = 0.5) gives b +
 * 0.75c.
 */
package com.miui.newhome.view.evaluator;

public class QuadEaseOut extends BaseEasingMethod {

    public QuadEaseOut() {
    }

    @Override
    public Float calculate(float t, float b, float c, float d) {
        float t0 = t / d;
        return -c * t0 * (t0 - 2) + b;
    }
}
