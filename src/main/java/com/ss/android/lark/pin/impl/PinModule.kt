/*
 * Implements IPinModule by delegating to ChatPinController, PinService, ChatPinHitPoint and
 * EasyRouter. showPinDialog turns the caller's ShowPinDialogParam into a PinInfo, creating a Pin
 * only when a pin id is present, and attaches the document result. It wraps the caller's optional
 * listener so that each pin action is first reported with the message, chat and user ids and then
 * forwarded. The remaining methods are one-line pass-throughs with no state kept in this class.
 */
package com.ss.android.lark.pin.impl

import android.content.Context
import android.text.TextUtils
import com.ss.android.callback.IGetDataCallback
import com.ss.android.easyrouter.EasyRouter
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chatpin.statistics.ChatPinHitPoint
import com.ss.android.lark.module.annotation.ImplementModule
import com.ss.android.lark.pin.IPinModule
import com.ss.android.lark.pin.impl.entity.Pin
import com.ss.android.lark.pin.impl.entity.PinInfo
import com.ss.android.lark.pin.impl.service.PinService

@ImplementModule(module = IPinModule::class)
class PinModule : IPinModule {

    override fun showPinDialog(param: IPinModule.ShowPinDialogParam) {
        var pin: Pin? = null
        // TextUtils.isEmpty is true for both null and "", so either case leaves pin null and the
        // dialog gets a PinInfo without a pin.
        if (!TextUtils.isEmpty(param.pinId)) {
            pin = Pin(param.pinId, param.pinOperatorId,
                    param.pinOperatorName, param.pinTimeStamp)
        }
        val info = PinInfo(param.msg, pin, param.msgSenderName)
        info.docResult = param.docResult
        ChatPinController.showPinDialog(param.context,
                info,
                param.chatId,
                param.chatOwnerId,
                param.selfName,
                param.selfId,
                param.msgSenderName,
                object : ChatPinController.IPinActionListener {

                    override fun onPinAction(isPin: Boolean) {
                        val messageId = param.msg.id
                        // The type is reported as the decimal string of its enum number; a type
                        // whose number is 4 is sent as "4".
                        val messageType: String = param.msg.type.number.toString()
                        // Reporting runs before the caller's listener, and it runs even when no
                        // listener was set.
                        ChatPinController.reportPinAction(messageId,
                                messageType,
                                param.chatId,
                                param.chatOwnerId,
                                param.selfId,
                                isPin)

                        // The safe call skips forwarding when the builder never received a
                        // listener.
                        param.pinActionListener?.onPinAction(isPin)
                    }

                })
    }

    override fun openPinPage(chatId: String, chatOwnerId: String, context: Context) {
        EasyRouter.a("/chat/pin")
                .a("key_chat_id", chatId)
                .a("key_chat_owner_id", chatOwnerId)
                .a(context)
    }

    override fun reportHitPoint() {
        ChatPinHitPoint.reportHitPoint()
    }

    override fun queryPinStatus(chatId: String, callback: IGetDataCallback<Boolean>) {
        PinService.queryPinStatus(chatId, callback)
    }

    override fun canPinMessage(chat: Chat, message: Message?): Boolean {
        return ChatPinController.canPinMessage(chat, message)
    }

}
