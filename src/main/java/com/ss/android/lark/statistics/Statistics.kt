/*
 * Turns app actions into named tracking events with JSON parameters and hands them to
 * StatisticsLazy.sendEvent. It also keeps TeaAgent's user id and custom headers in step with
 * CustomHitPointHeaderHolder: each header method first writes the holder's fields, then reads one
 * combined map and pushes it to both NetworkClientForTeaAgent and TeaAgent. Most track methods
 * catch any Throwable and log its message, so a tracking failure does not reach the caller. Some
 * events read shared page and chat state from EventConfig and ChatTypeStateKeeper at the moment
 * they are sent.
 */
package com.ss.android.lark.statistics

import android.content.Context
import android.text.TextUtils
import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.chat.ChatTypeStateKeeper
import com.ss.android.lark.statistics.client.NetworkClientForTeaAgent
import com.ss.android.lark.statistics.helper.CustomHitPointHeaderHolder
import com.ss.android.lark.statistics.perf.PerfActivityMonitor
import com.ss.android.tea.common.applog.TeaAgent
import org.json.JSONObject
import java.util.Date

/**
 * 埋点上报管理器
 */
object Statistics {

    private const val TAG = "Statistics"

    // 业务统计 SDK. 懒加载设计
    @JvmStatic
    fun setDepend(depend: StatisticsLazy.ILazyStatisticsDepend) {
        // Only stores the dependency in StatisticsLazy; this object keeps no reference to it.
        StatisticsLazy.setDepend(depend)
    }

    /**
     * 用户初始化，重置TeaAgent的自定义头信息
     *
     * @param userUniqueID 用户唯一ID
     * @param deviceId     设备ID
     * @param tenantId     企业ID
     */
    @JvmStatic
    fun resetTeaAgentCustomHeader(userUniqueID: String?, deviceId: String?, tenantId: String?) {
        // 设置头信息
        CustomHitPointHeaderHolder.setDeviceId(deviceId)
        CustomHitPointHeaderHolder.setUserUniqueId(userUniqueID)
        CustomHitPointHeaderHolder.setTenantId(tenantId)
        // The map is read after all three setters, so it already holds the new device, user and
        // tenant values; reading it earlier would push stale headers.
        val headerBundle = CustomHitPointHeaderHolder.getHeaderMap()
        Log.i(TAG, "resetTeaAgentCustomHeader bundle: $headerBundle")
        // The same map goes to the network client and to TeaAgent, so both send matching headers.
        NetworkClientForTeaAgent.setCustomHeaders(headerBundle)
        TeaAgent.setUserUniqueID(userUniqueID)
        TeaAgent.setCustomHeaders(headerBundle)
    }

    /**
     * Clears the user id and tenant id to empty strings but leaves the device id as it was;
     * TeaAgent's own user id is set to null rather than to an empty string.
     */
    @JvmStatic
    fun setEmptyTeaAgentCustomHeader() {
        CustomHitPointHeaderHolder.setUserUniqueId("")
        CustomHitPointHeaderHolder.setTenantId("")
        val headerBundle = CustomHitPointHeaderHolder.getHeaderMap()
        Log.i(TAG, "setEmptyTeaAgentCustomHeader bundle: $headerBundle")
        NetworkClientForTeaAgent.setCustomHeaders(headerBundle)
        TeaAgent.setUserUniqueID(null)
        TeaAgent.setCustomHeaders(headerBundle)
    }

    @JvmStatic
    fun trackEvent(eventName: String) {
        // Passing null params sends the event with no payload.
        StatisticsLazy.sendEvent(eventName, null)
    }

    @JvmStatic
    fun trackEventWithParams(eventName: String, params: JSONObject) {
        StatisticsLazy.sendEvent(eventName, params)
    }

