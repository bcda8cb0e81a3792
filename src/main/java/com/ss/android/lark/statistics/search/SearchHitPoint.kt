/*
 * Builds JSON payloads for search events and hands each, with its event name, to
 * Statistics.trackEventWithParams from companion functions. No state is shared between calls, and
 * each function creates its own JSONObject.
 */
package com.ss.android.lark.statistics.search

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class SearchHitPoint : BaseHitPoint(), IHitPoint {

    companion object {

        fun reportResultClick(target: String) {
            // click_target varies per call, while local is always the constant search.
            val json = JSONObject()
                    .put("local", "search")
                    .put("click_target", target)
            Statistics.trackEventWithParams("search_result_click", json)
        }

        fun reportRenderResult(renderTime: Number, receiveTime: Number, searchLocation: String, searchQueryLength: Number) {
            // Timings are passed through as given; a Number whose double value is NaN or infinite
            // makes JSONObject.put throw JSONException before any tracking happens.
            val json = JSONObject()
                    .put("search_render_result_time", renderTime)
                    .put("search_receive_result_time", receiveTime)
                    .put("search_location", searchLocation)
                    .put("search_query_length", searchQueryLength)
            Statistics.trackEventWithParams("search_render_result", json)
        }

        fun reportSearch(queryLength: Int, status: String, location: String) {
            val json = JSONObject().put("query_length", queryLength)
                    .put("search_result", status).put("search_location", location)
            Statistics.trackEventWithParams("search", json)
        }

        fun reportCleanHistory() {
            // Sends an empty JSONObject rather than calling trackEvent, so the event goes through
            // the parameterised path with no keys.
            Statistics.trackEventWithParams("search_clean_history_query", JSONObject())
        }

        fun reportHistoryClick(type: String, location: Int) {
            val json = JSONObject()
                    .put("history_type", type)
                    .put("click_results_location", location)
            Statistics.trackEventWithParams("search_history_click", json)
        }
    }
}
