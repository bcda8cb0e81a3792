/*
 * Consumes messages sent from JS to native as an RxJava Consumer, routing each one by its error
 * flag. A success goes to the subclass's onSuccess. An error is logged, reported as an analytics
 * event tagged with the base token and shown through the overridable showError, then rethrown as
 * JSErrorException.
 */
package com.bytedance.ee.bitable.business.base.consumer

import android.content.Context
import com.bytedance.ee.bear.contract.AnalyticService
import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper
import com.bytedance.ee.log.Log
import io.reactivex.functions.Consumer
import java.util.LinkedHashMap

abstract class BaseJSDataConsumer(protected val context: Context,
                                  private val analyticService: AnalyticService,
                                  private val baseToken: String) : Consumer<Any> {
    companion object{
        private const val TAG = "Bitable-BaseJSDataConsumer"
    }

    constructor(view: IBitableMvpView):this(
        view.context,
        view.getService(AnalyticService::class.java),
        view.stateMachine.baseToken)

    /**
     * The cast fails on null and on any item that is not a JsToNativeMessageWrapper, so only
     * wrappers may reach this consumer.
     */
    override fun accept(t: Any?) {
        handleMessage(t as JsToNativeMessageWrapper)
    }

    /**
     * Subclasses that override this keep the tracking and throwing only if they call super.
     */
    open fun handleMessage(t: JsToNativeMessageWrapper) {
        if (t.isError) {
            Log.d(TAG, "onFailed:")
            trackError("jsFail", t.errorCode)
            showError(t.errorMessage, t.errorCode)
            // The throw comes after tracking and showError, so both run even though the caller
            // then receives the exception.
            throw JSErrorException(t.errorMessage, t.errorCode)
        } else {
            Log.d(TAG, "onSucceed:")
            onSuccess(t)
        }
    }

    protected abstract fun onSuccess(message: JsToNativeMessageWrapper)


    protected open fun showError(errorMsg: String, errorCode: String) {
        Log.d(TAG, "showError: errorMsg$errorMsg\n errorCode:$errorCode")
    }

    /**
     * The event carries three string fields, for example result_key "jsFail", the JS error code,
     * and the base token from construction.
     */
    fun trackError(resultKey: String, resultCode: String) {
        // Analytics failures are caught and logged here rather than propagated, so reporting
        // cannot replace the error being handled.
        kotlin.runCatching {
            val bundle = LinkedHashMap<String, String>()
            bundle["result_key"] = resultKey
            bundle["result_code"] = resultCode
            bundle["obj_token"] = baseToken
            analyticService.trackEventExt("dev_performance_bitable_error", bundle)
        }.getOrElse { ex ->
            Log.logError(TAG, ex)
        }

    }

}
