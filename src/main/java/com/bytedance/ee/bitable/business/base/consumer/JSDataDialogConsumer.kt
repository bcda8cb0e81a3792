/*
 * Extends the JS message consumer so that a JS error also shows a confirm/cancel dialog titled
 * with the given tip. The dialog is built once during construction. Its buttons call the
 * overridable onConfirm and onCancel, it dismisses itself after either button, and it ignores
 * touches outside. Its cancelability comes from isCancelable.
 */
package com.bytedance.ee.bitable.business.base.consumer

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.bytedance.ee.bear.contract.AnalyticService
import com.bytedance.ee.bear.widget.dialog.DialogUtils
import com.bytedance.ee.bitable.R
import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView

abstract class JSDataDialogConsumer(context: Context,
                                    private val titleTip: String,
                                    analyticService: AnalyticService,
                                    baseToken: String) :
    BaseJSDataConsumer(context, analyticService, baseToken) {

    /**
     * Holds the single dialog built in init, which showError reuses for every error.
     */
    private var dialog: Dialog? = null

    constructor(titleTip: String, view: IBitableMvpView):this(
        view.context,
        titleTip,
        view.getService(AnalyticService::class.java),
        view.stateMachine.baseToken)

    /**
     * Kotlin runs initializers in text order, so the dialog declaration must stay above this
     * block. Placed after it, its null initializer would wipe the built dialog.
     */
    init {
        if (dialog == null) {
            dialog = DialogUtils.Builder(context)
                .setTitle(titleTip)
                .setPositiveText(context.getString(R.string.Bitable_BTModule_Ensure))
                .setNegativeText(context.getString(R.string.Bitable_BTModule_Cancel))
                .setPositiveTextColor(context.resources.getColor(R.color.bitable_text_blue))
                .setNegativeTextColor(context.resources.getColor(R.color.bitable_text_blue))
                .setPositiveClickListener(DialogInterface.OnClickListener { dialog, which -> onConfirm() })
                .setNegativeListener(DialogInterface.OnClickListener { dialog, which -> onCancel() })
                .setAutoDismiss(true)
                .setCanceledOnTouchOutside(false)
                .setCancelable(isCancelable())
                .build()
        }
    }

    /**
     * Logs through the base first, then shows the dialog; handleMessage throws only after this
     * returns.
     */
    override fun showError(errorMsg: String, errorCode: String) {
        super.showError(errorMsg, errorCode)
        dialog?.show()
    }

    /**
     * Defaults to false, so back-press cannot dismiss the dialog unless a subclass overrides this.
     */
    open fun isCancelable():Boolean = false
    open fun onConfirm(){}
    open fun onCancel(){}

}
