/*
 * Implements IAppCenter by delegating to the AppCenter library. Building the tab page first
 * initializes the library with a fetcher for this context and routes its logging to the app's Log.
 * Release and account changes are passed straight to the library, and recent-app feedback goes out
 * as an SDK request. Account listeners are the keys of a concurrent map and are notified before
 * the library hears of the change.
 */
package com.ss.android.lark.appcenter.wrapper.impl;

import android.content.Context;

import com.bytedance.lark.pb.AppType;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.FeedbackRecentAppRequest;
import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appcenter.wrapper.IAppCenter;
import com.ss.android.lark.appcenter.wrapper.impl.fetcher.AppCenterFetcher;
import com.ss.android.lark.appcenter.wrapper.impl.view.AppCenterTabPageSpec;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.sdk.SdkSender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppCenterImpl implements IAppCenter {

    /**
     * A concurrent map lets onAccountInfoChanged iterate the keys while other threads add or
     * remove listeners.
     */
    private Map<OnAccountChangeListener, Integer> accountChangeListeners = new ConcurrentHashMap<>();

    @Override
    public TabPageSpec createTabPageSpec(Context context, IMenuController menuController) {
        // Each call initializes the library again with a new fetcher bound to the given context,
        // before the tab page spec is created.
        AppCenter.init(context, new AppCenterFetcher(context));
        // Each library log level maps to the Log call of the same level.
        AppCenter.setLogger(new Logger.ILogger() {
            @Override
            public void debug(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
        return new AppCenterTabPageSpec(context, menuController);
    }

    @Override
    public void fetchRecentApps(String predictNumber, int compatibility, IGetDataCallback<String> callback) {
        // predictNumber is sent as the app id, and compatibility is turned into an AppType by its
        // numeric value.
        FeedbackRecentAppRequest.Builder builder = new FeedbackRecentAppRequest.Builder()
                .app_id(predictNumber)
                .app_type(AppType.fromValue(compatibility));
        // The parser ignores the reply bytes, so on success the callback always receives an empty
        // string.
        SdkSender.sendRequest(Command.FEEDBACK_RECENT_APP, builder, callback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) {
                return "";
            }
        });
    }

    @Override
    public void release() {
        AppCenter.release();
    }

    @Override
    public void onAccountInfoChanged(LoginInfo loginInfo) {
        // Listeners run first and the library is told last, on the calling thread.
        for (OnAccountChangeListener listener : accountChangeListeners.keySet()) {
            if (null != listener) {
                listener.onAccountChanged();
            }
        }

        AppCenter.onAccountChanged();
    }

    @Override
    public String getTabName() {
        // A fixed name, independent of locale or account.
        return "AppCenterTabPageSpec";
    }

}
