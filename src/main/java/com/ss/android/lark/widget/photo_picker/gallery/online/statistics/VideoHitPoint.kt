/*
 * Reports a video-play statistics event carrying the message id, and sends nothing when the id is
 * null or empty, since TextUtils.isEmpty treats both alike.
 */
package com.ss.android.lark.widget.photo_picker.gallery.online.statistics

import android.text.TextUtils
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

class VideoHitPoint  {

    companion object {

        fun reportVideoPlay(messageId: String?) {
            if (!TextUtils.isEmpty(messageId)) {
                val params = JSONObject()
                        .put(Conf.Param.MESSAGE_ID, messageId)
                Statistics.trackEventWithParams(Conf.Event.VIDEO_PLAY, params)
            }
        }

    }

}
