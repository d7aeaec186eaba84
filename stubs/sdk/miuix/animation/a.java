/*
 * Stand-in for miuix animation's Folme (not served), under the obfuscated name the code uses. It
 * runs the touch and state styles with Android's animators.
 */
package miuix.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import com.galterex.pro.animlistener.TransitionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stub of the animation entry point: a(View...) gives one Style that acts as both touch and state
 * style, with press feedback run by ViewPropertyAnimator and state changes by one AnimatorSet per
 * call, while RUNNING maps each view to its set so that a(Object...) can cancel it.
 */
public class a {
    private static final Map<Object, Animator> RUNNING = new WeakHashMap<>();

    /** The styles of the given views. */
    public static IFolme a(View... views) {
        return new Style(views);
    }

    /** Ends the animations of the given targets. */
    public static void a(Object... targets) {
        for (Object target : targets) {
            Animator animator = RUNNING.remove(target);
            if (animator != null) {
                animator.cancel();
            }
            if (target instanceof View) {
                ((View) target).animate().cancel();
            }
        }
    }

    private static class Style implements IFolme, ITouchStyle, IStateStyle {
        private final List<View> views;
        private float pressedAlpha = 1f;
        private float pressedScale = 0.9f;

        Style(View[] views) {
            this.views = new ArrayList<>(Arrays.asList(views));
        }

        @Override
        public ITouchStyle a() {
            return this;
        }

        @Override
        public IStateStyle b() {
            return this;
        }

        /**
         * The touch types are ignored in this stub: one alpha and one scale apply on press, and
         * release always returns to 1.
         */
        @Override
        public ITouchStyle a(float alpha, TouchType... types) {
            pressedAlpha = alpha;
            return this;
        }

        @Override
        public ITouchStyle b(float scale, TouchType... types) {
            pressedScale = scale;
            return this;
        }

        @Override
        public void b(View view, com.galterex.pro.anim.AnimConfig... configs) {
            if (view == null) {
                return;
            }
            final float alpha = pressedAlpha;
            final float scale = pressedScale;
            final long duration = duration(configs);
            // This replaces any touch listener the view already had, and returning false leaves
            // the event to the view's own click handling.
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.animate().alpha(alpha).scaleX(scale).scaleY(scale).setDuration(duration).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration).start();
                }
                return false;
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public IStateStyle a(Object from, Object to, com.galterex.pro.anim.AnimConfig... configs) {
            Map<Object, Double> fromValues = ((miuix.animation.controller.a) from).getValues();
            final miuix.animation.controller.a toState = (miuix.animation.controller.a) to;
            List<Animator> animators = new ArrayList<>();
            for (View view : views) {
                for (Map.Entry<Object, Double> entry : toState.getValues().entrySet()) {
                    if (!(entry.getKey() instanceof Property)) {
                        continue;
                    }
                    Property<View, Float> property = (Property<View, Float>) entry.getKey();
                    Double start = fromValues.get(property);
                    float startValue = start != null ? start.floatValue() : property.get(view);
                    animators.add(ObjectAnimator.ofFloat(view, property, startValue, entry.getValue().floatValue()));
                }
            }
            if (animators.isEmpty()) {
                complete(toState.getTag(), configs);
                return this;
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(duration(configs));
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    complete(toState.getTag(), configs);
                }
            });
            for (View view : views) {
                miuix.animation.a.a(new Object[] {view});
                RUNNING.put(view, set);
            }
            set.start();
            return this;
        }

        private static long duration(com.galterex.pro.anim.AnimConfig[] configs) {
            return configs != null && configs.length > 0 && configs[0] != null ? configs[0].duration : 300;
        }

        private static void complete(Object tag, com.galterex.pro.anim.AnimConfig[] configs) {
            if (configs == null) {
                return;
            }
            for (com.galterex.pro.anim.AnimConfig config : configs) {
                if (config != null) {
                    for (TransitionListener listener : config.getListeners()) {
                        listener.onComplete(tag);
                    }
                }
            }
        }
    }
}
