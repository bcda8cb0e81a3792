/*
 * Shows an alert as a full-screen, centered popup over an activity and reports the chosen button
 * back over the JS bridge. The constructor inflates the layout and configures the window once.
 * Each showOops call dims the activity, refills the title, message and buttons, and then shows the
 * popup. A button tap sends that button's id to the callback and dismisses the popup, and the
 * dismiss listener restores full opacity, so dimWindow calls stay paired between show and dismiss.
 */
package com.bytedance.ee.bear.doc.alert

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bytedance.ee.bear.doc.R
import com.bytedance.ee.bear.jsbridge.CallBackFunction
import com.bytedance.ee.log.Log
import com.bytedance.ee.util.KeyBoardUtils
import com.bytedance.ee.util.ScreenUtil

class OopsPopWindow(private val activity: Activity) {

    private val popupWindow = PopupWindow(activity)
    private val container = LayoutInflater.from(activity).inflate(R.layout.doc_oops_pop_layout, null)
    private val titleText: TextView
    private val messageText: TextView
    private val buttonLayout: LinearLayout

    init {
        titleText = container.findViewById(R.id.title_text)
        messageText = container.findViewById(R.id.message_text)
        buttonLayout = container.findViewById(R.id.button_layout)
        // Not focusable and not outside-touchable, so the activity keeps focus and a touch outside
        // the content does not dismiss the popup; at MATCH_PARENT size the popup covers the whole
        // window anyway.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.contentView = container
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.setOnDismissListener {
            dimWindow(activity, 1.0f)
        }
    }


    fun showOops(anchor: View, data: AlertModel, callback: CallBackFunction) {
        Log.logInfo(TAG, "showOops:" +  data.toString())
        dimWindow(activity, 0.7f)
        // A null or empty title hides the title view, and the text is set only when the title is
        // shown.
        titleText.visibility = if (TextUtils.isEmpty(data.title)) {
            View.GONE
        } else {
            titleText.text = data.title
            View.VISIBLE
        }
        // The message is parsed as HTML, so any markup in it is rendered rather than shown
        // literally.
        messageText.text = Html.fromHtml(data.message)
        buttonLayout.removeAllViews()
        val size = minOf(data.buttons.size, 3)
        // At most three buttons are shown, separated by dividers
        for (i in data.buttons.indices) {
            if(i > 2)
                break
            addButton(data.buttons[i], callback)
            // Example: two buttons give size 2, so the row is button 0, a divider, then button 1.
            // With five buttons, size is 3 and dividers follow only buttons 0 and 1.
            if (i != size - 1)
                addDivider()
        }

        // Setting a listener makes the container clickable, so taps on the backdrop are consumed
        // and only logged.
        container.setOnClickListener {
            Log.logInfo(TAG, "click mContainer:")
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        KeyBoardUtils.hideKeyboard(activity)
    }

    private fun dimWindow(activity: Activity, alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        // Alpha 1.0 means the popup is going away, so the dim flag is cleared; any other alpha
        // adds it. The attributes must be written back to the window for the change to apply.
        if (alpha == 1.0.toFloat())
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        else
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    private fun addButton(buttonData: AlertModel.ButtonsBean, callback: CallBackFunction) {
        Log.logInfo(TAG, "addButtons:" + buttonData.toString())
        val textView = TextView(activity)
        textView.gravity = Gravity.CENTER
        textView.text = buttonData.text
        // getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(R.dimen.doc_oops_text_title_size))
        if (buttonData.isIs_highlight)
            textView.setTextColor(activity.resources.getColor(R.color.doc_oops_text_light_color))
        else
            textView.setTextColor(activity.resources.getColor(R.color.doc_oops_text_color))
        // A zero width with weight 1 splits the row equally among the buttons, after the fixed
        // 0.5dp dividers take their share.
        val layoutParams = LinearLayout.LayoutParams(0, ScreenUtil.dp2px(52))
        layoutParams.weight = 1.0f
        buttonLayout.addView(textView, layoutParams)
        textView.setOnClickListener {
            Log.logInfo(TAG, "click button:" + buttonData.toString())
            // Replies with a JSON object holding the button id as a string, for example id 2 gives
            // {"id":"2"}. It then dismisses the popup, which also undims the activity.
            callback.onCallBack("{\"id\":\"" + buttonData.id + "\"}")
            popupWindow.dismiss()
        }
    }

    private fun addDivider() {
        val view = View(activity)
        view.background = ColorDrawable(container.resources.getColor(R.color.gray_c6))
        val layoutParams = LinearLayout.LayoutParams(ScreenUtil.dp2px(0.5f), ScreenUtil.dp2px(52))
        buttonLayout.addView(view, layoutParams)
    }

    companion object {
        val TAG = "OopsPopWindow"
    }
}
