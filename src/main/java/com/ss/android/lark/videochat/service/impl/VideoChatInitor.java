/*
 * Connects the video chat component to the host app in two stages. initBaseVideoChat gives
 * VideoChatManager the app context, plus adapters that forward common abilities, statistics,
 * logging, language, action commands, resource loading and permissions to host services.
 * initVideoChat later loads the current user on a background thread and serializes it to JSON. On
 * the main thread it passes that JSON to setupVideoChat, which initializes VideoChatManager and,
 * in the main process only, starts crash monitoring, NTP sync and feedback-reason fetching. The
 * shared initialized flag is set only at the end of setupVideoChat, and once set it makes later
 * init calls return early.
 */
package com.ss.android.lark.videochat.service.impl;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetFeedbackReasonsRequest;
import com.bytedance.lark.pb.GetFeedbackReasonsResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.language.service.IOnLanguageChangeListener;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.resource.service.IResourceService;
import com.ss.android.lark.resource.service.Resource;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.utils.AppPermission;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.EncryptUtils;
import com.ss.android.util.ProcessUtil;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.common.ILarkResourceFetcher;
import com.ss.android.vc.common.IVideoChatPermission;
import com.ss.android.vc.common.PermissionCallBack;
import com.ss.android.vc.entity.FeedbackReasons;
import com.ss.android.vc.feedback.FeedbackDialog;
import com.ss.android.vc.language.IVideoChatLanguage;
import com.ss.android.vc.logger.IVideoChatLogger;
import com.ss.android.vc.statistics.IVideoChatStatistics;
import com.ss.android.vc.statistics.monitor.MeetingErrorMonitor;
import com.ss.android.vc.utils.image.LarkResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Video Chat component initializer
 */
public class VideoChatInitor {
    private final static String TAG = VideoChatInitor.class.getSimpleName();
    @BindModule(module = ISettingModule.class) INtpService ntpService;
    @BindModule(module = IChatModule.class) IChatterService chatterService;
    @BindModule(module = IResourceModule.class) IResourceService resourceService;
    @BindModule(module = ILanguageModule.class) ILanguageSettingService languageSettingService;

    /**
     * Becomes true only when setupVideoChat finishes. Both initVideoChat and setupVideoChat check
     * it to skip repeat work, and setInitialized can reset it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Binding runs in the constructor so the service fields are assigned before any init method
     * reads them.
     */
    VideoChatInitor() {
        ModuleBinder.bindAll(this);
    }

    /**
     * Reports through callback in every case: TRUE when already initialized or when setup
     * completes, and null (still through onSuccess, never onError) when no current user exists. On
     * the already-initialized path the callback fires before this method returns; otherwise it
     * fires later, from onPostExecute.
     */
    void initVideoChat(final Context context, final IGetDataCallback<Boolean> callback) {
        if (initialized.get()) {
            VCLog.info(TAG, "[initVideoChat] has inited");
            if (callback != null) {
                callback.onSuccess(Boolean.TRUE);
            }
            return;
        }
        VCLog.info(TAG, "[initVideoChat] init now");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return loadUserInfo(voids);
            }

            @Override
            protected void onPostExecute(String s) {
                onUserInfoLoaded(s);
            }

            // Returns null when there is no current user, so onUserInfoLoaded treats setup as not
            // ready. Otherwise the whole Chatter is serialized with fastjson, and only an
            // encrypted form of its id is logged.
            protected String loadUserInfo(Void... voids) {
                Chatter selfChatter = chatterService.getCurrentUser();
                if (selfChatter == null) {
                    return null;
                }
                VCLog.info(TAG, "[initVideoChat] uuid: " + EncryptUtils.encrypt(selfChatter.getId()));
                return JSONObject.toJSONString(selfChatter);
            }

