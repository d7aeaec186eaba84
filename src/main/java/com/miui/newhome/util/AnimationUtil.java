/*
 * Toggles a LottieAnimationView between a static image resource and a played Lottie JSON
 * animation, using the view's selected flag to record which one is showing. Both methods do
 * nothing for a null view.
 */
package com.miui.newhome.util;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationUtil {
    private AnimationUtil() {
    }

    public static void playAnim(LottieAnimationView imageView, int normlResId,
                                String jsonFileName) {
        if (imageView == null) {
            return;
        }

        boolean selected = imageView.isSelected();
        // Selected means the animation was last shown, so a second call puts the static image
        // back.
        if (selected) {
            imageView.setImageResource(normlResId);
            imageView.setSelected(false);
        } else {
            imageView.setAnimation(jsonFileName);
            imageView.playAnimation();
            imageView.setSelected(true);
        }
    }

    public static void playAnim(LottieAnimationView imageView, int normlResId,
                                String jsonFileName, boolean show) {
        if (imageView == null) {
            return;
        }

        boolean selected = imageView.isSelected();
        // Acts only when the state changes, so repeated calls with the same show value do not
        // restart the animation.
        if (selected != show) {
            if (show) {
                imageView.setAnimation(jsonFileName);
                imageView.playAnimation();
            } else {
                imageView.setImageResource(normlResId);
            }
            imageView.setSelected(show);
        }
    }

}
