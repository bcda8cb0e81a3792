/*
 * Reports the stages and timings of opening a document to the analytics service. Each report
 * method builds a parameter map with shared fields: the version type, a file type from
 * getFileType, the time since SDK init, the X5 flag and the static scm version. It sends the map
 * with trackEventExt, and any Throwable is caught and logged so reporting never throws to the
 * caller. Timings use collected data: a start method calls beginCollectData and stores
 * elapsedRealtime as a string start_time under an event name. A later method reads that value,
 * sets cost_time to now minus start, and calls endCollectData.
 */
package com.bytedance.ee.bear.doc

import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.ee.bear.contract.AnalyticService
import com.bytedance.ee.bear.contract.InfoProvideService
import com.bytedance.ee.bear.doc.loadingovertime.LoadingOvertimeModel
import com.bytedance.ee.log.Log
import org.json.JSONObject

class DocReport (private val mAnalyticService: AnalyticService,
                 private val infoService: InfoProvideService,
                 private val versionType: String) {

    /**
     * scmVersion lives in the companion, so one value is shared by every DocReport instance and
     * goes into each event they send. It stays empty until set, and a null argument is ignored so
     * the previous value is kept.
     */
    companion object {
        private var scmVersion: String = ""
        fun setScmVersion(version: String?) {
            if (null != version) {
                this.scmVersion = version
            }
        }
    }
    private val logTag = "DocReport"

    /**
     * Marks the beginning of an open. OpenDocTracker is notified before the map is built, and no
     * cost_time is sent because nothing has been timed yet. LinkedHashMap keeps the keys in
     * insertion order.
     */
    fun reportOpenDocStart(url: String?, tag: String) {
        Log.d(logTag, "reportOpenDocStart")
        try {
            OpenDocTracker.onOpenDocStart()
            val reportParams = LinkedHashMap<String, Any>()
            reportParams["stage"] = "open_doc_start"
            reportParams["docs_result_key"] = "other"
            reportParams["docs_result_code"] = 0
            reportParams["open_tag"] = tag
            reportParams["version_type"] = versionType
            reportParams["file_type"] = getFileType(url)
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            mAnalyticService.trackEventExt("dev_performance_stage", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    fun reportLoadUrlStart(url: String?, tag: String) {
        Log.d(logTag, "reportLoadUrlStart")
        try {
            val eventName = "render_init"
            // Starts timing render_init. The start time is stored as a decimal string, so any
            // reader must parse it back with toLong.
            mAnalyticService.beginCollectData(eventName)
            mAnalyticService.collectData(eventName, "start_time", SystemClock.elapsedRealtime().toString())

            val reportParams = LinkedHashMap<String, Any>()
            reportParams["stage"] = "load_url_start"
            reportParams["docs_result_key"] = "other"
            reportParams["docs_result_code"] = 0
            reportParams["open_tag"] = tag
            reportParams["version_type"] = versionType
            reportParams["file_type"] = getFileType(url)
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            mAnalyticService.trackEventExt("dev_performance_stage", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Sends the template preload duration only when a first_preload_template start time exists,
     * for example a start of 1000 and a current time of 1800 gives cost_time 800. endCollectData
     * runs only inside that branch, so with no start time nothing is sent or ended. A non-numeric
     * value makes toLong throw, and the catch below logs it.
     */
    fun reportJsReady() {
        Log.d(logTag, "reportJsReady")
        try {
            val data = mAnalyticService.getCollectedData("first_preload_template", "start_time")
            if (!TextUtils.isEmpty(data)) {
                val duration = SystemClock.elapsedRealtime() - data.toLong()
                Log.d(logTag, "reportJsReady duration = $duration")
                val map = HashMap<String, Any>()
                map["cost_time"] = duration
                map["version_type"] = versionType
                map["time_since_sdk_init"] = infoService.getElapsedTime()
                map["enable_x5"] = infoService.isX5Enabled()
                map["scm_version"] = scmVersion
                mAnalyticService.trackEventExt("dev_performance_doc_template_preload", map)
                mAnalyticService.endCollectData("first_preload_template")
                Log.logInfo(logTag, "first_preload_template reportLoadFinish: $map")
            }
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Opens the wait_preload collection with a start time and the URL. reportWaitPreloadStage
     * reads and closes it, so this must be called first for that stage to get a real cost_time.
     */
    fun collectWaitPreloadData(url: String?) {
        Log.d(logTag, "collectWaitPreloadData")
        try {
            val eventName = "wait_preload"
            mAnalyticService.beginCollectData(eventName)
            mAnalyticService.collectData(eventName, "start_time", SystemClock.elapsedRealtime().toString())
            mAnalyticService.collectData(eventName, "file_url", url)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Only marks the start of the preload wait. It reads no collected data and, unlike the open
     * events, carries no open_tag.
     */
    fun reportWaitPreloadStart(url: String?) {
        Log.d(logTag, "reportWaitPreloadStart")
        try {
            val reportParams = LinkedHashMap<String, Any>()
            reportParams["stage"] = "wait_preload_start"
            reportParams["docs_result_key"] = "other"
            reportParams["docs_result_code"] = 0
            reportParams["version_type"] = versionType
            reportParams["file_type"] = getFileType(url)
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            mAnalyticService.trackEventExt("dev_performance_stage", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    fun reportWaitPreloadStage(docUrl: String?) {
        Log.d(logTag, "reportWaitPreloadStage")
        try {
            // A missing start time gives cost_time 0L rather than skipping the event. A present
            // but non-numeric value throws in toLong and aborts the whole report.
            val scrollToDuration = mAnalyticService.getCollectedData("wait_preload", "start_time")?.toLong()?.let {
                SystemClock.elapsedRealtime() - it } ?: 0L
            // The collection is ended before the event is sent, so it is closed even if
            // trackEventExt then fails.
            mAnalyticService.endCollectData("wait_preload")
            val reportParams = LinkedHashMap<String, Any>()
            reportParams["cost_time"] = scrollToDuration
            reportParams["stage"] = "wait_preload"
            reportParams["docs_result_key"] = "other"
            reportParams["docs_result_code"] = 0
            reportParams["version_type"] = versionType
            reportParams["file_type"] = getFileType(docUrl)
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            mAnalyticService.trackEventExt("dev_performance_stage", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    fun collectRenderData(url: String?) {
        Log.d(logTag, "collectRenderData")
        try {
            val eventName = "render_open_file"
            // Starts timing render_open_file, storing the start time and URL under that event
            // name.
            mAnalyticService.beginCollectData(eventName)
            mAnalyticService.collectData(eventName, "start_time", SystemClock.elapsedRealtime().toString())
            mAnalyticService.collectData(eventName, "file_url", url)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Sends the create_ui_start stage first and only then starts the create_ui timer, so the timer
     * excludes the cost of sending this event.
     */
    fun reportCreateUIStart(url: String?) {
        Log.d(logTag, "reportCreateUIStart")
        try {
            val fileType = getFileType(url)
            val reportParams = LinkedHashMap<String, Any>()
            reportParams["stage"] = "create_ui_start"
            reportParams["docs_result_key"] = "other"
            reportParams["docs_result_code"] = 0
            reportParams["file_type"] = fileType
            reportParams["version_type"] = versionType
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            this.mAnalyticService.trackEventExt("dev_performance_stage", reportParams)
            val eventName = "create_ui"
            this.mAnalyticService.beginCollectData(eventName)
            this.mAnalyticService.collectData(eventName, "start_time", SystemClock.elapsedRealtime().toString())
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    fun reportCreateUI(url: String?) {
        Log.d(logTag, "reportCreateUI")
        try {
            // OpenDocTracker is notified before any timing is read.
            OpenDocTracker.onCreateUI()
            val start = mAnalyticService.getCollectedData("start_open", "start_time")
            // cost_time is measured from the start_open start time and is 0 when that value is
            // null or empty. start_open is not ended here, so it stays available to the finish
            // reports that follow.
            val scrollToDuration = if (TextUtils.isEmpty(start)) 0L else SystemClock.elapsedRealtime() - start.toLong()
            val reportParams = LinkedHashMap<String, Any>()
            reportParams["cost_time"] = scrollToDuration
            reportParams["stage"] = "create_ui"
            reportParams["docs_result_key"] = "other"
            reportParams["docs_result_code"] = 0
            reportParams["file_type"] = getFileType(url)
            reportParams["version_type"] = versionType
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            mAnalyticService.trackEventExt("dev_performance_stage", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Reports a cancelled open with result key cancel and code -1. docs_open_type is preload or
     * render according to isUsePreload.
     */
    fun reportCancelDoc(url: String?, isUsePreload: Boolean, tag: String) {
        Log.d(logTag, "reportCancelDoc")
        try {
            val reportParams = LinkedHashMap<String, Any>()
            reportParams["docs_result_key"] = "cancel"
            reportParams["docs_result_code"] = -1
            reportParams["file_type"] = getFileType(url)
            reportParams["docs_open_type"] = if (isUsePreload) {
                "preload"
            } else {
                "render"
            }
            reportParams["open_tag"] = tag
            reportParams["version_type"] = versionType
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            // cost_time is added only when a start_open start time exists, so the key is absent
            // rather than zero when nothing was timed.
            mAnalyticService.getCollectedData("start_open", "start_time")?.let {
                val scrollToDuration = SystemClock.elapsedRealtime() - it.toLong()
                reportParams["cost_time"] = scrollToDuration
            }
            // Cancel, success, failure and overtime each end start_open after reading it, closing
            // the open timing.
            mAnalyticService.endCollectData("start_open")
            mAnalyticService.trackEventExt("dev_performance_doc_open_finish", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * The header entries are copied first so the fixed keys written below replace any header entry
     * with the same name. For example, a header docs_result_code of 5 is sent as 0.
     */
    fun reportOpenDocSuccess(url: String?, headerData: Map<String, Any>?, isUsePreload: Boolean, tag: String) {
        Log.d(logTag, "reportOpenDocSuccess")
        try {
            val reportParams = LinkedHashMap<String, Any>()
            if (headerData != null) {
                reportParams.putAll(headerData)
            }
            reportParams["docs_result_key"] = "other"
            reportParams["docs_result_code"] = 0
            reportParams["file_type"] = getFileType(url)
            reportParams["docs_open_type"] = if (isUsePreload) "preload" else "render"
            reportParams["open_tag"] = tag
            reportParams["version_type"] = versionType
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            mAnalyticService.getCollectedData("start_open", "start_time")?.toLong()?.let {
                val scrollToDuration = SystemClock.elapsedRealtime() - it
                reportParams["cost_time"] = scrollToDuration
            }
            mAnalyticService.endCollectData("start_open")
            mAnalyticService.trackEventExt("dev_performance_doc_open_finish", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Values may be null here, unlike the other reports. docs_result_key and docs_result_code are
     * not set by this method, so they come only from headerData when it holds them.
     */
    fun reportOpenDocFailed(url: String?, headerData: Map<String, Any?>?, isUsePreload: Boolean, tag: String) {
        Log.d(logTag, "reportOpenDocFailed")
        try {
            val reportParams = LinkedHashMap<String, Any?>()
            if (headerData != null) {
                reportParams.putAll(headerData)
            }
            reportParams["file_type"] = getFileType(url)
            reportParams["docs_open_type"] = if (isUsePreload) {
                "preload"
            } else {
                "render"
            }
            reportParams["open_tag"] = tag
            reportParams["version_type"] = versionType
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion
            mAnalyticService.getCollectedData("start_open", "start_time")?.toLong()?.let {
                val scrollToDuration = SystemClock.elapsedRealtime() - it
                reportParams["cost_time"] = scrollToDuration
            }
            mAnalyticService.endCollectData("start_open")
            mAnalyticService.trackEventExt("dev_performance_doc_open_finish", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Reports an open that timed out, using the step it was waiting on to choose docs_result_code.
     * create_ui gives 400, wait_preload 100, pull_data 200, render_doc 300, js_ready_late 500 and
     * render_init 600. Any other step leaves the code key absent, while the result key is still
     * overtime.
     */
    fun reportOpenDocOvertime(docUrl: String?, waitStep: String, isUsePreload: Boolean, tag: String) {
        Log.d(logTag, "reportOpenDocOvertime")
        try {
            val reportParams = LinkedHashMap<String, Any>()
            reportParams["docs_result_key"] = "overtime"
            if (TextUtils.equals(waitStep, "create_ui")) {
                reportParams["docs_result_code"] = 400
            } else if (TextUtils.equals(waitStep, "wait_preload")) {
                reportParams["docs_result_code"] = 100
            } else if (TextUtils.equals(waitStep, "pull_data")) {
                reportParams["docs_result_code"] = 200
            } else if (TextUtils.equals(waitStep, "render_doc")) {
                reportParams["docs_result_code"] = 300
            } else if (TextUtils.equals(waitStep, "js_ready_late")) {
                reportParams["docs_result_code"] = 500
            } else if (TextUtils.equals(waitStep, "render_init")) {
                reportParams["docs_result_code"] = 600
            }
            reportParams["file_type"] = getFileType(docUrl)
            reportParams["docs_open_type"] = if (isUsePreload) {
                "preload"
            } else {
                "render"
            }
            reportParams["open_tag"] = tag
            reportParams["version_type"] = versionType
            reportParams["time_since_sdk_init"] = infoService.getElapsedTime()
            reportParams["enable_x5"] = infoService.isX5Enabled()
            reportParams["scm_version"] = scmVersion

            mAnalyticService.getCollectedData("start_open", "start_time")?.toLong()?.let {
                val scrollToDuration = SystemClock.elapsedRealtime() - it
                reportParams["cost_time"] = scrollToDuration
            }
            mAnalyticService.endCollectData("start_open")
            mAnalyticService.trackEventExt("dev_performance_doc_open_finish", reportParams)
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }

    }

    /**
     * Reports memory and script details for a loading timeout. A null webView logs and returns
     * before anything is sent.
     */
    fun reportLoadingOvertime(webView: IWebView?, mLoadingOvertimeModel: LoadingOvertimeModel?, docUrl: String?, isUsePreload: Boolean) {
        Log.d(logTag, "reportLoadingOvertime")
        try {
            if (webView == null) {
                Log.logInfo(logTag, "web view is null for reportLoadingOvertime!")
                return
            }
            // The inner catch logs an Exception with a message. The outer catch handles only what
            // escapes it, such as Errors and the early-return path.
            try {
                // A null model leaves the defaults in place, so the event carries overtime_code
                // "-1" and an empty overtime_js_info.
                var overtimeCode = "-1"
                var overtimeJsInfo = ""
                mLoadingOvertimeModel?.run {
                    overtimeCode = this.overtime_code
                    overtimeJsInfo = this.overtime_js_info
                }
                val map = HashMap<String, Any>()
                map["overtime_code"] = overtimeCode
                map["overtime_js_info"] = overtimeJsInfo
                // The local info is serialized into one JSON string field. It holds a render flag,
                // which is notrender when the preload was used, and the available, total and app
                // memory read through the webView's context.
                val overtimeLocalInfoObject = JSONObject()
                overtimeLocalInfoObject.put("render", if (isUsePreload) "notrender" else "render")
                overtimeLocalInfoObject.put("avail_mem", TaskUtil.getAvailableMemory(webView.context))
                overtimeLocalInfoObject.put("total_mem", TaskUtil.getTotalMemory(webView.context))
                overtimeLocalInfoObject.put("app_mem", TaskUtil.getAppMemory(webView.context))
                val overtimeLocalInfo = overtimeLocalInfoObject.toString()
                map["overtime_local_info"] = overtimeLocalInfo
                // Unlike the stage events, this map has no file_type, time_since_sdk_init or
                // scm_version.
                map["version_type"] = versionType
                map["enable_x5"] = infoService.isX5Enabled()
                mAnalyticService.trackEventExt("dev_performance_loading_overtime", map)
                Log.logInfo(logTag, "reportLoadingOvertime map: $map   mLoadingOvertimeModel: $mLoadingOvertimeModel")
            } catch (e: Exception) {
                Log.logError(logTag, "reportLoadingOvertime: ", e)
            }
        } catch (throwable: Throwable) {
            Log.logError(logTag, throwable)
        }
    }

    /**
     * Classifies a URL by substring checks on its path, with the first match winning and doc as
     * the fallback; a null URL also gives doc. For example, /sheet/abc gives sheet, while
     * /docs/sheet/1 gives doc because "doc" is checked before "sheet".
     */
    fun getFileType(docUrl: String?): String {
        if (null == docUrl) {
            return "doc"
        }
        val uri = Uri.parse(docUrl)
        val path = uri.path
        return when {
            path.contains("doc") -> "doc"
            path.contains("sheet") -> "sheet"
            path.contains("folder") -> "folder"
            path.contains("trash") -> "trash"
            else -> "doc"
        }
    }
}