    @JvmStatic
    fun trackMessageRecall(msgType: String, createTime: Long) {

        // Converts milliseconds to seconds, so createTime must also be in seconds: now 1000 and
        // createTime 940 give a recall_time of 60.
        val now = Date().time / 1000
        val time = now - createTime
        try {
            // The message type is mapped through EventConfig before it is reported; a
            // JSONException from put is caught below.
            val params = JSONObject().put("recall_time", time).put("message_type", EventConfig.getMessageTypeHitItem(msgType))
            trackEventWithParams("message_recall", params)
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackMessageAt(atCount: Int?) {
        try {
            // atCount is nullable; with org.json, putting a null value removes the key, so a null
            // count sends message_at without at_count.
            val params = JSONObject().put("at_count", atCount)
            trackEventWithParams("message_at", params)
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackReadlistView() {
        try {
            trackEvent("readlist_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackThreadView() {
        try {
            trackEvent("thread_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackMessageRead(messageType: String, atType: String) {

        /**
         * 参数：
         * 会话类型 chat_type
         * 消息类型 message_type
         * 提醒类型 notice（none、at、other、atall）
         */
        try {
            // chat_type is whatever ChatTypeStateKeeper.current holds when this line runs, not a
            // value passed in by the caller.
            val params = JSONObject()
                    .put("message_type", messageType)
                    .put("chat_type", ChatTypeStateKeeper.current)
                    .put("notice", atType)
            trackEventWithParams("message_read", params)
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackContactHomeView() {

        try {
            trackEvent("contact_home_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackContactOrganizationView() {
        try {
            trackEvent("contact_organization_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackContactGroupsView() {
        try {
            trackEvent("contact_groups_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackContactBotsView() {
        try {
            trackEvent("contact_bots_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackPicbrowserView() {
        try {
            trackEvent("picbrowser_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackPicbrowserDownload() {
        try {
            trackEvent("picbrowser_download")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackUploadAvatar() {
        try {
            trackEvent("upload_avatar")

        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackAppcenterView(abTestValue: String) {
        try {
            val params = JSONObject()
                    .put("appcenter_abtest", abTestValue)
            // The A/B value is sent as given, with no check for an empty string.
            trackEventWithParams("appcenter_view", params)

        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackDocsClickExplorerEnterDocs() {
        try {
            trackEvent("docs_click_explorer_enter_docs")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackProfileViewPeople() {
        try {
            val params = JSONObject()
                    .put("profile_type", "people")
            // People and group profiles share the event name profile_view and differ only in
            // profile_type.
            trackEventWithParams("profile_view", params)
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackProfileViewGroup() {
        try {
            val params = JSONObject()
                    .put("profile_type", "group")
            trackEventWithParams("profile_view", params)
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackCompletedBoxView() {
        try {

            trackEvent("completed_box_view")
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackFaceSelect(faceTag: String) {
        var faceTag = faceTag
        // An empty tag sends nothing.
        if (TextUtils.isEmpty(faceTag)) return

        // 去掉首尾的括号
        faceTag = faceTag.substring(1, faceTag.length - 1)
        // The first and last characters are removed, so "[smile]" becomes "smile"; a tag of
        // exactly two characters, such as "[]", becomes empty and sends nothing.
        if (TextUtils.isEmpty(faceTag)) return

        // Unlike most of the track methods, this one has no try/catch, so exceptions reach the
        // caller.
        val params = JSONObject().put("face_tag", faceTag)
                .put("chat_type", ChatTypeStateKeeper.current)
        trackEventWithParams("face_select", params)

    }

    @JvmStatic
    fun trackEventSafely(event: String, params: JSONObject) {
        try {
            // Lets callers send any event and parameters with the same catch-and-log protection as
            // the fixed track methods.
            trackEventWithParams(event, params)
        } catch (e: Throwable) {
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun trackLocation(location: String) {
        // EventConfig 会设置当前页面的各种参数
        EventConfig.setPageLocation(location)
        // The page name is reset to "main" on every call; only "thread_input" overrides it with
        // "thread" and also fires thread_view, which then runs with the new page state.
        EventConfig.setPageName("main")
        if (location == "thread_input") {
            EventConfig.setPageName("thread")
            trackThreadView()
        }
    }


    /**
     * 对外提供一键初始化的接口
     */
    @JvmStatic
    fun init(context: Context) {
        StatisticsLazy.init(context)
    }

    @JvmStatic
    fun onResume(context: Context) {
        StatisticsLazy.onResume(context)
    }

    @JvmStatic
    fun onPause(context: Context) {
        StatisticsLazy.onPause(context)
        // After the SDK pause, the same context is also handed to PerfActivityMonitor.
        PerfActivityMonitor.monitorActivityStart(context)
    }

    // 提醒类型：none、at、other、atall
    @JvmStatic
    fun atTypeOf(hasAt: Boolean, isAtAll: Boolean): String = when {
        // Cases: no @ and no @all gives "none"; @ without @all gives "at"; any @all gives "atall".
        !hasAt && !isAtAll -> "none"
        hasAt && !isAtAll -> "at"
        isAtAll -> "atall"
        else -> "other"
    }

    /**
     * 新版埋点定义的@类型
     * @see atTypeOf
     */
    @JvmStatic
    fun mentionTypeOf(isMe: Boolean, hasAt: Boolean, isAtAll: Boolean): String {
        // Order matters: isMe is tested before isAtAll, so (isMe=true, hasAt=false, isAtAll=true)
        // gives "me", while isMe with no @ at all still gives "none" because the first branch
        // wins.
        return when {
            !hasAt && !isAtAll -> "none"
            isMe -> "me"
            hasAt && !isMe && !isAtAll -> "atother"
            isAtAll -> "atall"
            else -> "other"
        }
    }

}
