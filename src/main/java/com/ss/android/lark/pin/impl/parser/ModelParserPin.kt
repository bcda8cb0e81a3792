/*
 * Converts a protobuf pin into the app's Pin entity. It looks up the operator among the chat's
 * chatters and names them by the nickname-then-name display rule. The result is null when the pin
 * is null or its operator isn't among the chatters, so callers never get a Pin without an
 * operator.
 */
package com.ss.android.lark.pin.impl.parser

import com.bytedance.lark.pb.Message
import com.ss.android.lark.chat.IChatterNameService
import com.ss.android.lark.chat.entity.chatter.ChatChatters
import com.ss.android.lark.pin.impl.entity.Pin
import com.ss.android.lark.pin.impl.utils.ChatterNameUtil

class ModelParserPin {
    companion object {
        fun parsePin(pin: Message.Pin?, chatChatters: ChatChatters): Pin? {
            var result: Pin? = null
            if (pin != null) {
                val chatter = chatChatters.getChatter(pin.operator_id)
                if (chatter != null) {
                    // clear and restore the nick name
                    val nickName = chatter.getNickName()
                    chatter.setNickName("")
                    chatter.setNickName(nickName)
                    // Pin takes the protobuf pin id, the operator's chatter id, their display name
                    // and the pin timestamp, in that order.
                    result = Pin(pin.id, chatter.id, ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_NAME), pin.timestamp)
                }
            }
            return result
        }
    }
}
