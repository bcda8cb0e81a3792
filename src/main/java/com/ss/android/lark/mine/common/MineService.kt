package com.ss.android.lark.mine.common

import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.setting.AppEnv
import java.io.File

/**
 * The Me tab's services: the app's log, which the About screen sends to the help chat.
 */
class MineService private constructor() {

    /** The newest file of the app's log folder; an error when there is none. */
    fun getLogFile(callback: IGetDataCallback<File>?) {
        val newest = File(AppEnv.getInstance().logPath ?: "").listFiles()?.filter { it.isFile }?.maxByOrNull { it.lastModified() }
        if (newest != null) {
            callback?.onSuccess(newest)
        } else {
            callback?.onError(ErrorResult("no log file"))
        }
    }

    companion object {
        @JvmStatic
        val instance = MineService()
    }
}
