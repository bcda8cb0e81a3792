/*
 * Turns message activity into analytics events sent through Statistics: reading, sending,
 * replying, reacting, copying, deleting and clicking URLs. The read, send and reply paths classify
 * a message by its type. For text and post content they derive a mention label with AtRecognizer,
 * and for plain text they also extract document-link info through MessageHitUtils. Each report
 * function builds a JSONObject of parameters before tracking it. Chat type comes from
 * ChatTypeStateKeeper and location from EventConfig, read at call time, so the values reflect
 * whatever those hold at the moment of the call. Everything lives in the companion object and
 * keeps no state of its own.
 */
package com.ss.android.lark.chat.service.impl.statistics

import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.PostContent
import com.ss.android.lark.chat.utils.MessageUtils
import com.ss.android.lark.statistics.EventConfig
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import com.ss.android.lark.statistics.chat.ChatTypeStateKeeper
import com.ss.android.lark.utils.AtRecognizer
import com.ss.android.util.EncryptUtils
import org.json.JSONObject

class MessageHitPoint : BaseHitPoint(), IHitPoint {

    companion object {

        /**
         * Reports each message in list order. Messages sent by the current user are dropped one by
         * one inside reportReceivedMessage.
         */
        fun reportMessages(messageList: List<Message>, userId: String) {
            for (message in messageList) {
                reportReceivedMessage(message, userId)
            }
        }

        /**
         * Records a read event only for a non-null message that did not come from the current
         * user. The type label is "text" or "richtext" for those types, EventConfig's formatting
         * of the enum name for media-like types, and "other" otherwise.
         */
        fun reportReceivedMessage(message: Message?, userId: String) {
            if (message == null) {
                return
            }

            val isFromMe = message.isFromMe
            // 消息来源为自己
            if (isFromMe) {
                return
            }

            when (message.type) {
                // The text is fetched once per recogniser. mentionTypeOf combines three flags:
                // whether userId is mentioned, whether anyone is mentioned, and whether everyone
                // is.
                Message.Type.TEXT -> Statistics.trackMessageRead(
                    "text",
                    Statistics.mentionTypeOf(
                        AtRecognizer.isAtChatter(
                            MessageUtils.getMessageText(message),
                            userId
                        ),
                        AtRecognizer.isAtSomebody(MessageUtils.getMessageText(message)),
                        AtRecognizer.isAtAll(MessageUtils.getMessageText(message))
                    )
                )
                Message.Type.POST -> {
                    // The `as` cast throws ClassCastException if a POST message's content is not a
                    // PostContent.
                    val content = message.getMessageContent<com.ss.android.lark.chat.entity.message.content.Content>() as PostContent
                    Statistics.trackMessageRead(
                        "richtext",
                        Statistics.mentionTypeOf(
                            AtRecognizer.isAtChatter(content.text, userId),
                            AtRecognizer.isAtSomebody(content.text),
                            AtRecognizer.isAtAll(content.text)
                        )
                    )
                }
                // These types carry no mention data, so the notice value is always "none".
                Message.Type.IMAGE, Message.Type.STICKER, Message.Type.FILE, Message.Type.AUDIO, Message.Type.TEXT_IMAGE, Message.Type.SHARE_GROUP_CHAT ->
                    Statistics.trackMessageRead(
                        EventConfig.formatMessageType(message.type.toString()),
                        "none"
                    )
                // SYSTEM records the same "other"/"none" pair as any unlisted type.
                Message.Type.SYSTEM -> Statistics.trackMessageRead(
                    "other",
                    "none"
                )
                else -> Statistics.trackMessageRead(
                    "other",
                    "none"
                )
            }
        }

        /**
         * 发出消息
         */
        fun reportSentMessage(message: Message?) {
            if (message == null) {
                return
            }
            // Unlike the read path, the send path does not check isFromMe. atTypeOf gets only the
            // somebody and everyone flags, with no user id.
            when (message.type) {
                Message.Type.TEXT -> {
                    val messageText = MessageUtils.getMessageText(message)
                    // Only TEXT messages are scanned for document links. POST messages therefore
                    // always report is_has_docslink as false.
                    val docInfo = MessageHitUtils.extractDocInfo(messageText)
                    // The length is the character count, so "hi @all" sends message_length 7.
                    reportSent(
                        "text",
                        Statistics.atTypeOf(
                            AtRecognizer.isAtSomebody(messageText),
                            AtRecognizer.isAtAll(messageText)
                        ),
                        messageText.length,
                        docInfo
                    )
                }
                Message.Type.POST -> {
                    val content = message.getMessageContent<com.ss.android.lark.chat.entity.message.content.Content>() as PostContent
                    val messageText = content.text
                    reportSent(
                        "richtext",
                        Statistics.atTypeOf(
                            AtRecognizer.isAtSomebody(messageText),
                            AtRecognizer.isAtAll(messageText)
                        ),
                        messageText.length
                    )
                }
                // No length is passed here, so the default -1 makes reportSent leave
                // message_length out.
                Message.Type.IMAGE, Message.Type.STICKER, Message.Type.FILE, Message.Type.AUDIO, Message.Type.TEXT_IMAGE, Message.Type.SHARE_GROUP_CHAT -> reportSent(
                    EventConfig.formatMessageType(message.type.toString()),
                    "none"
                )
                // MEDIA is labelled by formatting the literal "video" rather than the enum name.
                Message.Type.MEDIA -> reportSent(
                    EventConfig.formatMessageType("video"),
                    "none"
                )
                Message.Type.SYSTEM -> reportSent(
                    "other",
                    "none"
                )
                else -> reportSent(
                    "other",
                    "none"
                )
            }
        }

        /**
         * Android's JSONObject.put removes the key when the value is null, so a null createType
         * leaves create_type out of the event.
         */
        fun reportReaction(messageType: String?, reactionType: String?, createType: String?) {
            val params = JSONObject()
                .put(Conf.Param.MESSAGE_AIM_TYPE, EventConfig.formatMessageType(messageType))
                .put(Conf.Param.REACTION_TYPE, EventConfig.formatReactionType(reactionType))
                .put("chat_type", ChatTypeStateKeeper.getChatType())
                .put("location", EventConfig.getReactionLocation())
                .put(Conf.Param.CREATE_TYPE, createType)

            Statistics.trackEventWithParams(Conf.Event.MESSAGE_REACTION, params)
        }

        /**
         * Nothing is reported unless both messages are non-null.
         */
        fun reportReplyMessage(targetMessage: Message?, currentMessage: Message?, chatterId: String?) {
            if (targetMessage == null) {
                return
            }
            if (currentMessage == null) {
                return
            }
            // message_aim_type is derived from currentMessage and message_type from targetMessage.
            // These are passed positionally to reportReply's rootMessageType and
            // currentMessageType.
            val messageAimType = EventConfig.formatMessageType(currentMessage.type.toString())
            val messageType = EventConfig.formatMessageType(targetMessage.type.toString())
            // Equal positions mean the two messages are the same thread position, giving "first".
            // For example, positions 5 and 5 give "first", while 5 and 8 give "other".
            val isRoot = targetMessage.position == currentMessage.position
            val replyType = if (isRoot) {
                Conf.Value.FIRST
            } else {
                Conf.Value.OTHER
            }
            // These defaults stand for target types other than TEXT and POST: notice "none", no
            // length and no doc info.
            var mentionType = "none"
            var messageTextLength: Int? = null
            var docInfo: Conf.DocInfo? = null
            // Mention, length and doc info all come from the target message, not the current one.
            when (targetMessage.type) {
                Message.Type.TEXT -> {
                    val messageText = MessageUtils.getMessageText(targetMessage)
                    mentionType = Statistics.mentionTypeOf(
                        AtRecognizer.isAtChatter(
                            messageText,
                            chatterId
                        ),
                        AtRecognizer.isAtSomebody(messageText),
                        AtRecognizer.isAtAll(messageText)
                    )
                    messageTextLength = messageText.length
                    // As on the send path, only TEXT targets get document-link extraction.
                    docInfo = MessageHitUtils.extractDocInfo(messageText)
                }
                Message.Type.POST -> {
                    val targetMessageContent = targetMessage.getMessageContent<com.ss.android.lark.chat.entity.message.content.Content>() as PostContent
                    val messageText = targetMessageContent.text
                    mentionType = Statistics.mentionTypeOf(
                        AtRecognizer.isAtChatter(messageText, chatterId),
                        AtRecognizer.isAtSomebody(messageText),
                        AtRecognizer.isAtAll(messageText)
                    )
                    messageTextLength = messageText.length
                }
                else -> {

                }
            }
            reportReply(messageAimType, messageType, replyType, mentionType, messageTextLength, docInfo)
        }

        fun reportDelete() {
            Statistics.trackEvent(Conf.Event.MESSAGE_DELETE)
        }

        fun reportDeleteConfirm() {
            Statistics.trackEvent(Conf.Event.MESSAGE_DELETE_CONFIRM)
        }

        fun reportReply(
            rootMessageType: String,
            currentMessageType: String,
            replyOrder: String,
            atType: String,
            messageLength: Int?,
            docInfo: Conf.DocInfo?
        ) {
            // Null-safe defaults keep is_has_docslink, file_id and file_type present in every
            // reply event.
            val params = JSONObject()
                .put(Conf.Param.MESSAGE_AIM_TYPE, rootMessageType)
                .put("message_type", currentMessageType)
                .put("location", EventConfig.getMessageLocation())
                .put("reply_order", replyOrder)
                .put("notice", atType)
                .put(Conf.Param.IS_HAS_DOCSLINK, docInfo?.hasDoclink ?: false)
                .put(Conf.Param.FILE_ID, docInfo?.docId ?: "")
                .put(Conf.Param.FILE_TYPE, docInfo?.docType ?: "")
            // Only null drops the length here. Empty text still writes message_length 0, unlike
            // reportSent, which needs a positive value.
            if (messageLength != null) {
                params.put(
                    Conf.Param.MESSAGE_LENGTH,
                    messageLength
                )
            }
            Statistics.trackEventWithParams(
                Conf.Event.MESSAGE_REPLY,
                params
            )
        }

        /**
         * The default messageLength of -1 marks "no length". docInfo defaults to null, which turns
         * into false and empty strings below.
         */
        fun reportSent(messageType: String, atType: String, messageLength: Int = -1, docInfo: Conf.DocInfo? = null) {
            val params = JSONObject()
                .put("message_type", messageType)
                .put(
                    "chat_type",
                    ChatTypeStateKeeper.getChatType()
                )
                .put("notice", atType)
                .put("location", EventConfig.getMessageLocation())
                .put(Conf.Param.IS_HAS_DOCSLINK, docInfo?.hasDoclink ?: false)
                .put(Conf.Param.FILE_ID, docInfo?.docId ?: "")
                .put(Conf.Param.FILE_TYPE, docInfo?.docType ?: "")
            // Both the -1 default and an empty text of length 0 leave message_length out.
            if (messageLength > 0) {
                params.put(
                    Conf.Param.MESSAGE_LENGTH,
                    messageLength
                )
            }
            Statistics.trackEventWithParams(
                Conf.Event.MESSAGE_SENT,
                params
            )
        }

        fun reportCopy() {
            // The type is fixed as "text" whatever content was copied.
            val params = JSONObject()
                .put("message_type", "text")

            Statistics.trackEventWithParams(Conf.Event.MESSAGE_COPY, params)
        }

        fun reportUrlClick(messageType: String, chatType: String, messageId: String) {
            // Chat type comes from the caller here rather than ChatTypeStateKeeper. The message id
            // is passed through EncryptUtils.uidEncryptor before it is recorded.
            val params = JSONObject().put("message_type", messageType)
                .put("chat_type", chatType)
                .put(
                    Conf.Param.MESSAGE_ID,
                    EncryptUtils.uidEncryptor(messageId)
                )
            Statistics.trackEventWithParams(Conf.Event.MESSAGE_URL_CLICK, params)
        }


        /**
         * 解析chatType
         */
        fun resolveChatType(isGroup: Boolean, chatter: Chatter?): String {
            // Group takes precedence: a group chat returns "group" even when the chatter is a bot.
            // A null chatter in a one-to-one chat yields "single".
            if (isGroup) {
                return "group"
            }
            if (chatter != null && chatter.isBot) {
                return "single_bot"
            }
            return "single"
        }
    }
}
