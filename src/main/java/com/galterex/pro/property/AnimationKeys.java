package com.galterex.pro.property;

/**
 * Names of the view properties that an animation state sets (passed with a value to
 * {@code miuix.animation.controller.a#a(Object, double)}).
 */
public final class AnimationKeys {
    public static final String ALPHA = "alpha";
    public static final String HEIGHT = "height";
    public static final String TRANSLATION_Y = "translationY";

    private AnimationKeys() {
    }
}
