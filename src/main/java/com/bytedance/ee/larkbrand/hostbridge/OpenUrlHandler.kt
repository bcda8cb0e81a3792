/*
 * Answers openWebUrl queries with a one-row cursor whose result column is 1 if the extension
 * allows the URL and 0 otherwise.
 */
package com.bytedance.ee.larkbrand.hostbridge

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Build
import android.support.annotation.RequiresApi

import com.bytedance.ee.larkbrand.LarkExtensionManager
import com.tt.miniapphost.host_bridge.CrossProcessHelper

class OpenUrlHandler : CrossProcessHelper.HostDataHandler {

    override fun getType(): String {
        return "openWebUrl"
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun action(len: Int, args: List<String>?): Cursor? {
        return null
    }

    override fun action(appContext: Context?, len: Int, args: List<String>?): Cursor {
        val cursor = MatrixCursor(arrayOf("result"))
        val row = cursor.newRow()
        // Only args[0] is read, and there is no length check: null args throw NullPointerException
        // and an empty list throws IndexOutOfBoundsException.
        row.add("result", if (LarkExtensionManager.getInstance().extension.canOpenUrl(args!![0])) 1 else 0)
        return cursor
    }
}
