package com.miui.newhome.view.evaluator;

import android.animation.TypeEvaluator;

/**
 * 缓动曲线：动画进度fraction作为时间t（总时长d为1），从startValue变到endValue
 */
public abstract class BaseEasingMethod implements TypeEvaluator<Number> {

    @Override
    public final Float evaluate(float fraction, Number startValue, Number endValue) {
        float b = startValue.floatValue();
        return calculate(fraction, b, endValue.floatValue() - b, 1f);
    }

    /**
     * @param t 当前时间
     * @param b 起始值
     * @param c 总变化量
     * @param d 总时长
     */
    public abstract Float calculate(float t, float b, float c, float d);
}
