/*
 * Holds animation timings and property value holders keyed by property name, usually built from an
 * animator resource. createFromResource inflates the resource and takes either the direct children
 * of an AnimatorSet or the lone animator. Each ObjectAnimator's values and timing are stored under
 * its property name. getTotalDuration reports when the last timed property finishes, and equality
 * compares timings only.
 */
package com.galterex.pro.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;

public class MotionSpec {
  /**
   * A later animator for the same property replaces the earlier entry.
   */
  private final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>();
  private final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new SimpleArrayMap<>();

  /**
   * Throws IllegalArgumentException when no timing exists, including a key whose timing was set to
   * null.
   */
  public MotionTiming getTiming(String key) {
    if (!hasTiming(key)) {
      throw new IllegalArgumentException();
    }
    return timings.get(key);
  }

  public boolean hasTiming(String key) {
    return timings.get(key) != null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MotionSpec)) {
      return false;
    }
    MotionSpec spec = (MotionSpec) o;
    // propertyValues is not compared, so specs with equal timings are equal even if their values
    // differ; hashCode follows the same rule.
    return timings.equals(spec.timings);
  }

  @Override
  public int hashCode() {
    return timings.hashCode();
  }

  @NonNull
  @Override
  public String toString() {
    return '\n'
        + MotionSpec.class.getName()
        + '{'
        + Integer.toHexString(System.identityHashCode(this))
        + " timings: "
        + timings
        + "}\n";
  }

  public void setTiming(String key, @Nullable MotionTiming timing) {
    timings.put(key, timing);
  }

  public void setValues(String key, PropertyValuesHolder[] values){
    propertyValues.put(key, values);
  }

  /**
   * For example, alpha with delay 0 and duration 150 and scale with delay 100 and duration 200
   * give max(150, 300) = 300. An empty spec gives 0.
   */
  public long getTotalDuration() {
    long duration = 0;
    for (int i = 0, size = timings.size(); i < size; i++) {
      MotionTiming timing = timings.valueAt(i);
      duration = Math.max(duration, timing.getDelay() + timing.getDuration());
    }
    return duration;
  }

  @Nullable
  public static MotionSpec createFromTypedArray(
      @NonNull Context context, @NonNull TypedArray arr, @StyleableRes int index) {
    // Returns null when the attribute is absent or holds no resource id.
    if (arr.hasValue(index)) {
      int id = arr.getResourceId(index, 0);
      if (id != 0) {
        return createFromResource(context, id);
      }
    }
    return null;
  }

  @Nullable
  public static MotionSpec createFromResource(@NonNull Context context, @AnimatorRes int id) {
    // Any exception during inflation or parsing is logged and turns into null. This includes the
    // IllegalArgumentException that addAnimator throws for a non-ObjectAnimator.
    try {
      Animator animator = AnimatorInflater.loadAnimator(context, id);
      if (animator instanceof AnimatorSet) {
        // Only direct children are used, so a nested AnimatorSet among them makes addAnimator
        // throw and the whole call return null.
        return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
      }
      if (animator != null) {
        List<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return createFromAnimators(animators);
      }
      return null;
    } catch (Exception e) {
      Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
      return null;
    }
  }

  @NonNull
  private static MotionSpec createFromAnimators(@NonNull List<Animator> animators) {
    MotionSpec motionSpec = new MotionSpec();
    for (int i = 0, size = animators.size(); i < size; i++) {
      Animator animator = animators.get(i);
      addAnimator(motionSpec, animator);
    }
    return motionSpec;
  }

  private static void addAnimator(@NonNull MotionSpec spec, Animator animator) {
    if (!(animator instanceof ObjectAnimator)) {
      throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
    }
    ObjectAnimator objectAnimator = (ObjectAnimator) animator;
    spec.setValues(objectAnimator.getPropertyName(), objectAnimator.getValues());
    spec.setTiming(objectAnimator.getPropertyName(), MotionTiming.createFromAnimator(objectAnimator));
  }
}
