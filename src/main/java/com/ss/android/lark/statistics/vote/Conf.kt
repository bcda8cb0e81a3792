/*
 * Groups vote statistics keys into Param, Value and Event holders, none of which declares any
 * constant.
 */
package com.ss.android.lark.statistics.vote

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
        }
    }
}
