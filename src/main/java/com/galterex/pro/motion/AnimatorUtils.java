package com.galterex.pro.motion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Utility methods for working with {@link Animator}s.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorUtils {

  /**
   * Extend to the duration of longest {@link Animator}.
   *
   * Inserts a {@link ValueAnimator#ofInt(int...)} from 0 to 0 at the head of the list whose
   * duration equals the longest start delay plus duration, then plays all animators together.
   */
  public static void extendToLongestDuration(@NonNull AnimatorSet animatorSet, @NonNull
      List<Animator> animatorList) {
    final int animatorCount = animatorList.size();
    long longestDuration = 0;
    // Find the longest duration.
    for (int i = 0; i < animatorCount; i++) {
      Animator animator = animatorList.get(i);
      // This is when each animator ends. For example, a delay of 100 with a duration of 300 ends
      // at 400, which is later than a delay of 0 with a duration of 350.
      long duration = animator.getStartDelay() + animator.getDuration();
      longestDuration = Math.max(longestDuration, duration);
    }

    // This adds an animator to the caller's list at index 0, so the list must be mutable and gains
    // one element per call. An empty list gives a 0 ms padding animator.
    Animator zeroAnimator =
      ValueAnimator.ofInt(0, 0);
    zeroAnimator.setDuration(longestDuration);
    animatorList.add(0, zeroAnimator);
    animatorSet.playTogether(animatorList);
  }
}
