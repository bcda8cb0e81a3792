package com.ss.android.vc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.vc.business.bytertc.single.VideoChatStateUiPoster;
import com.ss.android.vc.common.ILarkResourceFetcher;
import com.ss.android.vc.common.IVideoChatCommon;
import com.ss.android.vc.common.IVideoChatPermission;
import com.ss.android.vc.core.PushEventDispatcher;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatExtraInfo;
import com.ss.android.vc.language.IVideoChatLanguage;
import com.ss.android.vc.logger.IVideoChatLogger;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.IVideoChatActionCallback;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.statistics.IVideoChatStatistics;
import com.ss.android.vc.statistics.VideoChatStatistics;
import com.ss.android.vc.utils.PermissionUtils;

/**
 * Entry of the video chat component. The host installs its abilities (app context, common
 * functions, statistics, logger, language, action callback, resources, permissions), then
 * {@link #init} sets the signed-in user and starts the state engine. The host hands the
 * component its events with {@link #onPushEvent} (pushes, server answers, user actions), which the
 * push event dispatcher turns into state engine events; the component asks the host for work
 * through the action callback.
 */
public class VideoChatManager {
    private static final String TAG = "VideoChatManager";

    private static final class Holder {
        private static final VideoChatManager INSTANCE = new VideoChatManager();
    }

    public static VideoChatManager getInstance() {
        return Holder.INSTANCE;
    }

    private Context appContext;
    private IVideoChatCommon commonAbility;
    private IVideoChatStatistics statistics;
    private IVideoChatLanguage language;
    private IVideoChatActionCallback actionCallback;
    private ILarkResourceFetcher resourceFetcher;
    private IVideoChatPermission appPermission;
    private final PushEventDispatcher pushEventDispatcher = new PushEventDispatcher();
    private volatile boolean initialized;

    private VideoChatManager() {
    }

    /**
     * Keeps the app context and starts listening for the screens the state engine asks for
     * (VideoChatStateUiPoster), once.
     */
    public void initAppContext(Context context) {
        boolean first = appContext == null;
        appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (first && appContext != null) {
            VideoChatStateUiPoster.init(appContext);
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * userInfo is the signed-in chatter as JSON. The state engine is started once; a second init
     * only replaces the user.
     */
    public void init(Context context, String userInfo) {
        if (appContext == null) {
            initAppContext(context);
        }
        Logger.i(TAG, "[init]");
        VideoChatUserService.getInstance().assembleCurrentUser(userInfo);
        if (!initialized) {
            VideoChatStateEngine.getInstance().init(appContext);
            initialized = true;
        }
    }

    /**
     * Stops the state engine; the next init starts a fresh one.
     */
    public void unInit() {
        Logger.i(TAG, "[unInit]");
        if (initialized) {
            initialized = false;
            VideoChatStateEngine.getInstance().onTerminate();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * True while a call or meeting is calling, ringing or on the call.
     */
    public boolean isVideoChatOngoing() {
        return initialized && VideoChatStateEngine.getInstance().isVideoChatOngoing();
    }

    /**
     * Starts a call: the same as the host's event 100 with the call's parameters.
     */
    public void launchVideoChat(JSONObject params) {
        onPushEvent(100, params);
    }

    public void onPushEvent(int event, Object data) {
        if (!initialized) {
            Logger.e(TAG, "[onPushEvent] not initialized, event = " + event);
            return;
        }
        pushEventDispatcher.dispatch(event, data);
    }

    /**
     * A call or meeting as the server reports it now: the state engine moves by this user's
     * status in it.
     */
    public void updateVideoChat(VideoChat videoChat) {
        if (!initialized || videoChat == null) {
            Logger.e(TAG, "[updateVideoChat] not initialized or no videochat");
            return;
        }
        VideoChatStateEngine.getInstance().updateStatus(videoChat);
    }

    public void updateExtraInfo(VideoChatExtraInfo extraInfo) {
        if (!initialized) {
            return;
        }
        VideoChatStateEngine.getInstance().updateExtraInfo(extraInfo);
    }

    public void setCommonAbility(IVideoChatCommon commonAbility) {
        this.commonAbility = commonAbility;
    }

    public IVideoChatCommon getCommonAbility() {
        return commonAbility;
    }

    public void setStatistics(IVideoChatStatistics statistics) {
        this.statistics = statistics;
        VideoChatStatistics.setStatistics(statistics);
    }

    public IVideoChatStatistics getStatistics() {
        return statistics;
    }

    public void setLogger(IVideoChatLogger logger) {
        Logger.setLogger(logger);
    }

    public void setLanguage(IVideoChatLanguage language) {
        this.language = language;
    }

    public IVideoChatLanguage getLanguage() {
        return language;
    }

    public void setActionCallback(IVideoChatActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public IVideoChatActionCallback getActionCallback() {
        return actionCallback;
    }

    public void setLarkResourceFetcher(ILarkResourceFetcher resourceFetcher) {
        this.resourceFetcher = resourceFetcher;
    }

    public ILarkResourceFetcher getResourceFetcher() {
        return resourceFetcher;
    }

    /**
     * The host's permission asking, which the call screens then use (PermissionUtils).
     */
    public void setAppPermission(IVideoChatPermission appPermission) {
        this.appPermission = appPermission;
        PermissionUtils.setVideoChatPermission(appPermission);
    }

    public IVideoChatPermission getAppPermission() {
        return appPermission;
    }
}
