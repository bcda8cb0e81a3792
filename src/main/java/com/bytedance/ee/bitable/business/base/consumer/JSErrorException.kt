/*
 * Runtime exception for errors reported from JS. The two-argument form folds the message and code
 * into one text, and init logs each message.
 */
package com.bytedance.ee.bitable.business.base.consumer

import com.bytedance.ee.log.Log

class JSErrorException : RuntimeException {

    companion object {
        private const val TAG = "Bitable-JSErrorException"
    }

    init {
        Log.d(TAG, "msg:$message")
    }

    constructor(msg: String) : super(msg)

    constructor(errorMsg: String, errorCode: String) : this("jsError: jsErrorMsg:$errorMsg\n jsCode:$errorCode")

}
