/*
 * Builds the animator and listener that drive a circular reveal on a CircularReveal view.
 * createRevealAnimator animates the view's RevealInfo toward a target centre and radius. On API 21
 * and up it also runs the platform clip animation alongside it. createRevealListener maps
 * animation start and end to the view's onRevealStart and onRevealEnd. Attaching it to the
 * returned animator therefore brackets the reveal with those two calls.
 */
package com.galterex.pro.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

public final class RevealAnimations {

    @NonNull
    public static Animator createRevealAnimator(@NonNull CircularReveal circularReveal, float x, float y, float toRadius) {
        // Built before the version check, so both branches animate the same target RevealInfo(x,
        // y, toRadius). Below API 21 this property animator is the whole result.
        ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(circularReveal, CircularReveal.RevealProperties.REVEAL_INFO, CircularReveal.RevealEvaluators.REVEAL_INFO_EVALUATOR, new CircularReveal.RevealInfo(x, y, toRadius));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return revealInfoAnimator;
        }
        // The current RevealInfo supplies the starting radius, so it must be set before this call.
        // Below API 21 the requirement is not checked.
        CircularReveal.RevealInfo revealInfo = circularReveal.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }
        // The centre is truncated to whole pixels (x = 10.7 becomes 10), while the property
        // animator keeps the float value. The cast requires the CircularReveal to be a View.
        Animator animator = ViewAnimationUtils.createCircularReveal((View)circularReveal, (int)x, (int)y, revealInfo.radius, toRadius);
        AnimatorSet set = new AnimatorSet();
        // playTogether starts both animators at once, so the reveal info and the platform clip
        // move in step.
        set.playTogether(revealInfoAnimator, animator);
        return set;
    }

    @NonNull
    public static Animator.AnimatorListener createRevealListener(@NonNull final CircularReveal circularReveal) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                circularReveal.onRevealEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                circularReveal.onRevealStart();
            }
        };
    }
}
