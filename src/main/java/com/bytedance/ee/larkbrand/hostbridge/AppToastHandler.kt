/*
 * Shows a long toast with the single string argument of a showToast message; other argument counts
 * do nothing, and the caller always gets null.
 */
package com.bytedance.ee.larkbrand.hostbridge

import android.content.Context
import android.database.Cursor
import android.widget.Toast

import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.host_bridge.CrossProcessHelper

class AppToastHandler : CrossProcessHelper.HostDataHandler {

    override fun getType(): String {
        return "showToast"
    }

    override fun action(len: Int, args: List<String>?): Cursor? {
        return null
    }

    override fun action(appContext: Context?, len: Int, args: List<String>): Cursor? {
        if (len == 1) {
            // Posted to the main handler so the toast is built and shown on the main thread,
            // whatever thread calls action.
            AppbrandContext.mainHandler.post {
                Toast.makeText(AppbrandContext.getInst().applicationContext, args[0], Toast.LENGTH_LONG).show()
            }
        }
        return null
    }
}
