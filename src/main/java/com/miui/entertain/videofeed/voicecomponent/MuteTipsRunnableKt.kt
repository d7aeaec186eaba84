/*
 * Fades the wrapped tips image to fully transparent over 400 ms when run, then marks it invisible;
 * hideTips hides it at once with no animation.
 */
package com.miui.entertain.videofeed.voicecomponent

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView

class MuteTipsRunnableKt(private val tipsView: ImageView) : Runnable {

    companion object {
        val SHOW_LENGTH = 3000L
    }

    override fun run() {
        val objectAnimator =
            ObjectAnimator.ofFloat(tipsView, "alpha", 0f).setDuration(400L).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Alpha is left at 0 here, so showing the view again also needs its alpha
                        // reset, not just its visibility.
                        tipsView.visibility = View.INVISIBLE
                    }
                })
                start()
            }
    }

    fun hideTips() {
        tipsView.visibility = View.INVISIBLE
    }
}
