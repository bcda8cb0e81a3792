/*
 * Declares three nested classes, Event, Param and Value, each holding only an empty companion
 * object.
 */
package com.ss.android.lark.statistics.file

class Conf {
    class Event{
        companion object
    }

    class Param {
        companion object
    }

    class Value {
        companion object
    }
}
