/*
 * Nests empty Event, Param and Value classes, whose companion objects can take extensions.
 */
package com.ss.android.lark.statistics.forward

class Conf {

    class Event {
        companion object
    }

    class Param {
        companion object
    }

    class Value {
        companion object
    }
}
