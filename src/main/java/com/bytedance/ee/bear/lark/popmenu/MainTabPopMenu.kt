/*
 * Presents a list of tab items that slides down from the top over a fading background, and reports
 * each show and hide to an IDocMainViewListener. Callers add items through addItem, which keeps
 * its own list in step with the children of a vertical container. show and hide each end any
 * running animation before building a new AnimatorSet, so only one runs at a time. The view itself
 * becomes GONE only when a hide animation ends.
 */
package com.bytedance.ee.bear.lark.popmenu

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.ee.bear.lark.IDocMainViewListener
import com.bytedance.ee.bear.lark.R
import com.bytedance.ee.util.ScreenUtil

class MainTabPopMenu(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ITabPopMenu {
    private var menuContainer: LinearLayout? = null
    /**
     * Added before the container, so the FrameLayout draws it underneath the items.
     */
    private var backgroundView: View? = null
    /**
     * Kept in the same order as the container's children, so getItem(i) returns the item whose
     * view is the i-th child.
     */
    private val items = mutableListOf<ITabPopMenuItem>()
    private var listener: IDocMainViewListener? = null
    /**
     * The animation currently or last run; replaced on every show and hide.
     */
    private var _animatorSet: AnimatorSet? = null

    init {
        initView(context, attrs, 0)
    }

    private fun initView(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        menuContainer = LinearLayout(context)

        backgroundView = View(context)
        backgroundView!!.background = resources.getDrawable(R.color.mainTabBackground)
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        menuContainer!!.let {
            it.orientation = LinearLayout.VERTICAL
            it.setBackgroundColor(context.resources.getColor(R.color.white))
            val dpT = context.resources.getDimension(R.dimen.dp_9).toInt()
            val dpB = context.resources.getDimension(R.dimen.dp_11).toInt()
            it.setPadding(0, dpT, 0, dpB)
        }
        addView(menuContainer, params)
    }

    fun setDocMainUiListener(listener: IDocMainViewListener) {
        this.listener = listener
    }

    override fun show() {
        // Ending a running hide first fires its end callback, which sets GONE. Making the view
        // visible after that keeps it from being hidden again.
        _animatorSet?.end()
        this.visibility = View.VISIBLE
        animateShow()
        listener?.onMenuVisibilityChanged(View.VISIBLE)
    }

    private fun animateShow() {
        var height = menuContainer!!.height
        // Height is 0 before the container has been laid out, as on the first show, so a fixed
        // 158dp is used as the slide distance.
        if (height == 0) {
            height = ScreenUtil.dpToPx(158)
        }
        val menuContainerTranslationY = ObjectAnimator.ofFloat(menuContainer, TRANSLATION_Y_PROPERTY, -height.toFloat(), 0f)
        val bgViewAlpah = ObjectAnimator.ofFloat(backgroundView, ALPHA_PROPERTY, 0f, 1f)
        _animatorSet = AnimatorSet()
        _animatorSet?.playTogether(bgViewAlpah, menuContainerTranslationY)
        _animatorSet?.duration = ANIMATION_DURATION
        _animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                listener?.onMenuAnimationEnd(View.VISIBLE)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                listener?.onMenuAnimationStart(View.VISIBLE)
            }

        })
        _animatorSet?.start()
    }

    override fun hide() {
        // Ending a running show first fires its end callback with VISIBLE before the hide starts.
        _animatorSet?.end()
        animateHide()
        listener?.onMenuVisibilityChanged(View.GONE)
    }

    private fun animateHide() {
        // There is no fallback here: with a height of 0 the container does not move and only the
        // background fades.
        val height = menuContainer!!.height
        val menuContainerTranslationY = ObjectAnimator.ofFloat(menuContainer, TRANSLATION_Y_PROPERTY, 0f, -height.toFloat())
        val bgViewAlpah = ObjectAnimator.ofFloat(backgroundView, ALPHA_PROPERTY, 1f, 0f)
        _animatorSet = AnimatorSet()
        _animatorSet?.playTogether(bgViewAlpah, menuContainerTranslationY)
        _animatorSet?.duration = ANIMATION_DURATION
        _animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Visibility is dropped only here, so the view stays VISIBLE for the whole hide
            // animation.
            override fun onAnimationEnd(animation: Animator?) {
                visibility = View.GONE
                listener?.onMenuAnimationEnd(View.GONE)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                listener?.onMenuAnimationStart(View.GONE)
            }

        })
        _animatorSet?.start()
    }

    /**
     * Visibility changes only when a hide ends, so this is still true while the menu is sliding
     * away.
     */
    override fun isShowing(): Boolean {
        return visibility == View.VISIBLE && menuContainer!!.visibility == View.VISIBLE
    }

    override fun addItem(item: ITabPopMenuItem, layoutParams: ViewGroup.LayoutParams) {
        items.add(item)
        menuContainer!!.addView(item.getView(), layoutParams)
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until getSize().
     */
    override fun getItem(index: Int): ITabPopMenuItem {
        return items[index]
    }

    override fun getSize(): Int {
        return items.size
    }

    /**
     * Show and hide use the same 200 ms duration and animate the named View properties by string.
     */
    companion object {
        private val TRANSLATION_Y_PROPERTY = "translationY"
        private val ALPHA_PROPERTY = "alpha"
        private val ANIMATION_DURATION = 200L
    }
}
