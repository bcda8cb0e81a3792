/*
 * Shows a title, or, while its animator runs, a loading string followed by zero to three dots in a
 * loop. Ending or cancelling the animation puts the title back. setTitle cancels any running
 * animation, so a new title shows at once.
 */
package com.bytedance.ee.bear.facade.common.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import com.bytedance.ee.bear.service.facade.R

import kotlin.jvm.JvmOverloads

/**
 * loading title, support animation
 */
class LoadingTitleView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle) {
    var title: String? = ""
        set(value) {
            // Also writes text straight away. If an animation is running, its next frame
            // overwrites this.
            field = value
            text = field
        }

    private val suffixes = arrayOf("", ".", "..", "...")

    /**
     * Values run from 0 to 4, and the modulo maps 4 back to the empty suffix. For example, 3 gives
     * "..." and 4 gives no dots.
     */
    private val animator = ValueAnimator.ofInt(0, 4)

    init {
        // The built-in style is applied only to views created without attributes. Inflated views
        // keep their XML styling.
        if (attrs == null) {
            applyTextStyle()
        }
        animator.addUpdateListener { animation ->
            text = context?.getString(R.string.Doc_Facade_Loading) + suffixes[(animation.animatedValue as Int) % suffixes.size]
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                text = title
            }

            override fun onAnimationCancel(animation: Animator) {
                text = title
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        // Each cycle lasts 500 ms and repeats without end, so only end or cancel stops it.
        animator.duration = 500
        animator.repeatCount = ValueAnimator.INFINITE
    }

    fun applyTextStyle() {
        context.let {
            setTextColor(it.resources.getColor(R.color.facade_titlebar_color))
            setSingleLine(true)
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimension(R.dimen.facade_title_text_size))
            paint.isFakeBoldText = true
            text = title
        }
    }

    fun setTitle(resID: Int) {
        context.let {
            title = it.resources.getString(resID)
            // Cancelling runs onAnimationCancel, which shows the newly set title.
            if (animator.isRunning) {
                animator.cancel()
            }
        }
    }

    fun startAnimation() {
        animator.let {
            if (!it.isRunning) {
                it.start()
            }
        }
    }

    fun stopAnimation() {
        animator.let {
            if (it.isRunning) {
                // end jumps to the final value, so one last frame draws the loading text with no
                // dots, and then onAnimationEnd restores the title.
                it.end()
            }
        }
    }
}
