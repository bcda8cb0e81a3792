/*
 * Defines the pin feature's module contract: dialog, pinned-list page, per-chat pin status,
 * hit-point reporting and a can-pin check. Dialog input travels as one ShowPinDialogParam, which
 * only its nested Builder can create because the constructor is private. Callers fill the Builder,
 * call build and pass the result to showPinDialog. IPinActionListener then carries the pin
 * button's outcome back to them.
 */
package com.ss.android.lark.pin

import android.content.Context
import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.doc.entity.DocResult
import com.ss.android.lark.module.api.IModule

interface IPinModule : IModule {
    /**
     * 显示“Pin”框
     */
    fun showPinDialog(showPinDialogParam: ShowPinDialogParam)

    /**
     * 打开置顶列表页面
     */
    fun openPinPage(chatId: String, chatOwnerId: String, context: Context)

    /**
     * 查询会话里是否有置顶消息
     */
    fun queryPinStatus(chatId: String, callback: IGetDataCallback<Boolean>)

    /**
     * 上报hitPoint
     */
    fun reportHitPoint()

    /**
     * 判断消息是否能被pin
     */
    fun canPinMessage(chat: Chat, message: Message?): Boolean

    /**
     * All fields are fixed once built except the four pin fields, which are var and can be
     * reassigned afterwards. The implementation treats a null or empty pinId as no existing pin,
     * and then ignores the other three pin fields.
     */
    class ShowPinDialogParam private constructor(val context: Context,
                                  val msg: Message,
                                  val docResult: com.ss.android.lark.doc.entity.DocResult?,
                                  var pinId: String?,
                                  var pinOperatorId: String?,
                                  var pinOperatorName: String?,
                                  var pinTimeStamp: Long,
                                  val chatId: String,
                                  val chatOwnerId: String,
                                  val selfId: String,
                                  val selfName: String,
                                  val msgSenderName: String,
                                  val pinActionListener: IPinActionListener?) {

        /**
         * Every setter returns this, so calls chain. msg, chatId, chatOwnerId, selfId, selfName
         * and msgSenderName are lateinit and build reads all of them. If any of the six is never
         * set, build throws UninitializedPropertyAccessException rather than producing a partial
         * param.
         */
        public class Builder(private val context: Context) {
            private lateinit var msg: Message
            /**
             * Optional: stays null unless setDocResult is called.
             */
            private var docResult: com.ss.android.lark.doc.entity.DocResult? = null
            private lateinit var chatId: String
            private lateinit var chatOwnerId: String
            /**
             * The three nullable pin fields default to null, which the implementation reads as no
             * existing pin.
             */
            private var pinId: String? = null
            private var pinOperatorId: String? = null
            private var pinOperatorName: String? = null
            /**
             * Defaults to 0 when setPinTimeStamp is never called.
             */
            private var pinTimeStamp: Long = 0
            private lateinit var selfId: String
            private lateinit var selfName: String
            private lateinit var msgSenderName: String
            /**
             * Optional: setPinActionListener takes a non-null value, but leaving it unset passes
             * null through build.
             */
            private var pinActionListener: IPinActionListener? = null

            fun setMsg(msg: Message): Builder {
                this.msg = msg
                return this
            }

            fun setDocResult(docResult: com.ss.android.lark.doc.entity.DocResult?): Builder {
                this.docResult = docResult
                return this
            }

            fun setChatId(chatId: String): Builder {
                this.chatId = chatId
                return this
            }

            fun setChatOwnerId(chatOwnerId: String): Builder {
                this.chatOwnerId = chatOwnerId
                return this
            }

            fun setSelfId(selfId: String): Builder {
                this.selfId = selfId
                return this
            }

            fun setSelfName(selfName: String): Builder {
                this.selfName = selfName
                return this
            }

            fun setMsgSenderName(msgSenderName: String): Builder {
                this.msgSenderName = msgSenderName
                return this
            }

            fun setPinActionListener(pinActionListener: IPinActionListener): Builder {
                this.pinActionListener = pinActionListener
                return this
            }

            fun setPinId(pinId: String?): Builder {
                this.pinId = pinId
                return this
            }

            fun setPinOperatorId(pinOperatorId: String?): Builder {
                this.pinOperatorId = pinOperatorId
                return this
            }

            fun setPinOperatorName(pinOperatorName: String?): Builder {
                this.pinOperatorName = pinOperatorName
                return this
            }

            fun setPinTimeStamp(pinTimeStamp: Long): Builder {
                this.pinTimeStamp = pinTimeStamp
                return this
            }

            /**
             * Arguments follow the private constructor's order. For example, pinTimeStamp goes
             * between pinOperatorName and chatId, so reordering either list would silently swap
             * same-typed String fields.
             */
            fun build(): ShowPinDialogParam {
                return ShowPinDialogParam(context, msg, docResult, pinId, pinOperatorId, pinOperatorName,
                        pinTimeStamp, chatId, chatOwnerId, selfId, selfName, msgSenderName, pinActionListener)
            }
        }

    }

    /**
     * The implementation invokes this only after it has reported the pin action, passing the isPin
     * value it got from the dialog.
     */
    interface IPinActionListener {
        /**
         * pin 按钮的点击回调
         */
        fun onPinAction(isPin: Boolean)
    }


}
