/*
 * Shows a query edit field with a hint text view on top whose hint rolls when it changes. When a
 * different, non-empty hint arrives, the old hint slides up and out. The end callback of that
 * slide then applies the new hint and its optional trailing icon, and slides the hint back in from
 * below. The view watches its own edit field: any typed text hides the hint and blocks further
 * rolls, and clearing the text shows the hint again. updateHint stores the pending hint and icon
 * in fields, and onAnimationEnd reads them and then clears them.
 */
package com.miui.newhome.view.inputview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import com.qxr.feed.R

class QueryWithRollHintTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), TextWatcher, Animation.AnimationListener {

    /**
     * Moves from its resting place upward by half its own height, speeding up. Only this animation
     * has a listener, so only its end reaches onAnimationEnd.
     */
    private val mHintOutAnim: Animation
    /**
     * Starts 0.6 of its own height below the resting place and slows into it. It has no listener,
     * so its end triggers nothing.
     */
    private val mHintInAnim: Animation
    val inputEdit: QueryTextView
    val inputHintText: TextView

    /**
     * Hint waiting for the out-slide to end; reset to null once onAnimationEnd has applied it.
     */
    private var mNewHint: CharSequence? = null
    /**
     * False while the edit field holds text; it gates both updateHint and the in-slide in
     * onAnimationEnd.
     */
    private var mIsShowHint = true
    private var mNewHintIcon: Bitmap? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.query_with_roll_hint_layout, this, true)
        inputHintText = findViewById(R.id.query_hint)
        inputEdit = findViewById(R.id.query_text)
        // Registering this view as the watcher makes every edit run afterTextChanged, which
        // toggles the hint.
        inputEdit.addTextChangedListener(this)
        mHintOutAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, ANIMATION_TOP_RANGE)
        mHintOutAnim.duration = ANIMATION_HINT_DURATION
        mHintOutAnim.interpolator = AccelerateInterpolator()
        mHintOutAnim.setAnimationListener(this)
        mHintInAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, ANIMATION_BOTTOM_RANGE, Animation.RELATIVE_TO_SELF, 0f)
        mHintInAnim.duration = ANIMATION_HINT_DURATION
        mHintInAnim.interpolator = DecelerateInterpolator()
    }

    /**
     * Sizes the icon as a square of the hint's measured height, so a 48 px tall hint gets a 48×48
     * icon at its right end, 4 dp from the text.
     */
    private fun setDrawableDirectly(newHintIcon: Bitmap?) {
        val spacing = context.resources.getDimensionPixelSize(R.dimen.dp_4)
        inputHintText.compoundDrawablePadding = spacing
        val drawable: Drawable = BitmapDrawable(resources, newHintIcon)
        val height = inputHintText.measuredHeight
        drawable.setBounds(0, 0, height, height)
        inputHintText.setCompoundDrawables(null, null, drawable, null)
    }

    private fun setHint(newHint: CharSequence?, newHintIcon: Bitmap?) {
        // Stops any running slide so a direct change is not followed by a stale roll.
        inputHintText.clearAnimation()
        if (newHintIcon != null) {
            val padding = inputHintText.measuredHeight
            // The measured height is 0 before the first layout pass, which would give a zero-sized
            // icon, so sizing is deferred to a posted runnable.
            if (padding <= 0) {
                this.post { setDrawableDirectly(newHintIcon) }
            } else {
                setDrawableDirectly(newHintIcon)
            }
        } else {
            // With no icon, padding and drawables are reset so a previous icon does not linger
            // beside the new text.
            inputHintText.compoundDrawablePadding = 0
            inputHintText.setCompoundDrawables(null, null, null, null)
        }
        inputHintText.hint = newHint
    }

    fun updateHint(newHint: CharSequence?, newHintIcon: Bitmap?) {
        // A hint that arrives while text is typed is dropped, not queued, and so is an empty hint
        // or one equal to the current one. Example: current "A", new "A" gives no change.
        if (mIsShowHint && !TextUtils.isEmpty(newHint) && !TextUtils.equals(newHint, inputHintText.hint)) {
            if (TextUtils.isEmpty(inputHintText.hint)) {
                // 空的则不进行动画设置
                setHint(newHint, newHintIcon)
            } else {
                // 将所需新hint先存起来，当前旧hint开始进行出动画
                this.mNewHint = newHint
                this.mNewHintIcon = newHintIcon
                // A second update during a slide restarts the out-slide, and the stored hint is
                // overwritten by the latest one.
                inputHintText.clearAnimation()
                inputHintText.startAnimation(mHintOutAnim)
            }
        }
    }

    /**
     * Bypasses every check and the animation, so it also applies null or empty hints and works
     * while the hint is hidden.
     */
    fun updateHintDirectly(newHint: CharSequence?, newHintIcon: Bitmap?) {
        setHint(newHint, newHintIcon)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Clearing the animation in both branches stops a roll midway, so it cannot reapply a hint
        // after the visibility change.
        if (TextUtils.isEmpty(s)) {
            inputHintText.clearAnimation()
            inputHintText.visibility = View.VISIBLE
            mIsShowHint = true
        } else {
            inputHintText.clearAnimation()
            inputHintText.visibility = View.GONE
            mIsShowHint = false
        }
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // If text was typed during the out-slide, the new hint is still set but stays hidden, with
        // no in-slide.
        setHint(mNewHint, mNewHintIcon)
        if (mIsShowHint) {
            inputHintText.startAnimation(mHintInAnim)
        }
        mNewHint = null
        mNewHintIcon = null
    }

    override fun onAnimationStart(animation: Animation) {
    }

    companion object {
        /**
         * Ranges are fractions of the hint view's own height because the animations use
         * RELATIVE_TO_SELF; both slides last 400 ms.
         */
        private const val ANIMATION_TOP_RANGE = -0.5f
        private const val ANIMATION_BOTTOM_RANGE = 0.6f
        private const val ANIMATION_HINT_DURATION = 400 * 1L
    }
}
