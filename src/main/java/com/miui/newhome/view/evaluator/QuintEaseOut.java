/*
 * Quintic ease-out: returns b + c*((t/d - 1)^5 + 1), so t = 0 gives b, t = d gives b + c, and
 * halfway gives b + 0.96875c.
 */
package com.miui.newhome.view.evaluator;

public class QuintEaseOut extends BaseEasingMethod {

    public QuintEaseOut() {
    }

    @Override
    public Float calculate(float t, float b, float c, float d) {
        return c*((t=t/d-1)*t*t*t*t + 1) + b;
    }
}
