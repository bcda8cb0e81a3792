/*
 * Answers WebView geolocation prompts for a BrowserFragment held through a weak reference. A
 * missing or inactive fragment means denial; a prompt from the same origin as the last answer
 * reuses that answer; otherwise a confirm dialog asks the user, and on confirm the runtime
 * ACCESS_FINE_LOCATION permission is checked or requested. Only the most recent origin and its
 * result are remembered, and resetPermission forgets them. Every callback.invoke passes
 * retain=false, so WebView keeps no decision of its own.
 */
package com.ss.android.lark.larkweb.handlers;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;

import com.ss.android.lark.larkweb.BrowserFragment;
import com.ss.android.lark.module.R;
import com.ss.android.lark.permission.rxPermission.RxPermissions;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.util.UIUtils;

import java.lang.ref.WeakReference;

public class GelocationPermissionHandler implements IGelocationPermissionHandler {
    /**
     * Held weakly so this handler does not keep the fragment alive.
     */
    private WeakReference<BrowserFragment> fragmentRef;
    /**
     * The single remembered answer; answering a prompt from another origin replaces it.
     */
    private PermissionItem lastPermission;

    public GelocationPermissionHandler(BrowserFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void showGeolocationPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        if (fragmentRef == null || fragmentRef.get() == null) {
            callback.invoke(origin, false, false);
            return;
        }

        final BrowserFragment frg = fragmentRef.get();
        if (!frg.isActive()) {
            callback.invoke(origin, false, false);
            return;
        }


        final FragmentActivity ctx = frg.getActivity();
        final String message = UIHelper.mustacheFormat(R.string.Lark_Legacy_BrowserLocationAuthMessage, "baseurl", origin);

        // If the last answer for this origin was a denial, further prompts from it are denied
        // without a dialog until resetPermission is called.
        if (isPermissionRemembered(origin)) {
            callback.invoke(origin, lastPermission.granted, false);
            return;
        }

        DialogUtils.generateWhiteNormalDialog(ctx,
                UIUtils.getString(ctx, R.string.Lark_Legacy_BrowserLocationAuthTitle),
                message,
                UIUtils.getString(ctx, R.string.Lark_Legacy_PhoneAlertDialogConfirm),
                UIUtils.getString(ctx, R.string.Lark_Legacy_PhoneAlertDialogCancel),
                (dialog, which) -> {
                    final RxPermissions rxPermissions = new RxPermissions(frg.getActivity());
                    if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        callback.invoke(origin, true, false);
                        lastPermission = new PermissionItem(origin, true);
                    } else {
                        // The user's confirm alone does not grant; the system permission result
                        // decides, and it is remembered only once it arrives.
                        rxPermissions.request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).subscribe(granted -> {
                            callback.invoke(origin, granted, false);
                            lastPermission = new PermissionItem(origin, granted);
                        });
                    }
                },
                (dialog, which) -> {
                    // A cancel is remembered as a denial for this origin.
                    callback.invoke(origin, false, false);
                    lastPermission = new PermissionItem(origin, false);
                });
    }

    @Override
    public void release() {

    }

    public void resetPermission() {
        lastPermission = null;
    }

    /**
     * An empty or null origin never matches, so it always gets the dialog.
     */
    private boolean isPermissionRemembered(String origin) {
        if (TextUtils.isEmpty(origin) || lastPermission == null) {
            return false;
        }
        return origin.equals(lastPermission.origin);
    }

    class PermissionItem {
        private String origin;
        private boolean granted;

        public PermissionItem(String origin, boolean granted) {
            this.origin = origin;
            this.granted = granted;
        }
    }
}
