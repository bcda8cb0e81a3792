/*
 * Declares a nested Event holder whose companion object is empty.
 */
package com.ss.android.lark.statistics.message

class Conf {
    class Event {
        companion object {

        }
    }
}
