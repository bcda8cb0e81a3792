/*
 * Holds the event name and parameter key strings used when reporting video playback statistics.
 */
package com.ss.android.lark.widget.photo_picker.gallery.online.statistics

class Conf {
    class Event {
        companion object {
            const val VIDEO_PLAY = "video_play"
        }
    }

    class Param {
        companion object {
            const val MESSAGE_ID = "message_id"
        }
    }
}
