/*
 * Holds event, parameter and value constants for delayed statistics; every companion is empty.
 */
package com.ss.android.lark.statistics.delayed

class Conf {

    class Event{
        companion object {
        }
    }

    class Params{
        companion object {
        }
    }

    class Value{
        companion object {

        }
    }
}
