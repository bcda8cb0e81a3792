/*
 * Sends the multi-select events with no parameters, one fixed event name per companion function.
 */
package com.ss.android.lark.statistics.multiselect

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

/**
 * The chat's multi-select mode: entering it and what is done with the selected messages.
 */
class MultiSelectHitPoint : BaseHitPoint(), IHitPoint {
    companion object {
        fun sendEnter() = Statistics.trackEvent("multi_select_enter")

        fun sendCancel() = Statistics.trackEvent("multi_select_cancel")

        fun sendForward() = Statistics.trackEvent("multi_select_forward")

        fun sendMergeForward() = Statistics.trackEvent("multi_select_merge_forward")

        fun sendSave() = Statistics.trackEvent("multi_select_save")

        /**
         * Tapping delete and confirming it are separate events.
         */
        fun sendDeleteClick() = Statistics.trackEvent("multi_select_delete_click")

        fun sendDeleteConfirm() = Statistics.trackEvent("multi_select_delete_confirm")
    }
}
