/*
 * Holds the string constants shared by the message statistics reporters: event names, parameter
 * keys, and the reply-order values "first" and "other". It also defines DocInfo, which carries the
 * document-link details found in a message's text.
 */
package com.ss.android.lark.chat.service.impl.statistics

class Conf {

    class Event {
        companion object {
            const val MESSAGE_SENT = "message_sent"
            const val MESSAGE_REPLY = "message_reply"
            const val MESSAGE_COPY = "message_copy"
            const val MESSAGE_REACTION = "message_reaction"
            const val MESSAGE_URL_CLICK = "message_url_click"
            const val MESSAGE_DELETE = "message_delete"
            const val MESSAGE_DELETE_CONFIRM = "message_delete_confirm"
        }
    }

    class Param {
        companion object {
            const val CREATE_TYPE = "create_type"
            const val IS_HAS_DOCSLINK = "is_has_docslink"
            const val FILE_ID = "file_id"
            const val FILE_TYPE = "file_type"
            const val REACTION_TYPE = "reaction_type"
            const val MESSAGE_AIM_TYPE = "message_aim_type"
            const val MESSAGE_ID = "message_id"
            const val MESSAGE_LENGTH = "message_length"
        }
    }

    class Value {
        companion object {
            const val FIRST = "first"
            const val OTHER = "other"
        }
    }

    /**
     * MessageHitUtils.extractDocInfo builds this when a URL in the text splits into document
     * parts. The reporters write docId as file_id and docType as file_type. When the whole DocInfo
     * is null they write false, "" and "" instead.
     */
    data class DocInfo(
        val hasDoclink: Boolean,
        val docId: String?,
        val docType: String?
    )


}
