/*
 * Shows a single-line external label as a padded tag with its own text size, color and background,
 * all read from resources. All three constructors run init, so views made in code and views
 * inflated from XML get the same look.
 */
package com.bytedance.ee.bear.facade.common.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import com.bytedance.ee.bear.service.facade.R

class ExternalView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        text = context.getText(R.string.Doc_Facade_External)
        // getDimension already returns pixels, so the pixel unit avoids scaling the size a second
        // time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.facade_cross_tenant_text_size))
        setTextColor(context.resources.getColor(R.color.facade_cross_tenant_tag_text_color))
        background = context.resources.getDrawable(R.drawable.facade_cross_tenant_tag)
        setSingleLine(true)
        gravity = Gravity.CENTER_VERTICAL
        // toInt drops the fractional pixel, and the same padding goes on the left and the right.
        val padding = context.resources.getDimension(R.dimen.facade_cross_tenant_padding).toInt()
        setPadding(padding, 0, padding, 0)
    }
}
