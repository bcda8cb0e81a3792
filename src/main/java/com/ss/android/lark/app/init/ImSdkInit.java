/*
 * Brings up the IM SDK and its store. It installs logging and user-name hooks into the SDK, builds
 * a StoreContext from the current user, device ID, environment and language, and initializes the
 * store service. It then sets a push filter and starts, syncs or resets each feature service.
 * initSdkAfterDeviceId fetches the device ID and calls initSdk only on success; initSdk can also
 * be called directly with a known ID. The login, push and store services are static, shared by the
 * static push-registration helpers and the instance methods.
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.bytedance.lark.pb.InitSDKRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appcenter.wrapper.IAppCenterModule;
import com.ss.android.lark.appcenter.wrapper.IAppCenterService;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.service.ICalendarService;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.deviceid.DeviceId;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.drive.service.IDriveModule;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IFeedService;
import com.ss.android.lark.feed.IShortcutService;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushOfflineLastExecutedListener;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.resource.service.IResourceService;
import com.ss.android.lark.rust.track.IRustTrackModule;
import com.ss.android.lark.rust.track.IRustTrackService;
import com.ss.android.lark.sdk.ISdkDependency;
import com.ss.android.lark.sdk.ISdkLogDependency;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.sdk.SdkDependency;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.statistics.perf.PerfBoostDispatcher;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.store.service.IStoreModule;
import com.ss.android.lark.store.service.IStoreService;
import com.ss.android.lark.store.service.StoreContext;
import com.ss.android.lark.tenant.service.ITenantModule;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.lark.translate.service.ITranslateModule;
import com.ss.android.lark.translate.service.ITranslateService;
import com.ss.android.lark.upload.service.IUploadModule;
import com.ss.android.lark.upload.service.IUploadService;
import com.ss.android.lark.utils.BuildUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.videochat.service.IVideoChatService;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;

public class ImSdkInit {

    private static int defaultAppId = 10001;
    /**
     * These static lookups run once, when the class is first initialized, so a later change in
     * LarkModuleManager is not seen by them.
     */
    private static ILoginService loginService = LarkModuleManager.getModule(ILoginModule.class).getLoginService();
    private static IPushService pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    private static IStoreService storeService = LarkModuleManager.getModule(IStoreModule.class).getStoreService();
    /**
     * Unlike the static services above, this one is looked up once per instance.
     */
    private IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();

    /**
     * 获取设备ID后再初始化SDK
     */
    public void initSdkAfterDeviceId(final Context context, final int envType, final String langCode) {
        // Hooks are installed before the fetch; initSdk installs them again, so they are in place
        // on both entry paths.
        initSdkDependencies();
        // initSdk runs only from the success callback. On error the SDK is left uninitialized, and
        // the only trace is a log line with the ErrorResult.
        deviceIdService.fetchDeviceId(context, new IGetDataCallback<DeviceId>() {
            @Override
            public void onSuccess(DeviceId deviceId) {
                initSdk(context, deviceId.getDeviceId(), envType, langCode);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("ImSdkInit", "fetchDeviceId failed, sdk not initialized: " + errorResult);
            }
        });
    }

    /**
     * Order of work: SDK hooks and error handler first, then the StoreContext and
     * storeService.init, then the init_push milestone, service registration and the listener
     * notification. So every service below is started only after the store has been initialized.
     * The user ID is read from the account manager at call time.
     */
    public void initSdk(final Context context, final String deviceId, final int envType, final String langCode) {
        String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        initSdkDependencies();
        // Returns true for every sequence ID and error code and takes no other action.
        SdkSender.setErrorHandler(new SdkSender.IErrorHandle() {
            @Override
            public boolean handleError(int cliSeqId, String errorCode) {
                return true;
            }
        });

        int envValue = toEnvType(envType);
        String ua = BuildUtils.getLarkUserAgent(context, null);
        // The builder gathers everything the store receives: context, user ID, mapped environment
        // value, language code, device ID, user agent, and the database and journal paths from
        // FileUtil.
        StoreContext storeContext = new StoreContext.Builder()
                .setContext(context)
                .setUserId(userId)
                .setEnvType(envValue)
                .setLangCode(langCode)
                .setDeviceId(deviceId)
                .setUserAgent(ua)
                .setDbPath(FileUtil.getDbPath(context))
                .setJournalDirPath(FileUtil.getJournalDirPath(context))
                .setAccountChangedListener(accountChanged -> {
                    // Acts only when accountChanged is false: it resets the login account and
                    // clears the feed data. A true value does nothing here.
                    if (!accountChanged) {
                        loginService.resetAccount();
                        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
                    }
                }).build();

        storeService.init(context, storeContext);
        noOp();
        // The milestone is sent before push listeners are registered, and PerfBoostDispatcher
        // listeners are notified only after registerServices returns.
        PerfBoostDispatcher.notifyMileStone("init_push");
        registerServices();
        PerfBoostDispatcher.notifyListeners();
    }

    /**
     * Maps app environment codes to SDK EnvType values: 1 to ONLINE, 3 to STAGING and 4 to
     * PRE_RELEASE. Any other code, including 0 or 2, falls back to ONLINE. For example,
     * toEnvType(3) returns STAGING's value and toEnvType(2) returns ONLINE's.
     */
    private int toEnvType(int envType) {
        int sdkEnvType;
        switch (envType) {
            case 1: // ONLINE
                sdkEnvType = InitSDKRequest.EnvType.ONLINE.getValue();
                break;

            case 3: // STAGING
                sdkEnvType = InitSDKRequest.EnvType.STAGING.getValue();
                break;
            case 4: // PRE_RELEASE
                sdkEnvType=InitSDKRequest.EnvType.PRE_RELEASE.getValue();
                break;
            default: // ONLINE
                sdkEnvType = InitSDKRequest.EnvType.ONLINE.getValue();
                break;
        }
        return sdkEnvType;
    }

    /**
     * Adds a listener for one command name on the shared static push service. Because it is
     * static, it can be called without an ImSdkInit instance.
     */
    public static void registerPushListener(String cmdName, IPushListener pushListener) {
        pushService.addListener(cmdName, pushListener);
    }

    public static void registerOfflinePushListener(IPushOfflineLastExecutedListener listener) {
        pushService.setOfflineLastExecutedListener(listener);
    }

    /**
     * Installs the push filter, then looks up every feature service before calling any of them. If
     * a lookup yields null, the NullPointerException raised when it is dereferenced stops the
     * method before any of the service calls below have run.
     */
    public void registerServices() {
        // The strategy is checked once per command. It lets a command through only if the push
        // service has a listener for it. If the service lookup returns null, it logs an error and
        // lets every command through, so pushes are not lost.
        PushDispatcher.getInstance().setPushStrategy(new PushDispatcher.IPushStrategy() {
            @Override
            public boolean shouldPush(String cmd) {
                // Looked up again on each call, shadowing the static field, so the filter always
                // uses the module's current push service.
                IPushService pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
                if (pushService == null) {
                    Log.e("ImSdkInit", new RuntimeException("setPushStrategy get pushService is empty"), true);
                    return true;
                }
                return pushService.hasListener(cmd);
            }
        });

        ICalendarService calendarService = LarkModuleManager.getModule(ICalendarModule.class).getCalendarService();
        IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
        IContactService contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
        IDeviceService deviceService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceService();
        IDingService dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();
        IDocService docService = LarkModuleManager.getModule(IDocModule.class).getDocService();
        IDownloadService downloadService = LarkModuleManager.getModule(IDownloadModule.class).getDownloadService();
        IDriveService driveService = LarkModuleManager.getModule(IDriveModule.class).getDriveService();
        IFeedService feedService = LarkModuleManager.getModule(IFeedModule.class).getFeedService();
        IShortcutService iShortcutService = LarkModuleManager.getModule(IFeedModule.class).getShortcutService();
        IResourceService resourceService = LarkModuleManager.getModule(IResourceModule.class).getResourceService();
        IStickerService stickerService = LarkModuleManager.getModule(IStickerModule.class).getStickerService();
        ITranslateService translateService = LarkModuleManager.getModule(ITranslateModule.class).getTranslateService();
        IUploadService uploadService = LarkModuleManager.getModule(IUploadModule.class).getUploadService();
        IVideoChatService videoChatService = LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService();
        IVoIpModule voipDep = LarkModuleManager.getModule(IVoIpModule.class);
        IWschannelService wschannelService = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
        IFeatureGatingService featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
        IAppCenterService appCenterService = LarkModuleManager.getModule(IAppCenterModule.class).getAppCenterService();
        IGuideModule guideModule = LarkModuleManager.getModule(IGuideModule.class);
        ITenantService tenantService = LarkModuleManager.getModule(ITenantModule.class).getTenantService();
        IRustTrackService rustTrackService = LarkModuleManager.getModule(IRustTrackModule.class).getRustTrackService();

        // The calls run in this fixed order and do different kinds of work. Most register push
        // handlers, some sync chats and chatters, others clear caches and devices, cancel all
        // downloads or end the video chat, and the ws channel connects. All of this repeats each
        // time initSdk runs.
        calendarService.registerPush();
        chatService.syncAll();
        chatterService.syncChatters();
        messageService.clearMessageCache();
        contactService.clearData();
        deviceService.clearDevices();
        dingService.registerPush();
        docService.refresh();
        downloadService.cancelAll();
        driveService.registerPushListeners();
        feedService.registerPush();
        iShortcutService.registerPush();
        resourceService.registerPush();
        stickerService.registerPush();
        translateService.registerPush();
        uploadService.registerPush();
        videoChatService.endVideoChat();
        voipDep.registerPush();
        wschannelService.connect();
        featureGatingService.startPush();
        appCenterService.start();
        guideModule.registerPush();
        rustTrackService.registerPush();
        tenantService.registerPush();
    }

    /**
     * Installs two hooks into the SDK. One is a logger that forwards each of the four levels to
     * the app Log, with tag and message unchanged. The other is a dependency whose getName returns
     * the current user ID.
     */
    public void initSdkDependencies() {
        SdkDependency.setLogDependency(new ISdkLogDependency() {
            @Override
            public void logError(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void logInfo(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void logDebug(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void logWarn(String tag, String msg) {
                Log.w(tag, msg);
            }
        });

        SdkDependency.setDependency(new ISdkDependency() {

            @Override
            public String getName() {
                // Resolved on every call, so it returns the user logged in at that moment. With no
                // login module it logs an error and returns null.
                ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
                if (loginModule != null) {
                    return loginModule.getAccountManager().getUserId();
                } else {
                    Log.e("SdkDependency getUserId get module loginModule is null");
                    return null;
                }
            }
        });
    }

    private static void noOp() {
    }
}
