/*
 * Holds event, parameter and value constants for chat box statistics; every companion is empty.
 */
package com.ss.android.lark.statistics.chatbox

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
