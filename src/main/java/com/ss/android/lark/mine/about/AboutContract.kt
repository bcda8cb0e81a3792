package com.ss.android.lark.mine.about

import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.appconfig.dto.AppConfig
import com.ss.android.lark.chat.entity.chat.Chat
import java.io.File

/**
 * The About screen's model, as AboutModel implements it: the app's version and its notes, whether a
 * newer one is out, the debug mode, and the log and help chat it can be sent to.
 */
interface IModel : com.ss.android.mvp.IModel {
    fun fetchAppConfig(callback: IGetDataCallback<AppConfig>?)

    fun isLoggedIn(): Boolean

    fun isDebugMode(): Boolean

    fun getLogFile(callback: IGetDataCallback<File>?)

    fun getP2pChat(callback: IGetDataCallback<Chat>?)

    fun getVersionName(): String

    fun fetchVersionNote(callback: IGetDataCallback<String>?)

    fun sendFile(chatId: String, file: File)

    fun hasNewVersion(): Boolean
}

/** The About screen's view, which the presenter fills. */
interface IView : com.ss.android.mvp.IView<IView.Delegate> {
    fun showVersion(versionName: String, hasNewVersion: Boolean)

    fun showVersionNote(note: String)

    interface Delegate : com.ss.android.mvp.IView.IViewDelegate {
        /** The app's logo was tapped. */
        fun onLogoClick()
    }
}

/** What the About screen's view asks of its activity. */
interface ViewDependency {
    fun bindView(mineAboutLarkView: MineAboutLarkView)

    fun openDebugPage()
}
