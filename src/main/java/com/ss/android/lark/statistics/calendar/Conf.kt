/*
 * Groups calendar statistics names under Event, Param, Value, Meeting and LocalCalendar holders,
 * whose companion objects declare no members.
 */
package com.ss.android.lark.statistics.calendar

class Conf {
    class Event {
        companion object {
        }
    }

    class Param {
        companion object {
        }
    }

    class Value {
        companion object {
        }
    }

    class Meeting {
        companion object {
        }
    }

    class LocalCalendar {
        companion object {
        }
    }
}
