/*
 * Tracks app boot sessions in the main process only. onAppCreate must run first: it builds the
 * session map, stores a cold session under a time-derived id, resets the change counter and sets
 * started. The other lifecycle callbacks return early unless started is true and disabled is
 * false. Adapter observers from createDataObserver add to the shared counter, and onAppTerminate
 * clears the sessions and unsets started so that onAppCreate can run again.
 */
package com.ss.android.lark.statistics.perf

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.ss.android.lark.log.Log
import com.ss.android.lark.setting.CommonConstants
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import com.ss.android.util.ProcessUtil

/**
 * 启动事件统计
 */
object PerfBootMonitor : BaseHitPoint(), IHitPoint {
    private val TAG = "PerfBootMonitor"
    @JvmField
    val DEFAULT_INTERVAL = 1000
    private val TIMEOUT_MS = 60 * 1000
    private val ALPHABET = "KEiCUsHFGp"
    /**
     * Created only in onAppCreate; the started checks in the callbacks keep it from being read
     * before then.
     */
    private lateinit var bootParamsMap: MutableMap<String, ParamsBuilder>
    /**
     * Set by onAppCreate and cleared by onAppTerminate; it gates all lifecycle callbacks.
     */
    @Volatile
    private var started = false
    private var coldBootEnabled = true
    private var disabled = false

    /**
     * 下列四个事件会修改dataChangeCount的数目
     * 1.列表从无到有进行了更新
     * 2.列表删除某个消息
     * 3.列表被移动了位置
     * 4.列表的某个消息被改变了
     */
    private var dataChangeCount = 0

    // 当前的sessionId
    private lateinit var currentSessionId: String

    /**
     * 生成sessionId
     */
    private fun generateSessionId(): String {
        // Example: a time string "1234" becomes ALPHABET[1], ALPHABET[2], ALPHABET[3] and
        // ALPHABET[4] joined, one character per digit, so two calls in the same millisecond give
        // the same id.
        val result = System.currentTimeMillis().toString()
        val sessionList = mutableListOf<Char>()
        for (index in 0 until result.length) {
            val char = result[index]
            // A single digit parses to 0..9, which always falls within the ten-character ALPHABET.
            sessionList.add(ALPHABET[char.toString().toInt()])
        }
        return sessionList.joinToString("")
    }

    /**
     * 判断是否是冷启动
     */
    private fun isColdBoot(): Boolean {
        // Right after onAppCreate the map holds one entry whose state is "cold", so this is true;
        // once a second session is added the size check makes it false.
        return bootParamsMap.size <= 1 && bootParamsMap[currentSessionId]?.state == "cold" && coldBootEnabled
    }

    @JvmStatic
    fun onStatisticsInit() {

        if (!ProcessUtil.isMainProcess(CommonConstants.getAppContext())) {
            return
        }


        // Requires onAppCreate to have run, so bootParamsMap and currentSessionId are initialized.
        if (disabled || !started) {
            return
        }

        Log.i(TAG, "Entering onStatisticsInit")

        isColdBoot()
    }


    /**
     * 监听AdapterDataObserver相关的变化，如果有改变则+1
     */
    @JvmStatic
    fun createDataObserver(): RecyclerView.AdapterDataObserver {
        // Each callback adds one per event, not per item: removing five items in one call adds 1.
        return object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                dataChangeCount++
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                dataChangeCount++
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                dataChangeCount++
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                dataChangeCount++
            }

        }
    }

    /**
     * 用于统计用户的冷启动
     */
    @JvmStatic
    fun onAppCreate(ctx: Context) {
        if (!ProcessUtil.isMainProcess(ctx)) {
            return
        }

        // Skipping when already started keeps a second call from replacing the map and dropping
        // existing sessions.
        if (disabled || started) {
            return
        }

        android.util.Log.i(TAG, "Entering onAppCreate")
        bootParamsMap = HashMap()
        currentSessionId = generateSessionId()
        bootParamsMap[currentSessionId] = ParamsBuilder(currentSessionId)
        bootParamsMap[currentSessionId]?.timestamp = System.currentTimeMillis()
        bootParamsMap[currentSessionId]?.state = "cold"

        dataChangeCount = 0
        // Set last, after the map and session id exist, so the guarded callbacks can read them.
        started = true
    }


    /**
     * 用于统计用户的暖启动
     */
    @JvmStatic
    fun onMainTabActivityResume() {
        if (disabled || !started) {
            return
        }

        Log.i(TAG, "Entering onMainTabActivityResume")
        // A new warm session is created only when the current id has no entry in the map.
        if (bootParamsMap[currentSessionId] != null) {
            return
        }

        dataChangeCount = 0
        // Earlier entries stay in the map, so the map grows with each warm session.
        currentSessionId = generateSessionId()
        bootParamsMap[currentSessionId] = ParamsBuilder((currentSessionId))
        bootParamsMap[currentSessionId]?.timestamp = System.currentTimeMillis()
        bootParamsMap[currentSessionId]?.state = "warm"
    }


    /**
     * 用于统计appTerminate事件，删除所有的bootparam
     */
    @JvmStatic
    fun onAppTerminate() {
        if (disabled || !started) {
            return
        }

        Log.i(TAG, "Entering onAppTerminate")
        // Together with started = false, this lets a later onAppCreate rebuild everything from
        // scratch.
        bootParamsMap.clear()
        started = false
    }

    @JvmStatic
    fun setDisabled(disabled: Boolean) {
        // Only blocks callbacks made afterwards; sessions already recorded are kept.
        PerfBootMonitor.disabled = disabled
    }

    /**
     * Holds the fields for one session; state defaults to "cold" and the callbacks overwrite it
     * with "cold" or "warm".
     */
    class ParamsBuilder(val sessionId: String) {
        var timestamp: Long = 0
        var state: String = "cold"
        private val version = 2
    }
}
