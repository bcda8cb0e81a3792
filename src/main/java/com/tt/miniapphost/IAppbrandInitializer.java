/*
 * Contract the host application implements to configure the mini app runtime. init receives the
 * application, the host app id and a debug flag, and the other methods hand over listeners,
 * factories and settings. Getters marked @Nullable may return null, while methods marked @NonNull
 * must always return an object.
 */
package com.tt.miniapphost;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.excitingvideo.IAdEventListener;
import com.ss.android.excitingvideo.IDownloadListener;
import com.ss.android.excitingvideo.IImageLoadFactory;
import com.ss.android.excitingvideo.INetworkListener;
import com.ss.android.excitingvideo.IOpenWebListener;
import com.tt.miniapphost.download.IDownloadInterface;
import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.host.IHostDepend;
import com.tt.miniapphost.host_bridge.CrossProcessHelper;
import com.tt.miniapphost.titlemenu.ITitleMenuItem;

import java.util.List;

public interface IAppbrandInitializer {
    /**
     小程序配置初始化
     *
     @param context 应用全局Context
     @param appId 宿主appId
     @param isDebug 是否调试模式
     */
    void init(Application context, String appId, boolean isDebug);

    /**
     * 获取是否调试模式
     *
     * @return false 非调试模式
     */
    boolean isDebug();

    /**
     * Callers must check for null before using any of these listeners.
     */
    @Nullable
    IOpenWebListener getIOpenWebListener();

    @Nullable
    IDownloadListener getIDownloadListener();

    @Nullable
    INetworkListener getINetworkListener();

    @Nullable
    IAdEventListener getIAdEventListener();

    @Nullable
    IImageLoadFactory getIImageLoadFactory();

    @NonNull
    IHostDepend createHostDepend();

    @NonNull
    AppBrandLogger.ILogger createLogger();

    @NonNull
    NetManager.INetWrapper createNetWrapper();

    ExtApiHandlerCreator createExtHandler();

    ExtNativeViewCreator createNativeView();

    @NonNull
    TmaInitParams createInitParams();

    AppbrandPackage createAppbrandPackage();

    /**
     * Returns lists of handlers and title menu items. No annotation states whether null or an
     * empty list is allowed.
     */
    List<CrossProcessHelper.HostDataHandler> createHostDataHandlers();

    List<ITitleMenuItem> createTitleMenuItems();

    @Nullable
    IDownloadInterface getIDownloadInterface();
}
