/*
 * Defines what a view must offer to be revealed by a growing circle. RevealInfo holds one
 * immutable circle. RevealEvaluators blends two circles for each animation frame. RevealProperties
 * lets an animator read and write the circle through getRevealInfo and setRevealInfo.
 */
package com.galterex.pro.reveal;

import android.animation.TypeEvaluator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Property;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view that can be revealed by a growing circle ({@link RevealAnimations}).
 */
public interface CircularReveal {
    void onRevealStart();

    void onRevealEnd();

    void draw(@NonNull Canvas canvas);

    boolean isOpaque();

    @ColorInt
    int getCircularRevealScrimColor();

    void setCircularRevealScrimColor(@ColorInt int color);

    void setCircularRevealOverlayDrawable(@Nullable Drawable drawable);

    @Nullable
    RevealInfo getRevealInfo();

    void setRevealInfo(@Nullable RevealInfo revealInfo);

    /**
     * Center and radius of the revealed circle.
     */
    class RevealInfo {
        /**
         * The fields are final, so the evaluator builds a new RevealInfo for each frame instead of
         * changing one in place.
         */
        public final float centerX;
        public final float centerY;
        public final float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /**
     * Animates between two circles: center and radius move in step.
     */
    class RevealEvaluators implements TypeEvaluator<RevealInfo> {
        /**
         * The evaluator keeps no state, so this one shared instance can serve every animation.
         */
        public static final TypeEvaluator<RevealInfo> REVEAL_INFO_EVALUATOR = new RevealEvaluators();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            // Center and radius are blended linearly with the same fraction. For example, from (0,
            // 0, r10) to (100, 50, r110) at fraction 0.5 gives (50, 25, r60). A fraction outside
            // 0..1 extrapolates past the end circles.
            return new RevealInfo(start.centerX + (end.centerX - start.centerX) * fraction,
                    start.centerY + (end.centerY - start.centerY) * fraction,
                    start.radius + (end.radius - start.radius) * fraction);
        }
    }

    /**
     * The reveal circle of a {@link CircularReveal} as an animatable property.
     */
    class RevealProperties extends Property<CircularReveal, RevealInfo> {
        public static final Property<CircularReveal, RevealInfo> REVEAL_INFO = new RevealProperties();

        private RevealProperties() {
            // The property reports RevealInfo as its value type and "revealInfo" as its name.
            super(RevealInfo.class, "revealInfo");
        }

        @Override
        public RevealInfo get(CircularReveal object) {
            // The result can be null, because getRevealInfo is declared nullable.
            return object.getRevealInfo();
        }

        @Override
        public void set(CircularReveal object, RevealInfo value) {
            object.setRevealInfo(value);
        }
    }
}
