/*
 * Declares Conf, whose nested Event class has an empty companion object.
 */
package com.ss.android.lark.statistics.setting

class Conf {

    class Event {
        companion object
    }

}
