/*
 * Handles dropping one document onto another in a personal list. execute checks both tokens and
 * then takes one of two paths. It either moves the dragged item into the target with a single
 * request, or asks for a new folder name and sends a combined create-and-move request. Both
 * requests go through one shared puller that parses responses with DragParser into a DragResult of
 * data, msg and code. A loading dialog covers each request, and the outcome reaches the caller
 * through DragCallback with type 0 for a plain move and 1 for create-then-move.
 */
package com.bytedance.ee.bear.list.personal

import android.content.Context
import android.view.Gravity
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.facade.common.widget.EnterNameDialog
import com.bytedance.ee.bear.facade.common.widget.Toast
import com.bytedance.ee.bear.list.Document
import com.bytedance.ee.bear.list.R
import com.bytedance.ee.bear.thread.BearSchedulers
import com.bytedance.ee.bear.widget.dialog.LoadingDialog
import com.bytedance.ee.log.Log
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject

class DocDragExecutor
constructor(mNetService: NetService) {

    companion object {
        private const val TAG = "DocDragExecutor"
    }

    interface DragCallback {

        /**
         * 成功通知
         *
         * @param dragResultToken  返回的数据
         * @param dragResultMsg   提示消息
         * @param errCode    状态码
         * @param type   0 移动到(操作), 1 创建后移动到
         */
        fun onResult(dragResultToken: String, dragResultMsg: String, errCode: Int, type: Int)

        /**
         * 错误信息
         */
        fun onError(throwable: Throwable, type: Int)
    }

    private val netService: NetService = mNetService
    // Built once at construction and reused by doMove and createAndMove, so every response body is
    // parsed by DragParser.
    private val puller: NetService.Puller<DragResult> = netService.createPuller<DragResult>(DragParser())
    private var mInfo: NetService.SimpleRequest<DragResult>? = null

    fun execute(context: Context, dragDocModel: Document?, dragTargetDocModel: Document?, dragCallback: DragCallback) {
        // A null document or an empty token ends the drag silently: no toast, no dialog and no
        // callback.
        if (dragDocModel == null || dragDocModel.token.isNullOrEmpty()) return
        if (dragTargetDocModel == null || dragTargetDocModel.token.isNullOrEmpty()) return

        // Target types other than 0, 2, 3 and 8 fall through this when and nothing happens.
        when (dragTargetDocModel.type) {
            0 -> {
                // A type-0 dragged document with a non-blank linkToken is moved by its linkToken
                // instead of its token. If the target also has a non-blank spaceId, a toast is
                // shown and no request is made.
                if (dragDocModel.type == 0 && dragDocModel.linkToken.isNotBlank()) {
                    if (dragTargetDocModel.spaceId.isNotBlank()) {
                        Toast.showText(context, context.getString(R.string.Doc_List_MoveShareFolderFailed), 0)
                        return
                    }
                    doMove(context, dragDocModel.linkToken, dragTargetDocModel.token, dragCallback)
                } else {
                    doMove(context, dragDocModel.token, dragTargetDocModel.token, dragCallback)
                }
            }
            2, 3, 8 -> {
                // The same linkToken-over-token choice applies here, without the spaceId check.
                if (dragDocModel.type == 0 && dragDocModel.linkToken.isNotBlank()) {
                    showCreateFolderDialog(context, dragDocModel.linkToken, dragTargetDocModel.token, dragCallback)
                } else {
                    showCreateFolderDialog(context, dragDocModel.token, dragTargetDocModel.token, dragCallback)
                }
            }
        }
    }

    private fun moveParams(srcToken: String, destToken: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["src_token"] = srcToken
        params["dest_token"] = destToken
        return params
    }

    private fun createMoveParams(srcToken: String, destToken: String, name: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        // Both tokens are joined into src_token as one comma-separated value, and no dest_token is
        // sent. For example, source "a1" and target "b2" give "a1,b2".
        params["src_token"] = "$srcToken,$destToken"
        params["name"] = name
        return params
    }

    private fun showCreateFolderDialog(context: Context, srcToken: String, token: String, dragCallback: DragCallback) {
        with(EnterNameDialog.Builder(context)) {
            setTitle(context.getString(R.string.Doc_Facade_CreateFolder))
            setCancelButton(context.getString(R.string.Doc_Facade_Cancel), null)
            setConfirmButton(context.getString(R.string.Doc_Facade_Create), object : EnterNameDialog.OnDialogItemClickListener {
                // Nothing is sent until the user confirms, and the typed name goes to
                // createAndMove unchanged. The cancel button has no listener, so cancelling fires
                // no callback.
                override fun onItemClick(inputText: String) {
                    createAndMove(context, srcToken, token, inputText, dragCallback)
                }
            })
            setGravity(Gravity.CENTER)
            setCancelable(false)
            show()
        }
    }

    /**
     * 移动到(操作)
     */
    private fun doMove(context: Context, srcToken: String, targetToken: String, dragCallback: DragCallback) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.showLoading()
        val request = NetService.SimpleRequest<DragResult>("/api/explorer/move/").also { mInfo = it }
        request.setParams(moveParams(srcToken, targetToken))
        request.setMethod(1)
        // onResult fires for every parsed response, including one with a nonzero code, so the
        // caller must check errCode. Both branches hide the loading dialog only after the callback
        // returns, so the dialog is still showing while the callback runs.
        puller.pull(request).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(Consumer<DragResult> {
            dragCallback.onResult(it.data, it.msg, it.code, 0)
            loadingDialog.hideLoading()
        }, Consumer<Throwable> {
            Log.logError(TAG, it)
            dragCallback.onError(it, 0)
            loadingDialog.hideLoading()
        })
    }

    private fun createAndMove(context: Context, srcToken: String, targetToken: String, name: String, dragCallback: DragCallback) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.showLoading()
        val info = NetService.SimpleRequest<DragResult>("/api/explorer/createmove/").also { mInfo = it }
        info.setParams(createMoveParams(srcToken, targetToken, name))
        info.setMethod(1)
        // Follows the same flow as doMove but reports type 1 on both the result and the error
        // path.
        puller.pull(info).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(Consumer<DragResult> {
            dragCallback.onResult(it.data, it.msg, it.code, 1)
            loadingDialog.hideLoading()
        }, Consumer<Throwable> {
            Log.logInfo(TAG, it.message)
            dragCallback.onError(it, 1)
            loadingDialog.hideLoading()
        })
    }

    // Carries the response's data field as a string, with msg and code beside it.
    inner class DragResult : NetService.Result<String>() {
        override fun toString(): String = "DragResult{ \ndata = $data\n, msg=$msg\n , code=$code\n}"
    }

    inner class DragParser : NetService.Parser<DragResult> {
        override fun parse(json: String): DragResult {
            Log.logDebug(TAG, "parse: json=$json")
            val result = DragResult()
            try {
                // Malformed JSON is logged here and rethrown, so a bad body ends in onError,
                // not onResult.
                val jsonObject = JSONObject(json)
                // optString and optInt give an empty string or 0 for missing keys instead of
                // throwing. Only a body that is not a JSON object reaches the catch.
                result.data = jsonObject.optString("data")
                result.msg = jsonObject.optString("msg")
                result.code = jsonObject.optInt("code")
            } catch (e: JSONException) {
                e.fillInStackTrace()
                Log.logVerbose(TAG, "json exception", e)
                e.printStackTrace()
                throw e
            }
            return result
        }
    }

}
