/*
 * Shows a looping Lottie loading animation as the load-more footer of a SmartRefreshLayout, styled
 * from XML attributes. The refresh layout drives it through the RefreshFooter callbacks:
 * onInitialized hands over the kernel, onStartAnimator shows and plays the animation, and onFinish
 * stops and hides it. The noMoreData flag, set through setNoMoreData, is shared by these
 * callbacks; while it is true the animation is not started and onFinish returns 0. The primary
 * color is kept in a field so it can reach the kernel either at once or later in onInitialized.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieDrawable
import com.bytedance.ee.bear.facade.common.widget.BearLottieView
import com.bytedance.ee.bear.service.facade.R
import com.bytedance.ee.util.ScreenUtil
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class LoadMoreFooter : RelativeLayout, RefreshFooter {
    private lateinit var kernel: RefreshKernel
    private lateinit var lottieAnimationView: BearLottieView

    /**
     * Vertical padding in pixels that onMeasure puts back whenever the height is not exact;
     * settled in initView.
     */
    private var paddingTop = 0
    private var paddingBottom = 0
    private var spinnerStyle = SpinnerStyle.Translate
    private var primaryColor = 0
    /**
     * Returned from onFinish; 200 unless the srlFinishDuration attribute overrides it.
     */
    private var finishDuration = 200
    /**
     * True after setNoMoreData(true); while set, the animation is kept from starting.
     */
    private var noMoreData = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    /**
     * Shared by all three constructors: adds the animation view centered at a fixed 66dp height,
     * then reads the footer attributes and settles the padding.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackgroundColor(context.resources.getColor(R.color.color_transparent))

        lottieAnimationView = BearLottieView(context).apply {
            setAnimation("loading.json")
            repeatCount = LottieDrawable.INFINITE
            // Set to loop forever but stopped right away, so it only runs once onStartAnimator or
            // setNoMoreData(false) starts it.
            cancelAnimation()
            visibility = View.GONE
        }
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 66f)).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        addView(lottieAnimationView, layoutParams)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreFooter)
        finishDuration = ta.getInt(R.styleable.LoadMoreFooter_srlFinishDuration, finishDuration)
        // The attribute holds an enum ordinal, so a value outside SpinnerStyle's range throws
        // ArrayIndexOutOfBoundsException.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.LoadMoreFooter_srlSpinnerStyle, spinnerStyle.ordinal)]
        // Only a color given in XML goes through setPrimaryColor; otherwise primaryColor stays 0.
        if (ta.hasValue(R.styleable.LoadMoreFooter_srlPrimaryColor)) {
            setPrimaryColor(ta.getColor(R.styleable.LoadMoreFooter_srlPrimaryColor, 0))
        }
        ta.recycle()
        // The field values are converted to pixels. Unless the view already has both a top and a
        // bottom padding, these converted values replace the view's vertical padding; when it has
        // both, the fields take the view's own values instead.
        paddingTop = ScreenUtil.dpToPx(context, paddingTop.toFloat())
        paddingBottom = ScreenUtil.dpToPx(context, paddingBottom.toFloat())
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            } else {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            } else {
                paddingTop = getPaddingTop()
                paddingBottom = getPaddingBottom()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an exact height the vertical padding is dropped so the content gets the whole
        // height; otherwise the stored padding is put back, since an earlier exact pass may have
        // cleared it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(paddingLeft, 0, paddingRight, 0)
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * With no more data, returns 0 and leaves the view as is; otherwise stops and hides the
     * animation and returns finishDuration to the refresh layout.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return if (noMoreData) {
            0
        } else {
            lottieAnimationView.cancelAnimation()
            lottieAnimationView.visibility = View.GONE
            finishDuration
        }
    }

    /**
     * Stores the kernel so later setPrimaryColor calls can reach it, and sends the current
     * primaryColor, which is 0 unless XML set one.
     */
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        this.kernel = kernel
        this.kernel.requestDrawBackgoundForFooter(primaryColor)
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onPullingUp(percent: Float, offset: Int, height: Int, extendHeight: Int) {

    }

    /**
     * The looping animation keeps running until onFinish or setNoMoreData(true) stops it.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout?, height: Int, extendHeight: Int) {
        if (!noMoreData) {
            lottieAnimationView.visibility = View.VISIBLE
            lottieAnimationView.playAnimation()
        }
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {

    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return spinnerStyle
    }

    override fun getView(): View {
        return this
    }

    override fun onLoadmoreReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    /**
     * Takes only the first color, and only with the FixedBehind spinner style and a background
     * that is not a bitmap; an empty call changes nothing.
     */
    override fun setPrimaryColors(vararg colors: Int) {
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            if (colors.isNotEmpty()) {
                if (background !is BitmapDrawable) {
                    setPrimaryColor(colors[0])
                }
            }
        }
    }

    private fun setPrimaryColor(@ColorInt primaryColor: Int): LoadMoreFooter {
        this.primaryColor = primaryColor
        setBackgroundColor(this.primaryColor)
        // the kernel is only available after onInitialized
        if (::kernel.isInitialized) {
            kernel.requestDrawBackgoundForFooter(this.primaryColor)
        }
        return this
    }

    /**
     * Acts only when the flag changes: it stops and hides the animation when there is no more
     * data, and restarts and shows it otherwise. Returns the value passed in.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            if (noMoreData) {
                lottieAnimationView.cancelAnimation()
                lottieAnimationView.visibility = View.GONE
            } else {
                lottieAnimationView.playAnimation()
                lottieAnimationView.visibility = View.VISIBLE
            }
        }
        return noMoreData
    }

    override fun onPullReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {

    }
}
