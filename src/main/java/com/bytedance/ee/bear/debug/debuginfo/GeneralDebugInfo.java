/*
 * Fills the general section of a debug preference screen. init sets each entry's summary from the
 * package manager and from services found in the service context, and starts an asynchronous
 * device id fetch behind a loading dialog. It also wires the reset entry to the doc debug service.
 * The dialog and the fetch's subscription are fields shared by the callbacks, handleBackPressed
 * and destroy, which disposes the fetch and closes the dialog. Entries absent from the screen are
 * skipped.
 */
package com.bytedance.ee.bear.debug.debuginfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocDebugService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.service.ServiceContext;

import io.reactivex.disposables.Disposable;

/**
 * The general section of the debug screen: the app's version, the device id, the network, the
 * signed-in user, and an entry that resets the open document.
 */
public class GeneralDebugInfo {
    static final String KEY_APP_VERSION = "debug_app_version";
    static final String KEY_DEVICE_ID = "debug_device_id";
    static final String KEY_NETWORK = "debug_network";
    static final String KEY_LOGIN_USER = "debug_login_user";
    static final String KEY_RESET_DOC = "debug_reset_doc";

    private final PreferenceScreen screen;
    private final Activity activity;
    private final ServiceContext serviceContext;
    private Disposable deviceIdDisposable;
    private LoadingDialog loadingDialog;

    public GeneralDebugInfo(PreferenceScreen screen, Activity activity, ServiceContext serviceContext) {
        this.screen = screen;
        this.activity = activity;
        this.serviceContext = serviceContext;
    }

    public void init() {
        setSummary(KEY_APP_VERSION, appVersion());

        ConnectionService connection = serviceContext.getService(ConnectionService.class);
        setSummary(KEY_NETWORK, connection == null ? "-" : describe(connection.getNetworkState()));

        AccountService accounts = serviceContext.getService(AccountService.class);
        // A missing service, no account or a signed-out account all show "-"; otherwise the
        // summary reads userId (tenantId).
        AccountService.Account account = accounts == null ? null : accounts.findLoginUserBlocked();
        setSummary(KEY_LOGIN_USER, account == null || !account.isLogin() ? "-" : account.userId + " (" + account.tenantId + ")");

        InfoProvideService info = serviceContext.getService(InfoProvideService.class);
        if (info == null) {
            setSummary(KEY_DEVICE_ID, "-");
        } else {
            // The dialog shows only while the device id is fetched; both the success and the error
            // callback dismiss it, and an error shows "-".
            loadingDialog = new LoadingDialog(activity, "");
            loadingDialog.show();
            deviceIdDisposable = info.fetchDeviceId().subscribe(id -> {
                setSummary(KEY_DEVICE_ID, id);
                dismissLoading();
            }, e -> {
                setSummary(KEY_DEVICE_ID, "-");
                dismissLoading();
            });
        }

        Preference reset = screen.findPreference(KEY_RESET_DOC);
        if (reset != null) {
            // The debug service is looked up on each click, and the listener returns true, marking
            // the click handled, even when none is found.
            reset.setOnPreferenceClickListener(preference -> {
                DocDebugService debugService = serviceContext.getService(DocDebugService.class);
                if (debugService != null) {
                    debugService.reset();
                }
                return true;
            });
        }
    }

    /**
     * A back press first closes the loading dialog, if one shows.
     */
    public boolean handleBackPressed() {
        // Back only closes the dialog; the subscription stays live and may still fill in the
        // device id later.
        if (loadingDialog != null) {
            dismissLoading();
            return true;
        }
        return false;
    }

    public void destroy() {
        if (deviceIdDisposable != null) {
            deviceIdDisposable.dispose();
        }
        dismissLoading();
    }

    private void dismissLoading() {
        // Clearing the field makes a second dismiss a no-op and lets handleBackPressed tell
        // whether a dialog is open.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private String appVersion() {
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Shows versionName with versionCode in parentheses, such as 1.2.0 (120), or "-" if
            // the package is not found.
            return pi.versionName + " (" + pi.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "-";
        }
    }

    private static String describe(ConnectionService.NetworkState state) {
        if (state == null || !state.isConnected()) {
            return "not connected";
        }
        // No state or no connection shows "not connected"; Wi-Fi shows "wifi", and any other
        // connection shows "mobile" with the state's type in parentheses.
        return state.isWifi() ? "wifi" : "mobile (" + state.getType() + ")";
    }

    private void setSummary(String key, String summary) {
        Preference preference = screen.findPreference(key);
        if (preference != null) {
            preference.setSummary(summary);
        }
    }
}
