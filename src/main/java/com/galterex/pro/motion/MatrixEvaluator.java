/*
 * Interpolates each of the nine Matrix values linearly between the start and end matrices, reusing
 * its arrays and its output matrix on every call.
 */
package com.galterex.pro.motion;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

/** This TypeEvaluator evaluates a android.graphics.Matrix between start and end values. */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {
    private final float[] startValues = new float[9];
    private final float[] endValues = new float[9];
    private final Matrix tempMatrix = new Matrix();
    /**
     * Returns this evaluator's own tempMatrix, which the next call overwrites, so callers that
     * keep a result must copy it. For example, a scale going from 1 to 3 at fraction 0.5 gives 2.
     */
    @NonNull
    public Matrix evaluate(float fraction, @NonNull Matrix startValue, @NonNull Matrix endValue) {
        startValue.getValues(startValues);
        endValue.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            float diff = endValues[i] - startValues[i];
            // endValues doubles as the output buffer; it is reloaded from endValue on every call,
            // so overwriting it here is harmless.
            endValues[i] = startValues[i] + (diff * fraction);
        }
        tempMatrix.setValues(endValues);
        return tempMatrix;
    }
}
