/*
 * Turns session-expired pushes into a logout and a new sign-in. The singleton registers itself for
 * push annotations and the event bus when it is built. A push payload becomes a
 * SessionExpiredEvent, which is handled on the main thread. If the user is logged in and not on
 * the login screen, it logs out at once, or for reason 4 shows a dialog first. setContext must be
 * called before events arrive, and resetCount re-arms the push handling.
 */
package com.ss.android.lark.app.init;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.R;
import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.ding.helper.FloatDialogHelper;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.event.LoginStatusChangedEvent;
import com.ss.android.lark.event.SessionExpiredEvent;
import com.ss.android.lark.login.SigninListener;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.sdk.Log;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.DataCleanUtil;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.ProcessUtil;
import com.ss.android.util.UIUtils;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionExpiredProcessor {

    private Context context;
    private IAccountManager accountManager;
    private IAppStateService appStateService;
    /**
     * Counts pushes since the last reset. Only the push that finds it at zero raises an event.
     */
    private AtomicInteger expiredCount;

    private SessionExpiredProcessor() {
        // Registration happens once, inside the constructor that the holder runs, so there is a
        // single subscriber per process.
        new PushAnnotationCollector(this).registerAnnotatedListeners();
        EventBus.getDefault().register(this);
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
        expiredCount = new AtomicInteger(0);
    }

    /**
     * After this, the next push raises a SessionExpiredEvent again.
     */
    public void resetCount() {
        expiredCount.set(0);
    }

    static final class HOLDER {
        private static final SessionExpiredProcessor INSTANCE = new SessionExpiredProcessor();

        private HOLDER() {
        }
    }

    public static SessionExpiredProcessor getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Until this is set, onSessionExpiredEvent logs an error and drops every event.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Push("pushSessionExpired")
    public void onPushSessionExpired(JSONObject e) {
        if (e == null) {
            return;
        }
        // The payload must hold the enum object itself under this key, since it is cast directly.
        IDriveService.SessionExpiredReason reason = (IDriveService.SessionExpiredReason) e.get("params_push_session_expired_reason");
        boolean flag = e.getBoolean("params_push_should_clear_local_storage");
        String message = e.getString("params_push_session_expired_message");
        //只有第一个包情况触发
        if (expiredCount.get() == 0) {
            EventBus.getDefault().trigger(new SessionExpiredEvent(reason.getNumber(), flag, message));
        }
        // The count grows on every push. Later pushes only raise it until resetCount sets it back
        // to zero.
        expiredCount.incrementAndGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionExpiredEvent(SessionExpiredEvent event) {

        if (context == null) {
            Log.e("SessionExpiredProcessor", "SessionExpiredProcessor not init!");
            return;
        }
        if (event == null) {
            Log.e("SessionExpiredProcessor", "SessionExpiredProcessor event is null");
            return;
        }

        Log.e("SessionExpiredProcessor", "onSessionExpiredEvent!!!! in process " + ProcessUtil.getProcessName(context));
        // Events are dropped while the login screen is on top or when no user is logged in.
        if (!isSessionExpirable()) return;
        // Only reason 4 waits for the user. Example: reason 4 shows a dialog with the event detail
        // and a confirm button, and logout runs when the dialog is dismissed. Reason 2 logs out
        // immediately.
        if (event.getReason() != 4) {
            handleExpiredSession(event);
            return;
        }
        showExpiredDialog(event);
    }


    private void showExpiredDialog(final SessionExpiredEvent event) {
        // The dialog is attached to whichever activity the app-state service reports as topmost.
        DialogUtils.generateSingleButtonDialog(appStateService.getTopActivity(), event.getDetail(), UIUtils.getString(context, R.string.Lark_Legacy_PickerConfirm))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        handleExpiredSession(event);
                    }
                });

    }

    /**
     * Being on the login activity counts as not expirable, so sign-in is not restarted from there.
     */
    private boolean isSessionExpirable() {
        if (appStateService.getTopActivity() instanceof SuiteLoginActivity) {
            return false;
        }
        return accountManager.isLoggedIn();
    }

    private void handleExpiredSession(final SessionExpiredEvent event) {
        // The reason is saved to global preferences before anything else is torn down.
        GlobalSP.getInstance().putInt("SessionExpiredEventReason", event.getReason());
        // Listeners hear about the logged-out state before dialogs close and logout runs.
        EventBus.getDefault().trigger(new LoginStatusChangedEvent(false));
        FloatDialogHelper.getInstance().dismissAll();
        // Clearing is only scheduled. A true result means it was requested, not that it has
        // finished.
        final boolean cleanLocalDataResult = clearLocalDataIfNeeded(event);

        LarkModuleManager.getModule(ILoginModule.class).getLogin().logout(context);
        final SigninListener signinListener = new SigninListener(context);
        // When local data was cleared, sign-in is reset. Otherwise a normal sign-in starts, with
        // the same listener in both cases.
        if (cleanLocalDataResult) {
            SigninManager.getInstance().resetAndLogin(context, signinListener);
        } else {
            SigninManager.getInstance().signIn(context, signinListener);
        }

        // Notifications are cancelled last, after sign-in has been started.
        NotificationUtil.inst(context).cancelAll();
    }

    private boolean clearLocalDataIfNeeded(SessionExpiredEvent event) {

        if (event.isFlag()) {
            // The wipe runs on the IO scheduler, so handleExpiredSession continues before user
            // prefs and caches are cleared.
            RxScheduledExecutor.justInIO(new Runnable() {
                @Override
                public void run() {
                    UserSP.getInstance().clear();
                    clearProfileCache();
                    DataCleanUtil.cleanAppCache(context);
                    DataCleanUtil.cleanUserCache(context);
                    DataCleanUtil.cleanRustImageCache(context);
                }

                /**
                 * 清空Profile必要的缓存
                 */
                private void clearProfileCache() {
                    // Each listed key is blanked to an empty string rather than removed from
                    // global preferences.
                    final String[] keys = new String[]{"key_profile"};
                    LarkModuleManager.getModule(IChatModule.class).getChatterService().clearChatterCache();
                    for (String key : keys) {
                        GlobalSP.getInstance().putString(key, "");
                    }
                }
            });

            return true;
        }
        return false;
    }

}
