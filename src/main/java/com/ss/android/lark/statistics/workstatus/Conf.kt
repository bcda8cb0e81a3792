/*
 * Defines the on-leave status event names and the is_closed parameter key that WorkStatusHitPoint
 * sends; Value declares no constants.
 */
package com.ss.android.lark.statistics.workstatus

class Conf {
    class Event {
        companion object {
            const val ONLEAVE_STATUS_SETTING = "onleave_status_setting"
            const val DELETE_ONLEAVE_STATUS = "delete_onleave_status"
        }
    }

    class Params {
        companion object {
            const val IS_CLOSED = "is_closed";
        }
    }

    class Value {
        companion object {
        }
    }
}
