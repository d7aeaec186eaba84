/*
 * Blends two ARGB colors for animations. Each color channel is converted from its gamma-encoded
 * 0..255 value to linear light, interpolated there, and re-encoded, while alpha is blended
 * directly. One shared instance is offered through getInstance.
 */
package com.galterex.pro.motion;

import android.animation.TypeEvaluator;

import androidx.annotation.NonNull;

/** This evaluator can be used to perform type interpolation between integer values that
 * represent ARGB colors. The RGB channels are interpolated after gamma 2.2 decoding and
 * encoded again afterwards; alpha is interpolated linearly.
 */
public class ArgbGammaEvaluator implements TypeEvaluator<Integer> {
    /**
     * The evaluator keeps no state, so one instance can serve every caller.
     */
    private static final ArgbGammaEvaluator INSTANCE = new ArgbGammaEvaluator();

    @NonNull
    public static ArgbGammaEvaluator getInstance() {
        return INSTANCE;
    }

    @Override
    @NonNull
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // Each channel is taken by shifting its byte down and masking with 255, then scaled to
        // 0..1.
        float startA = (startValue >> 24 & 255) / 255.0F;
        float endA = (endValue >> 24 & 255) / 255.0F;
        // Raising to 2.2 turns the encoded value into approximately linear intensity.
        float startR = (float)Math.pow((double)((startValue >> 16 & 255) / 255.0F), 2.2D);
        float startG = (float)Math.pow((double)((startValue >> 8 & 255) / 255.0F), 2.2D);
        float startB = (float)Math.pow((double)((startValue & 255) / 255.0F), 2.2D);
        float endR = (float)Math.pow((double)((endValue >> 16 & 255) / 255.0F), 2.2D);
        float endG = (float)Math.pow((double)((endValue >> 8 & 255) / 255.0F), 2.2D);
        float endB = (float)Math.pow((double)((endValue & 255) / 255.0F), 2.2D);
        float a = (startA + (endA - startA) * fraction) * 255.0F;
        // The exponent is 1/2.2, which undoes the decoding. Black to white at fraction 0.5 gives
        // linear 0.5, then 0.5^(1/2.2) ≈ 0.7297, and × 255 ≈ 186, rather than the 128 a plain
        // blend gives.
        float r = (float)Math.pow((double)(startR + (endR - startR) * fraction), 0.45454545454545453D) * 255.0F;
        float g = (float)Math.pow((double)(startG + (endG - startG) * fraction), 0.45454545454545453D) * 255.0F;
        float b = (float)Math.pow((double)(startB + (endB - startB) * fraction), 0.45454545454545453D) * 255.0F;
        // Each rounded channel is shifted back into its byte of the packed int.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