            protected void onUserInfoLoaded(String userInfo) {
                // isEmpty covers both the null from loadUserInfo and an empty string. In either
                // case setup is skipped and the flag stays false, so a later initVideoChat tries
                // again.
                if (TextUtils.isEmpty(userInfo)) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

                setupVideoChat(context, userInfo);
                if (callback != null) {
                    callback.onSuccess(Boolean.TRUE);
                }
            }
        }.execute();
    }

    /**
     * Checks the flag itself as well, since this method is package-visible and may be reached
     * without initVideoChat's check.
     */
    void setupVideoChat(Context context, String userInfo) {

        if (initialized.get()) {
            VCLog.info(TAG, "[setupVideoChat] has inited");
            return;
        }

        VCLog.info(TAG, "[setupVideoChat] start");
        // VideoChatManager is initialized with the user JSON in every process; only the steps
        // below are limited to the main process.
        VideoChatManager.getInstance().init(context, userInfo);

        //只有在主进程中调用
        if (ProcessUtil.isMainProcess(context)) {
            MeetingErrorMonitor.sendMeetingCrashMonitor();
            // 同步NTP时间
            ntpService.syncTime();
            //反馈中的问题原因拉取
            setupFeedbackReasons();
            //语言改变后，问题原因重新拉取
            languageSettingService.registerLanguageChangeListener(new IOnLanguageChangeListener() {
                @Override
                public void onLanguageChanged(Locale locale, Locale locale1) {
                    setupFeedbackReasons();
                }
            });
        }
        // Set last, after all setup steps. The language listener is registered on each full pass
        // through this method, so clearing the flag and setting up again adds another listener.
        initialized.set(true);
    }

    /**
     * Installs the context and host adapters without reading or changing the initialized flag, so
     * it works independently of user setup. The app context is handed over before the adapters,
     * and the common-ability adapter is built from the same context.
     */
    void initBaseVideoChat(Context context) {
        VCLog.info(TAG, "[initBaseVideoChat]");
        VideoChatManager.getInstance().initAppContext(context);
        setupCommonAbility(context);
        setupStatistics();
        setupLogger();
        setupLanguage();
        setupActionCallback();
        setupResourceFetcher();
        setupAppPermission();
    }

    private void setupActionCallback() {
        VideoChatManager.getInstance().setActionCallback(new VideoChatCmdDispatcher());
    }

    private void setupResourceFetcher() {
        VideoChatManager.getInstance().setLarkResourceFetcher(new ILarkResourceFetcher() {
            @Override
            public Map getResourceMap(String key, int errorResId, int defaultResId, int size, boolean gif) {
                Map<String, Resource> res = resourceService.getResources(key, errorResId, FileUtil.getRustCacheImagePath(CommonConstants.getAppContext()), defaultResId, size, gif);
                Map<String, LarkResource> returnRes = new HashMap<>();
                if (!CollectionUtils.isEmpty(res)) {
                    for (Resource resource: res.values()) {
                        returnRes.put(resource.getKey(), new LarkResource(resource.getKey(), resource.getPath()));
                    }
                }
                return returnRes;
            }
        });
    }

    private void setupAppPermission() {
        VideoChatManager.getInstance().setAppPermission(new IVideoChatPermission() {
            @Override
            public void checkAudioPermission(Activity context, final com.ss.android.vc.common.PermissionCallBack callBack) {
                AppPermission.checkAudioPermission(context, new AppPermission.PermissionResult() {
                    @Override
                    public void permissionGranted(boolean isGranted) {
                        if (callBack != null) {
                            callBack.permissionGranted(isGranted);
                        }
                    }
                });
            }

            @Override
            public void checkCameraPermission(Activity context, final com.ss.android.vc.common.PermissionCallBack callBack) {
                AppPermission.checkCameraPermission(context, new AppPermission.PermissionResult() {
                    @Override
                    public void permissionGranted(boolean isGranted) {
                        if (callBack != null) {
                            callBack.permissionGranted(isGranted);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends an empty GET_FEEDBACK_REASONS request. The parser turns the response bytes into
     * FeedbackReasons, and onSuccess hands them to the FeedbackDialog singleton. Runs at
     * main-process setup and again after every language change.
     */
    private void setupFeedbackReasons() {
        VCLog.info(TAG, "[initForFeedback] start ");
        GetFeedbackReasonsRequest.Builder builder = new GetFeedbackReasonsRequest.Builder();
        SdkSender.sendRequest(Command.GET_FEEDBACK_REASONS, builder, new IGetDataCallback<FeedbackReasons>() {
            @Override
            public void onSuccess(FeedbackReasons result) {
                VCLog.info(TAG, "[initForFeedback] [onSuccess] " + result);
                FeedbackDialog.getInstance().setFeedbackReasons(result);
            }
            @Override
            public void onError(ErrorResult errorResult) {
                // Failures are only logged, so FeedbackDialog is left with whatever reasons it was
                // last given.
                VCLog.info(TAG, "[initForFeedback] [onError] " + errorResult.toString());
            }
        }, new SdkSender.IParser<FeedbackReasons>() {
            @Override
            public FeedbackReasons parse(byte[] bytes) throws IOException {
                FeedbackReasons result = new FeedbackReasons();
                GetFeedbackReasonsResponse response = GetFeedbackReasonsResponse.ADAPTER.decode(bytes);
                VCLog.info(TAG, "[initForFeedback] [parse] " + response.toString());
                // A missing or empty item list yields an empty FeedbackReasons, which onSuccess
                // still passes to FeedbackDialog.
                if (response.items == null || response.items.size() <= 0) {
                    return result;
                }

                List<GetFeedbackReasonsResponse.FeedbackReasonItem> items = response.items;
                // Each response item becomes one reason built from its subkey and message, in
                // response order. For example, three items give three reasonItems.
                for(GetFeedbackReasonsResponse.FeedbackReasonItem item: items) {
                    FeedbackReasons.FeedbackReasonItem singleItem = new FeedbackReasons.FeedbackReasonItem(item.subkey, item.message);
                    result.reasonItems.add(singleItem);
                }
                return result;
            }
        });
    }

    private void setupStatistics() {
        // Every method forwards its arguments unchanged to the matching static method of
        // VideoConferenceStatistics.
        VideoChatManager.getInstance().setStatistics(new IVideoChatStatistics() {
            @Override
            public void sendEvent(String key, org.json.JSONObject params) {
                VideoConferenceStatistics.sendEvent(key, params);
            }

            @Override
            public void sendEvent(String key) {
                VideoConferenceStatistics.sendEvent(key);
            }

            @Override
            public void monitorCommonLog(String service, org.json.JSONObject logInfo) {
                VideoConferenceStatistics.monitorCommonLog(service, logInfo);
            }

            @Override
            public void monitorStatusRate(String service, int success, org.json.JSONObject logInfo) {
                VideoConferenceStatistics.monitorStatusRate(service, success, logInfo);
            }

            @Override
            public void monitorDuration(String service, org.json.JSONObject logInfo, org.json.JSONObject metricInfo) {
                VideoConferenceStatistics.monitorDuration(service, logInfo, metricInfo);
            }

            @Override
            public void monitorStatusAndDuration(String service, int success, org.json.JSONObject logInfo, org.json.JSONObject metricInfo) {
                VideoConferenceStatistics.monitorStatusAndDuration(service, success, logInfo, metricInfo);
            }
        });
    }

    private void setupLogger() {
        // Each level maps to the same level of the host Log, keeping the caller's tag and
        // throwable.
        VideoChatManager.getInstance().setLogger(new com.ss.android.vc.logger.IVideoChatLogger() {
            @Override
            public void v(String tag, String msg) {
                Log.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                Log.e(tag, msg, throwable);
            }
        });
    }

    private void setupLanguage() {
        VideoChatManager.getInstance().setLanguage(new IVideoChatLanguage() {
            @Override
            public Locale getLanguageSetting() {
                // The locale is read on every call rather than cached, so VideoChatManager sees
                // language changes without being given a new adapter.
                return languageSettingService.getCurrentLocale();
            }
        });
    }

    private void setupCommonAbility(final Context context) {
        VideoChatManager.getInstance().setCommonAbility(new VideoChatCommonCallback(context));
    }

    boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Clearing the flag makes the next initVideoChat run the full setup again. Setting it makes
     * later init calls return immediately without loading the user.
     */
    void setInitialized(boolean initialized) {
        this.initialized.set(initialized);
    }

}
