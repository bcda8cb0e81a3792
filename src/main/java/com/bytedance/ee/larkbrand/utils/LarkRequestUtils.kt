/*
 * Sends a string map as a JSON POST body through the shared NetBus OkHttp client and returns the
 * response body text, or null on an empty URL or any exception.
 */
package com.bytedance.ee.larkbrand.utils

import android.text.TextUtils
import com.tt.miniapp.net.NetBus
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Lark request utils.
 */
class LarkRequestUtils {
    companion object {
        @JvmStatic
        fun postJson(url: String, params: Map<String, String>?): String? {
            // An empty URL returns null before any request is built.
            if (TextUtils.isEmpty(url)) {
                return null
            }
            // A null map is sent as an empty JSON object, "{}".
            val paramJson = if (params == null) {
                JSONObject()
            } else {
                JSONObject(params)
            }
            val body = RequestBody.create(MediaType.parse("application/json"), paramJson.toString())
            val request = Request.Builder().url(url).post(body).build()
            try {
                // execute() runs synchronously on the calling thread, and the HTTP status is not
                // checked, so error responses still return their body text; a null body throws on
                // !! and falls through to null.
                return NetBus.okHttpClient.newCall(request).execute().body()!!.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
