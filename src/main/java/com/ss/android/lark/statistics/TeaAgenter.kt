/*
 * Wraps the TeaAgent SDK for this app. initTeaAgent builds the SDK configuration, choosing the
 * upload region and whether to activate the user at once; init then copies the header map and user
 * id from CustomHitPointHeaderHolder into the network client and TeaAgent, turns on debugging in a
 * dev environment, and marks the wrapper ready. onEvent drops events until init has finished, then
 * logs them and forwards them to AppLogNewUtils. The lifecycle methods forward to TeaAgent
 * directly, without checking that init has run.
 */
package com.ss.android.lark.statistics

import android.content.Context
import com.bytedance.tea.common.utility.Logger
import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.client.NetworkClientForTeaAgent
import com.ss.android.lark.statistics.helper.CustomHitPointHeaderHolder
import com.ss.android.tea.common.applog.TeaAgent
import com.ss.android.tea.common.applog.TeaConfigBuilder
import com.ss.android.tea.common.applog.UrlConfig
import com.ss.android.tea.common.lib.AppLogNewUtils
import com.ss.android.tea.common.util.EventsSender
import com.ss.android.util.DevEnvUtil
import org.json.JSONObject

/**
 * TeaAgent SDK 的封装
 */
object TeaAgenter {

    private val TAG_PREFIX = "LarkTeaAgentTag_"
    private val SCREEN_VIEW_TAG = TAG_PREFIX + "ScreenView"
    private val EVENT_TAG = TAG_PREFIX + "Event"

    private var appContext: Context? = null
    /**
     * Set only as the last step of init; onEvent reads it to decide whether to send.
     */
    private var inited = false

    /**
     * 初始化 TeaAgent Sdk
     *
     * @param context    上下文
     * @param channel    渠道
     * @param appId      sdk设置中 AppID
     * @param appName    sdk 设置中 App Name
     * @param isOversea  是否为海外版本，决定 sdk 上传日志的地址
     * @param isAppStart 是否在初始化后立即激活用户
     */
    fun initTeaAgent(context: Context, appId: Int, appName: String, channel: String, isOversea: Boolean, isAppStart: Boolean) {
        val configBuilder = TeaConfigBuilder.create(context)
                .setAppId(appId)
                .setAppName(appName)
                .setChannel(channel)
                .setAutoActiveUser(false)

        // isOversea selects the AMERICA upload URLs; otherwise CHINA is used.
        if (isOversea) {
            configBuilder.setUrlConfig(UrlConfig.AMERICA)
        } else {
            configBuilder.setUrlConfig(UrlConfig.CHINA)
        }

        val mConfig = configBuilder.build()
        TeaAgent.init(mConfig)
        if (isAppStart) {
            TeaAgent.activateUser(context)
        }
    }

    fun init(context: Context) {
        // Kept for enableDebugger, which needs a context for its dev-environment lookups.
        appContext = context
        val headerBundle = CustomHitPointHeaderHolder.getHeaderMap()
        NetworkClientForTeaAgent.setCustomHeaders(headerBundle)
        // Uses the user id already stored in the holder, so any value set before init is applied
        // here.
        TeaAgent.setUserUniqueID(CustomHitPointHeaderHolder.getUserUniqueId())
        TeaAgent.setCustomHeaders(headerBundle)
        enableDebugger()
        Log.i(TAG_PREFIX, "TeaAgenter inited!")
        inited = true
    }

    fun onEvent(eventName: String, json: JSONObject?) {
        // Events that arrive before init are dropped, not queued.
        if (!inited) return
        Log.i(EVENT_TAG, "$eventName -- ${json?.toString()}")
        try {
            AppLogNewUtils.onEvent(eventName, json)
        } catch (e: Throwable) {
            // A send failure is logged at info level and is not rethrown.
            Log.i(e.message)
        }
    }

    fun onResume(context: Context) {
        // Unlike onEvent, the lifecycle calls do not check inited.
        TeaAgent.onResume(context)
    }

    fun onPause(context: Context) {
        TeaAgent.onPause(context)
    }

    fun onStop(context: Context) {
        TeaAgent.onStop(context)
    }

    /**
     * 开发环境下打开 AppLog 调试，并可把事件发送到配置的调试地址
     */
    private fun enableDebugger() {
        try {
            // Does nothing outside a dev environment; inside one, events are redirected only when
            // APPLOG_DEBUG_TARGET_HOST has a value.
            if (DevEnvUtil.isDevEnv(appContext)) {
                Log.i(TAG_PREFIX, "Will open AppLog Debugger...")
                TeaAgent.setDebug(true)
                Logger.setLogLevel(2)
                val targetHost = DevEnvUtil.getEnvValue("APPLOG_DEBUG_TARGET_HOST", appContext)
                // Without a target host, debug logging is still on, but the events sender keeps
                // its default host.
                if (targetHost != null) {
                    EventsSender.getInstance().setHost(targetHost)
                    EventsSender.getInstance().setEnabled(true)
                    Log.i(TAG_PREFIX, targetHost)
                }
                Log.i(TAG_PREFIX, "Done open AppLog Debugger...")
            }
        } catch (e: Throwable) {
        }
    }

}
