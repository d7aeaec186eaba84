package com.miui.newhome.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The like button: a tap plays the Lottie animation from the assets, the next tap shows the
 * plain image again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnimationUtilTest {
    @Test
    public void likeTapPlaysTheAnimationAndTheNextTapShowsTheImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LottieAnimationView view = new LottieAnimationView(activity);
        activity.setContentView(view);

        AnimationUtil.playAnim(view, R.drawable.selector_list_short_video_like, "like_comment.json");
        for (int i = 0; i < 500 && view.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getComposition());
        assertTrue(view.isSelected());
        // The window of a Robolectric activity stays GONE: the animation starts once it shows.
        view.getDrawable().setVisible(true, false);
        assertTrue(view.isAnimating());

        AnimationUtil.playAnim(view, R.drawable.selector_list_short_video_like, "like_comment.json");
        assertFalse(view.isSelected());
        assertFalse(view.getDrawable() instanceof LottieDrawable);
    }
}
