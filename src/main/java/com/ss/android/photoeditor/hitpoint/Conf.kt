/*
 * Declares nested Event, Params and Value holders whose companion objects have no members.
 */
package com.ss.android.photoeditor.hitpoint

class Conf {
    class Event {
        companion object
    }

    class Params {
        companion object
    }

    class Value {
        companion object
    }
}
