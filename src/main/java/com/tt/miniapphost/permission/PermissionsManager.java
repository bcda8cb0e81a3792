/*
 * Keeps one shared list of outstanding requests. requestPermissionsIfNecessaryForResult answers at
 * once when nothing is missing. Otherwise it records the missing names with their action and asks
 * the activity. notifyPermissionsChange later matches the system's answer against that list. An
 * entry leaves the list when the answer names all of its permissions, or, on an empty answer, when
 * it is the latest entry. Its action is then called outside the lock, and onGranted is called only
 * if every one of its permissions came back granted.
 */
package com.tt.miniapphost.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asks the system for permissions the runtime needs and tells the waiting action once the
 * activity hands the answer back (notifyPermissionsChange).
 */
public class PermissionsManager {
    /**
     * Passed to requestPermissions; notifyPermissionsChange receives no code, so answers are
     * matched by permission names, not by this value.
     */
    private static final int REQUEST_CODE = 0x7a;
    private static final PermissionsManager INST = new PermissionsManager();
    /**
     * Guarded by the instance lock; requests add to it and answers drain it, oldest first.
     */
    private final List<Pending> pending = new ArrayList<>();

    private static class Pending {
        final String[] permissions;
        final PermissionsResultAction action;

        Pending(String[] permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }

    public static PermissionsManager getInstance() {
        return INST;
    }

    /** Grants at once what is held already; asks for the rest. Empty slots are skipped. */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                continue;
            }
            // A null activity denies only once a non-empty name is met; an array holding only
            // empty names still reaches onGranted below, even with a null activity.
            if (activity == null) {
                action.onDenied(permission);
                return;
            }
            // Below Android M nothing is added here, so every request is granted at once without
            // asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // Only the missing names are stored and asked for, so the answer is later matched against
        // these, not against the full array given.
        String[] asked = missing.toArray(new String[0]);
        synchronized (this) {
            pending.add(new Pending(asked, action));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(asked, REQUEST_CODE);
        }
    }

    /** The system's answer: each waiting action whose permissions are all answered is told. */
    public void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        List<Pending> done = new ArrayList<>();
        // An empty array is what comes back when the dialog is dismissed or when the request is
        // refused because another one is open.
        boolean cancelled = permissions.length == 0 || grantResults.length == 0;
        synchronized (this) {
            Iterator<Pending> iterator = pending.iterator();
            while (iterator.hasNext()) {
                Pending item = iterator.next();
                // An empty answer cancels only the latest request: the one dismissed, or a second
                // one refused while another is still open.
                if (cancelled ? !iterator.hasNext() : covers(permissions, item.permissions)) {
                    iterator.remove();
                    done.add(item);
                }
            }
        }
        // Actions run after the lock is released, so an action that starts a new request does so
        // with no lock held.
        for (Pending item : done) {
            String denied = null;
            for (String permission : item.permissions) {
                int index = indexOf(permissions, permission);
                // A name that is missing from the answer, or that has no result at its index,
                // counts as denied. After a cancel grantResults is empty, so the first stored name
                // is reported. Example: asked {CAMERA, RECORD_AUDIO} with results {GRANTED,
                // DENIED} gives onDenied(RECORD_AUDIO).
                if (index < 0 || index >= grantResults.length || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    denied = permission;
                    break;
                }
            }
            if (denied == null) {
                item.action.onGranted();
            } else {
                item.action.onDenied(denied);
            }
        }
    }

    /**
     * True when every asked name appears somewhere in the answer; extra answered names do not
     * matter.
     */
    private static boolean covers(String[] answered, String[] asked) {
        for (String permission : asked) {
            if (indexOf(answered, permission) < 0) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (TextUtils.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }
}
