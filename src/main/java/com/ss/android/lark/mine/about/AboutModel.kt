/*
 * Supplies the About screen's data and actions by delegating to services looked up from
 * LarkModuleManager, covering app config, account, version and log data plus sending a file to a
 * chat. Services are resolved once when the model is built and held in nullable fields, so most
 * methods fall back to a default or do nothing when a service is missing. Asynchronous results
 * pass through BaseModel's callbackManager.wrapCallback before reaching the caller's callback. The
 * exception is fetchAppConfig, which hands the callback straight to the config module.
 */
package com.ss.android.lark.mine.about

import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.appconfig.IAppConfigModule
import com.ss.android.lark.appconfig.dto.AppConfig
import com.ss.android.lark.chat.IChatModule
import com.ss.android.lark.chat.IChatService
import com.ss.android.lark.chat.IMessageService
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.service.dto.message.params.FileMessageParams
import com.ss.android.lark.featuregating.service.IFeatureGatingModule
import com.ss.android.lark.featuregating.service.IFeatureGatingService
import com.ss.android.lark.language.service.ILanguageModule
import com.ss.android.lark.language.service.ILocaleCache
import com.ss.android.lark.login.service.IAccountManager
import com.ss.android.lark.login.service.ILoginModule
import com.ss.android.lark.mine.common.MineService
import com.ss.android.lark.module.manager.LarkModuleManager
import com.ss.android.lark.navigator.INavigatorModule
import com.ss.android.lark.navigator.IUrlNavigator
import com.ss.android.lark.setting.CommonConstants
import com.ss.android.lark.upgrade.IUpgradeModule
import com.ss.android.lark.userprotocol.IUserProtocolModule
import com.ss.android.mvp.BaseModel
import com.ss.android.util.DevEnvUtil
import java.io.File

class AboutModel : BaseModel(), IModel {

    /**
     * Assigned straight to a nullable field without a cast, so a missing upgrade module leaves it
     * null instead of throwing.
     */
    private var upgradeModule: IUpgradeModule? = LarkModuleManager.getModule(IUpgradeModule::class.java)
    private var localeCache: ILocaleCache? = null
    private var accountManager: IAccountManager? = null
    private var userProtocolModule: IUserProtocolModule? = null
    private var urlNavigator: IUrlNavigator? = null
    private var chatService: IChatService? = null
    private var messageService: IMessageService? = null
    private var featureGatingService: IFeatureGatingService? = null

    /**
     * Each cast to a non-null module interface requires the lookup to return a module; a null
     * result makes construction throw.
     */
    init {
        localeCache = (LarkModuleManager.getModule(ILanguageModule::class.java) as ILanguageModule).localeCache
        accountManager = (LarkModuleManager.getModule(ILoginModule::class.java) as ILoginModule).accountManager
        userProtocolModule = LarkModuleManager.getModule(IUserProtocolModule::class.java)
        urlNavigator = (LarkModuleManager.getModule(INavigatorModule::class.java) as INavigatorModule).urlNavigator
        chatService = (LarkModuleManager.getModule(IChatModule::class.java) as IChatModule).chatService
        messageService = (LarkModuleManager.getModule(IChatModule::class.java) as IChatModule).messageService
        accountManager = (LarkModuleManager.getModule(ILoginModule::class.java) as ILoginModule).accountManager
        featureGatingService = (LarkModuleManager.getModule(IFeatureGatingModule::class.java) as IFeatureGatingModule).featureGatingService
    }

    override fun fetchAppConfig(callback: IGetDataCallback<AppConfig>?) {
        LarkModuleManager.getModule(IAppConfigModule::class.java).fetchAppConfig(callback)
    }

    override fun isLoggedIn(): Boolean {
        return if (accountManager == null) false else accountManager!!.isDefaultTenant
    }

    override fun isDebugMode(): Boolean {
        val isDevEnv = DevEnvUtil.isDevEnv(CommonConstants.getAppContext())
        val isDebugFeature = featureGatingService?.isEnabled("android.debug.mode") ?: false

        // Either a development environment or the "android.debug.mode" feature gate turns debug
        // mode on; a missing gating service counts as disabled.
        return isDevEnv || isDebugFeature
    }

    override fun getLogFile(callback: IGetDataCallback<File>?) {
        MineService.instance.getLogFile(callbackManager.wrapCallback(object : IGetDataCallback<File> {
            override fun onSuccess(file: File?) {
                // A successful lookup that yields null, or a path that no longer exists on disk,
                // is reported to the caller as an error.
                if (file != null && file.exists()) {
                    callback?.onSuccess(file)
                } else {
                    callback?.onError(ErrorResult("file is not existed"))
                }
            }

            override fun onError(errorResult: ErrorResult?) {
                callback?.onError(errorResult)
            }
        }))
    }

    override fun getP2pChat(callback: IGetDataCallback<Chat>?) {
        // The current user's own id is used as the contact, so this fetches the chat with oneself.
        // Without an account manager or with an empty id, the callback is never called.
        val contactId = accountManager?.userId ?: return
        if (contactId.isNullOrEmpty()) {
            return
        }
        chatService?.checkChatPermission(contactId, callbackManager.wrapCallback(object : IGetDataCallback<Chat> {
            override fun onSuccess(data: Chat?) {
                // A successful but null chat is dropped without notifying the caller.
                if (data != null) {
                    callback?.onSuccess(data)
                }
            }

            override fun onError(errorResult: ErrorResult?) {
                callback?.onError(errorResult)
            }
        }))
    }

    override fun getVersionName(): String {
        return upgradeModule?.versionName ?: ""

    }

    override fun fetchVersionNote(callback: IGetDataCallback<String>?) {
        // With no upgrade module, returns without invoking the callback.
        if (upgradeModule == null) return
        upgradeModule!!.fetchVersionNote(CommonConstants.getAppContext(), callbackManager.wrapCallback(object : IGetDataCallback<String> {
            override fun onSuccess(data: String?) {
                callback?.onSuccess(data)

            }

            override fun onError(errorResult: ErrorResult?) {
                callback?.onError(errorResult)
            }
        }))
    }

    override fun sendFile(chatId: String, file: File) {
        // Sends with the file's own path and name. No callback is passed to the message request
        // here, so nothing is reported back to the caller.
        messageService?.sendMessageRequest(FileMessageParams.builder()
                .withChatId(chatId)
                .setFileType(0)
                .setFilePath(file.path)
                .setFileName(file.name)
                .build())
    }

    override fun hasNewVersion(): Boolean {
        return upgradeModule?.hasNewVersion() ?: false
    }
}
