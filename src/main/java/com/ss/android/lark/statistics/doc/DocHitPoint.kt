package com.ss.android.lark.statistics.doc

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

/**
 * Documents in chats: previews of doc links, the chat's doc tab, the permissions given to a chat's
 * members.
 */
class DocHitPoint : BaseHitPoint(), IHitPoint {

    /** A doc link's preview opened (isPreview) or the doc itself, from position. */
    fun sendDocPreviewClick(isPreview: Boolean, position: Int) {
        Statistics.trackEventSafely("doc_preview_click", JSONObject()
                .put("is_preview", isPreview)
                .put("position", position))
    }

    fun sendDocTabClick() {
        Statistics.trackEvent("chat_doc_tab_click")
    }

    fun trackPermissionChange(canEdit: Boolean) {
        sendPermissionChangeHitPoint(canEdit)
    }

    companion object {
        @JvmField
        val INSTANCE = DocHitPoint()

        /** A doc link's preview opened from a thread or a chat, at position. */
        fun sendPreviewClick(isThread: Boolean, position: Int) {
            Statistics.trackEventSafely("doc_preview_click", JSONObject()
                    .put("location", if (isThread) "thread" else "chat")
                    .put("position", position))
        }

        /** The permission the chat's members get on a shared doc: edit or read. */
        fun sendPermissionChangeHitPoint(canEdit: Boolean) {
            Statistics.trackEventSafely("doc_permission_change", JSONObject()
                    .put("permission", if (canEdit) "edit" else "read"))
        }

        /** A new group's docs shared with readCount read and editCount edit permissions. */
        fun sendCreateGroupDocPermEvent(readCount: Int, editCount: Int) {
            Statistics.trackEventSafely("group_create_doc_permission", JSONObject()
                    .put("read_count", readCount)
                    .put("edit_count", editCount))
        }
    }
}
