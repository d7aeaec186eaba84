package com.galterex.pro.motion;

import android.animation.ValueAnimator;

/**
 * Delay and duration of one animated property, read from an animator.
 */
public class MotionTiming {
  private final long delay;
  private final long duration;

  public MotionTiming(long delay, long duration) {
    this.delay = delay;
    this.duration = duration;
  }

  static MotionTiming createFromAnimator(ValueAnimator animator) {
    return new MotionTiming(animator.getStartDelay(), animator.getDuration());
  }

  public long getDelay() {
    return delay;
  }

  public long getDuration() {
    return duration;
  }
}
