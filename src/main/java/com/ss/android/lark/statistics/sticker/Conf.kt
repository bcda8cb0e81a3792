/*
 * Names the sticker add and delete events; only Event holds constants, while Param and Value are
 * empty.
 */
package com.ss.android.lark.statistics.sticker

class Conf {
    class Param {
        companion object {
        }
    }

    class Value {
        companion object {
        }
    }

    class Event {
        companion object {
            const val ADD = "sticker_add"
            const val DELETE = "sticker_delete"
        }
    }
}
