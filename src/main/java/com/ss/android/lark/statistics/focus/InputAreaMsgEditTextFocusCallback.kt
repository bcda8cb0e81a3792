/*
 * Handles each tick of the edit-text counter. If the activity is no longer alive, it stops the
 * shared counter and sets it to null. Otherwise it reports a non-first message_typing event only
 * when the stored status differs from this callback's focusStatus.
 */
package com.ss.android.lark.statistics.focus

import android.content.Context
import com.ss.android.thread.IntervalCounter
import java.util.concurrent.atomic.AtomicInteger

class InputAreaMsgEditTextFocusCallback(private val context: Context, private val focusStatus: Int) : IntervalCounter.IntervalCallback {

    override fun onInterval(integer: AtomicInteger) {
        if (!InputAreaHitPoint.checkActivityActive(context)) {
            InputAreaHitPoint.msgEditTextCounter?.stop()
            InputAreaHitPoint.msgEditTextCounter = null
        } else if (InputAreaHitPoint.msgEditTextFocusStatus != focusStatus ) {
            // The status is stored before reporting, so later ticks with the same status send
            // nothing.
            InputAreaHitPoint.msgEditTextFocusStatus = focusStatus
            InputAreaHitPoint.reportMessageTyping(false)
        }
    }

}
