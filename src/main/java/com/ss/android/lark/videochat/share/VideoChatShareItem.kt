/*
 * Serializable record for one share target, a person or a group, sent between screens as an intent
 * extra.
 */
package com.ss.android.lark.videochat.share

import com.ss.android.lark.chat.entity.chatter.ChatterDescription
import java.io.Serializable

data class VideoChatShareItem (
        var id: String,
        var name: String,
        var imageKey: String,
        var desc: String,
        var isGroup: Boolean,
        var status: ChatterDescription?,
        var hitTerms: List<String>?
): Serializable
