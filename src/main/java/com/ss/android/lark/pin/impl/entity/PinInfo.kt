/*
 * Pairs a message with its optional pin and the sender's display name, so list items can be
 * diffed. Both checks first require equal message ids. Two null pins count as equal. Otherwise the
 * other item's pin is compared against this one.
 */
package com.ss.android.lark.pin.impl.entity

import com.ss.android.diff.Diffable
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.doc.entity.DocResult

open class PinInfo(val message: Message, pin: Pin?, val senderDisplayName: String) : Diffable<PinInfo> {
    var pin: Pin? = pin
    var docResult: DocResult? = null
    /**
     * A null argument makes the cast throw.
     */
    override fun isItemSame(other: PinInfo?): Boolean {
        return isSameItem((other as PinInfo))
    }

    override fun isContentSame(other: PinInfo?): Boolean {
        return isSameContent((other as PinInfo))
    }

    /**
     * Example: both items have message id "a"; if both pins are null the result is true, and if
     * only the other item's pin is null the result is false.
     */
    open fun isSameItem(other: PinInfo): Boolean {
        if (message.getId() != other.message.getId()) {
            return false
        }
        return if (pin == null && other.pin == null) {
            true
        } else other.pin?.isItemSame(pin) ?: false
    }

    open fun isSameContent(other: PinInfo): Boolean {
        if (message.getId() != other.message.getId()) {
            return false
        }
        return if (pin == null && other.pin == null) {
            true
        } else other.pin?.isContentSame(pin) ?: false
    }
}
