/*
 * Decides whether the survey entry should be shown: it requires a network connection, a particular
 * logged-in user id, the remote "enable_newYear_survey" flag, and the current time falling inside
 * a remote date window.
 */
package com.bytedance.ee.bear.list.create

import com.bytedance.ee.bear.contract.AccountService
import com.bytedance.ee.bear.contract.ConnectionService
import com.bytedance.ee.bear.contract.NetConfigService

import java.text.ParseException
import java.text.SimpleDateFormat

object SpringSurveyUtil {
    fun shouldShowSpringSurvey(accountService: AccountService, connectionService: ConnectionService, netConfigService: NetConfigService): Boolean {
        val networkState = connectionService.networkState
        if (!networkState.isConnected) return false
        val user = accountService.findLoginUserBlocked()
        if (user.userId != "1") return false
        val enableNewYearSurvey = netConfigService.getBooleanConfig("enable_newYear_survey", false)
        val newyearSurveyDuration = netConfigService.getStringConfig("newYear_survey_duration", "")
        if (newyearSurveyDuration.isBlank()) return false
        // The window is two yyyyMMdd values joined by a hyphen; any parts after the second are
        // ignored.
        val durations = newyearSurveyDuration.split("-")
        if (durations.size < 2) return false
        val format = SimpleDateFormat("yyyyMMdd")
        return try {
            // Each date parses to midnight at the start of that day in the default time zone, so
            // the window closes as the end day begins.
            val start: Long = format.parse(durations[0])!!.time
            val end: Long = format.parse(durations[1])!!.time
            val time = System.currentTimeMillis()
            enableNewYearSurvey && (time >= start && time <= end)
        } catch (e: ParseException) {
            false
        }
    }
}
