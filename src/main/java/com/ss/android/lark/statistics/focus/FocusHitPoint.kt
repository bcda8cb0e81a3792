/*
 * Reports page focus time by starting or stopping a periodic counter that sends a "get_focus"
 * event. updateCurrentStatus cancels any pending task and schedules a new one on a single Timer
 * 1000 ms later, so only the last status within that second is applied. That task takes the
 * companion's lock, stores the status in currentStatus and calls handleIntervalExecutor. That
 * method starts the counter for status 1 and stops it for any other value.
 */
package com.ss.android.lark.statistics.focus

import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.Statistics
import com.ss.android.thread.IntervalCounter
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import kotlin.annotation.AnnotationRetention

/**
 * 点位，页面焦点的时长
 */
class FocusHitPoint {

    companion object {
        @Retention(AnnotationRetention.SOURCE) // 注解仅存在于源码阶段
        annotation class FocusStatus

        private var enabled = true // 通过flag控制数据流，避免多个事件重入导致乱序

        private var currentTask: TimerTask? = null
        @Volatile
        var currentStatus: Long = 1L
            private set
        private val timer = Timer() // 延迟执行状态更新，短时间内的多次变化只保留最后一次

        /**
         * Its callback is set in init, and only handleIntervalExecutor starts or stops it.
         */
        private val intervalCounter = IntervalCounter(100, 60000)

        init {

            intervalCounter.setCallback(object : IntervalCounter.IntervalCallback {
                override fun onInterval(integer: AtomicInteger) {
                    // A counter value of 1 gives is_first true; a value of 2 or more gives false.
                    val isFirst: Boolean = integer.get() <= 1
                    val `object` = JSONObject().put("is_first", isFirst)
                    Statistics.trackEventWithParams("get_focus", `object`)
                }
            })
        }

        @Synchronized
        fun updateCurrentStatus(@FocusStatus status: Long) {
            // Calls that arrive while a scheduled task is running wait for it to finish, then are scheduled.
            if (enabled) {
                // Cancelling the pending task drops its status. For example, calls with 0 and then
                // 1 within 1000 ms apply only 1.
                currentTask?.cancel()
                currentTask = object : TimerTask() {
                    override fun run() {
                        // This is the same monitor that the @Synchronized updateCurrentStatus
                        // holds, so scheduling and applying a status never overlap.
                        synchronized(this@Companion) {
                            enabled = false // 关闭数据流，避免重新进入
                            currentStatus = status
                            Log.i("FocusHitPoint", "updateCurrentStatus ensured: $status")
                            handleIntervalExecutor()
                            enabled = true // 任务执行完成之后打开数据流
                        }
                    }
                }
                timer.schedule(currentTask, 1000)
            }
        }

        private fun handleIntervalExecutor() {
            Log.i("FocusHitPoint", "handleIntervalExecutor called: $currentStatus")
            if (currentStatus == 1L) {
                intervalCounter.start()
            } else {
                intervalCounter.stop()
            }
        }
    }
}
