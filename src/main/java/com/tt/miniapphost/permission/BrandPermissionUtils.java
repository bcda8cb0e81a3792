/*
 * Keeps, per mini app, the user's answer for each of its own permission scopes in a private
 * SharedPreferences file, keyed by app id and scope. requestPermission answers from a stored grant
 * or refusal without asking. On a first ask it shows the host's permission dialog, or a plain
 * AlertDialog when the host gives none, and wraps the caller's callback so the user's answer is
 * stored before it is passed on. isGranted and setPermission read and write the same keys
 * directly.
 */
package com.tt.miniapphost.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.R;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONObject;

/**
 * The user's grants of the mini app's own permissions (user info, location, address, camera,
 * recording), kept per app: a scope asked for the first time is put to the user in the host's
 * dialog (or a plain one), and the answer is kept.
 */
public class BrandPermissionUtils {
    private static final String SP_NAME = "tma_brand_permission";

    /**
     * Each constant's scope string is both part of the storage key and the name reported on denial
     * and shown in the dialog.
     */
    public enum BrandPermission {
        USER_INFO("scope.userInfo"),
        LOCATION("scope.userLocation"),
        ADDRESS("scope.address"),
        CAMERA("scope.camera"),
        RECORD_AUDIO("scope.record");

        private final String scope;

        BrandPermission(String scope) {
            this.scope = scope;
        }

        public String getScope() {
            return scope;
        }
    }

    public abstract static class PermissionsResultAction {
        public abstract void onGranted();

        public abstract void onDenied(String permission);
    }

    private static SharedPreferences sp() {
        // Needs AppbrandContext's application context to be set before any permission call.
        return AppbrandContext.getInst().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String scope) {
        AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
        // Keys look like "tt123|scope.camera"; with no running app info the key is
        // "|scope.camera", one entry for every such call.
        return (appInfo != null ? appInfo.appId : "") + "|" + scope;
    }

    /** Whether the running app holds the permission. */
    public static boolean isGranted(BrandPermission permission) {
        // False both when the scope was refused and when it was never asked.
        return sp().getBoolean(key(permission.getScope()), false);
    }

    /** Keeps a grant (true) or a refusal (false) of the running app for a scope. */
    public static void setPermission(String scope, boolean granted) {
        // Takes the raw scope string, so any scope can be stored; the key belongs to the app
        // running at call time.
        sp().edit().putBoolean(key(scope), granted).apply();
    }

    public static void requestPermission(final Activity activity, final BrandPermission permission,
                                         final PermissionsResultAction action) {
        // The key is fixed now, so the answer is stored under the app that was running when the
        // request began.
        final String storeKey = key(permission.getScope());
        // A stored answer, grant or refusal, is replayed at once with no dialog; a refusal stays
        // until setPermission changes it.
        if (sp().contains(storeKey)) {
            if (sp().getBoolean(storeKey, false)) {
                action.onGranted();
            } else {
                action.onDenied(permission.getScope());
            }
            return;
        }
        // With no activity to show a dialog the request is denied but nothing is stored, so the
        // user is asked next time.
        if (activity == null) {
            action.onDenied(permission.getScope());
            return;
        }
        // Stores the user's answer before forwarding it, so later requests replay it.
        PermissionsResultAction keepAnswer = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                sp().edit().putBoolean(storeKey, true).apply();
                action.onGranted();
            }

            @Override
            public void onDenied(String denied) {
                sp().edit().putBoolean(storeKey, false).apply();
                action.onDenied(denied);
            }
        };
        // The host gets the storing callback too; a null dialog means the host showed none, and
        // the plain dialog is used instead.
        Dialog dialog = HostDependManager.getInst().getHostDepend() != null
                ? HostDependManager.getInst().getHostDepend().showPermissionDialog(activity, permission.getScope(), keepAnswer)
                : null;
        if (dialog == null) {
            showDefaultDialog(activity, permission, keepAnswer);
        }
    }

    private static void showDefaultDialog(Activity activity, final BrandPermission permission, final PermissionsResultAction action) {
        AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
        // Not cancelable, so the user must press one of the two buttons and the callback always
        // gets an answer; the message is filled with the app name, or "" when unknown, and the
        // scope.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tma_permission_request,
                        appInfo != null && appInfo.appName != null ? appInfo.appName : "", permission.getScope()))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.onGranted();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.onDenied(permission.getScope());
                    }
                })
                .show();
    }

    /** {"errMsg":"<api>:fail auth deny"} with the refused permission. */
    public static String makePermissionErrorMsg(String api, String permission) {
        // For api "getLocation" and permission "scope.userLocation" this yields
        // {"errMsg":"getLocation:fail auth deny","permission":"scope.userLocation"}; it answers ""
        // if building the JSON fails.
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", api + ":fail auth deny");
            result.put("permission", permission);
        } catch (Exception e) {
            return "";
        }
        return result.toString();
    }
}
