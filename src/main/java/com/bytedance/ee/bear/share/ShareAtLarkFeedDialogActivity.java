/*
 * Extends the document share screen with a notification switch that is backed by a remote reminder
 * service, whose binder arrives in the launching intent. handleIntent reads the feed id and the
 * binder. Once the account loads, loadLoginUser checks that the binder is alive and the id is
 * non-empty, fetches the current remind state, registers for remote changes, and links a death
 * recipient that clears the binder-related fields. Flipping the switch calls copyLinkToClipboard,
 * which unregisters the change listener while setRemind is pending. The three static stubs hold
 * the activity weakly, so late remote calls after destruction do nothing, and they post dialog
 * updates to mainHandler.
 */
package com.bytedance.ee.bear.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.service.remote.BinderParcel;
import com.bytedance.ee.bear.share.sharefolder.ShareAtLarkFeedDialog;
import com.bytedance.ee.bear.share.widget.BaseShareDialog;
import com.bytedance.ee.log.Log;
import com.ss.android.lark.doc.IFetchRemindCallback;
import com.ss.android.lark.doc.IPutRemindCallback;
import com.ss.android.lark.doc.IRemindStateChangeListener;
import com.ss.android.lark.doc.IReminder;

import java.lang.ref.WeakReference;

public class ShareAtLarkFeedDialogActivity extends ShareDocActivity implements ShareAtLarkFeedDialog.OnSwitchStateChangedListener {
    /**
     * Created lazily in getShareDialog and set to null in onDestroy.
     */
    ShareAtLarkFeedDialog atLarkFeedDialog;
    private String docFeedId;
    /**
     * Null until handleIntent finds a binder, and set back to null by the death recipient, so
     * every use checks it first.
     */
    private IReminder reminder;
    /**
     * Last known switch state, starting at true; the user toggle and both remote callbacks
     * overwrite it, and setRemind sends it.
     */
    protected boolean remindOn = true;
    private IFetchRemindCallbackImpl fetchRemindCallback;
    private IRemindStateChangeListener remindStateListener;
    private IPutRemindCallbackImpl putRemindCallback;
    /**
     * Built and linked at most once per activity; onDestroy unlinks it if the reminder is still
     * present.
     */
    private IBinder.DeathRecipient deathRecipient;

    @Override
    protected BaseShareDialog getShareDialog() {
        if (atLarkFeedDialog == null) {
            atLarkFeedDialog = new ShareAtLarkFeedDialog(this,
                    getService(RouteService.class),
                    getService(AnalyticService.class),
                    getService(AccountService.class),
                    getService(ConfigService.class),
                    getService(HostService.class),
                    this,
                    this.permissionModule,
                    this.permissionSubModule);
            // Also stored in shareDocDialog because ShareDocActivity's initViews and permission
            // callback use that field directly; without this they would act on a null dialog.
            shareDocDialog = atLarkFeedDialog;
        }
        return atLarkFeedDialog;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The parent reads obj_token and is_at_list before the feed fields are read here.
        super.handleIntent(intent);
        docFeedId = intent.getStringExtra("doc_feed_id");
        Bundle remindBinder = intent.getBundleExtra("remind_binder");
        if (remindBinder != null) {
            // The bundle must know this class loader before unparcelling, or reading the
            // BinderParcel fails because the default loader cannot find the class.
            remindBinder.setClassLoader(BinderParcel.class.getClassLoader());
            BinderParcel binderParcel = remindBinder.getParcelable("remind_binder");
            if (null != binderParcel) {
                // Wraps the raw binder so remote calls go through the IReminder interface.
                reminder = IReminder.Stub.asInterface(binderParcel.getBinder());
            }
        }
    }

    @Override
    protected void onAccountLoaded() {
        // The parent starts the permission request first; the reminder setup here runs alongside
        // it.
        super.onAccountLoaded();
        loadLoginUser();
    }
    private void loadLoginUser() {
        // If any condition fails, the dialog gets neither the tip call nor the switch listener, so
        // toggling never reaches the remote service.
        boolean canRemind = reminder != null && reminder.asBinder().isBinderAlive() && !TextUtils.isEmpty(docFeedId);
        if (canRemind) {
            atLarkFeedDialog.showNotificationTip();
            atLarkFeedDialog.setSwitchStateChangedListener(this);
            // Objects are reused if they already exist, so calling this again does not create
            // duplicate callbacks.
            if (fetchRemindCallback == null) {
                fetchRemindCallback = new IFetchRemindCallbackImpl(this);
            }
            if (remindStateListener == null) {
                remindStateListener = new IRemindStateChangeListenerImpl(this);
            }
            if (deathRecipient == null) {
                // Runs when the remote process dies; clearing reminder makes every later null
                // check skip remote calls instead of hitting a dead binder.
                deathRecipient = () -> {
                    reminder.asBinder().unlinkToDeath(deathRecipient, 0);
                    reminder = null;
                    fetchRemindCallback = null;
                    remindStateListener = null;
                    putRemindCallback = null;
                };
                try {
                    // linkToDeath throws if the binder is already dead; the error is only logged
                    // and setup continues.
                    reminder.asBinder().linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e("BaseShareDialogActivity", e);
                }
            }
            try {
                // Asynchronous: the current state arrives later in
                // IFetchRemindCallbackImpl.onSuccess, not as a return value.
                reminder.getRemindState(docFeedId, fetchRemindCallback);
                reminder.registerRemindListener(remindStateListener);
            } catch (RemoteException e) {
                Log.e("BaseShareDialogActivity", e);
            }
            // On dismiss the listener is unregistered and nulled, so a later put callback skips
            // re-registering it.
            atLarkFeedDialog.setOnDismissListener(() -> {
                Log.d("BaseShareDialogActivity", "dialog dismiss");
                // reminder is null once the death recipient has run.
                if (reminder != null) {
                    try {
                        reminder.unRegisterRemindListener(remindStateListener);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                remindStateListener = null;
            });
        }
    }

    private void copyLinkToClipboard() {
        // Does nothing if the reminder was cleared or its process died, so the switch change stays
        // local.
        if (reminder == null || !reminder.asBinder().isBinderAlive()) {
            return;
        }
        try {
            if (putRemindCallback == null) {
                putRemindCallback = new IPutRemindCallbackImpl(this);
            }
            Log.d("BaseShareDialogActivity", " remind set " + remindOn);
            // The listener is off only while the write is pending; IPutRemindCallbackImpl
            // re-registers it in both onSuccess and onFaile.
            if (remindStateListener != null) {
                reminder.unRegisterRemindListener(remindStateListener);
            }
            // Sends the value stored by onSuccess, onChange or onSwitchStateChanged just before.
            reminder.setRemind(docFeedId, remindOn, putRemindCallback);
        } catch (RemoteException e) {
            Log.e("BaseShareDialogActivity", e);
        }

    }

    @Override
    public void onLarkClick() {
        // Passes true and skips the checks ShareDocActivity makes on installation and
        // permissionResult before sharing.
        shareToLark(true);
    }

    @Override
    public void onByteMomentClick() {
        shareToToutiao();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (atLarkFeedDialog != null) {
            // Dismissed and dropped so that no callback finds a live dialog to update.
            atLarkFeedDialog.dismiss(true);
            atLarkFeedDialog = null;
        }
        // remindStateListener may already be null if the dismiss listener ran, which makes this
        // step a no-op.
        if (reminder != null && remindStateListener != null) {
            try {
                reminder.unRegisterRemindListener(remindStateListener);
            } catch (RemoteException e) {
                Log.e("BaseShareDialogActivity", e);
            }
            remindStateListener = null;
        }
        // If the death recipient already ran, reminder is null and no unlink is attempted.
        if (reminder != null && deathRecipient != null) {
            reminder.asBinder().unlinkToDeath(deathRecipient, 0);
        }
    }

    @Override
    public void onSwitchStateChanged(boolean remindOn) {
        Log.d("BaseShareDialogActivity", " state change remind : " + remindOn);
        this.remindOn = remindOn;
        copyLinkToClipboard();
    }

    /**
     * Receives the result of getRemindState, holding the activity weakly so the remote side cannot
     * keep it alive.
     */
    static final class IFetchRemindCallbackImpl extends IFetchRemindCallback.Stub {
        private WeakReference<ShareAtLarkFeedDialogActivity> mActivityRef;

        public IFetchRemindCallbackImpl(ShareAtLarkFeedDialogActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String s, boolean remindOn) {
            ShareAtLarkFeedDialogActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            Log.d("BaseShareDialogActivity", "remind getState : " + remindOn);
            ShareAtLarkFeedDialog dialog = activity.atLarkFeedDialog;
            // The update happens only when the result is for this activity's feed, the dialog is
            // showing, and the value differs from the switch. For example, switch on and a result
            // of false for the same id posts false; a result of true changes nothing.
            boolean canUpdate = dialog != null && dialog.isShowing() && remindOn != dialog.isNotificationChecked()
                    && TextUtils.equals(s, activity.docFeedId);
            if (canUpdate) {
                activity.remindOn = remindOn;
                // Remote callbacks can arrive off the main thread, so the view change is posted to
                // mainHandler while the field is set at once.
                activity.mainHandler.post(() -> dialog.setNotificationChecked(remindOn));
            }
        }

        @Override
        public void onFaile(int i) {
            // The switch keeps its current value on failure.
            Log.d("BaseShareDialogActivity", "remind getState fail");
        }
    }

    /**
     * Receives remind changes made elsewhere and applies them under the same conditions as the
     * fetch callback.
     */
    static final class IRemindStateChangeListenerImpl extends IRemindStateChangeListener.Stub {
        private WeakReference<ShareAtLarkFeedDialogActivity> mActivityRef;

        public IRemindStateChangeListenerImpl(ShareAtLarkFeedDialogActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChange(String s, boolean remindOn) {
            ShareAtLarkFeedDialogActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            Log.d("BaseShareDialogActivity", " remind state change on PC : " + remindOn);
            ShareAtLarkFeedDialog dialog = activity.atLarkFeedDialog;
            boolean canUpdate = dialog != null && dialog.isShowing() && remindOn != dialog.isNotificationChecked()
                    && TextUtils.equals(s, activity.docFeedId);
            if (canUpdate) {
                activity.remindOn = remindOn;
                activity.mainHandler.post(() -> dialog.setNotificationChecked(remindOn));
            }
        }
    }

    /**
     * Completion of setRemind; both outcomes restore the change listener removed in
     * copyLinkToClipboard.
     */
    static final class IPutRemindCallbackImpl extends IPutRemindCallback.Stub {
        private WeakReference<ShareAtLarkFeedDialogActivity> mActivityRef;

        public IPutRemindCallbackImpl(ShareAtLarkFeedDialogActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String docFeedId) throws RemoteException {
            ShareAtLarkFeedDialogActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            Log.d("BaseShareDialogActivity", " remind set " + activity.remindOn + " success");
            // Re-registers only if neither the death recipient nor the dismiss listener has
            // cleared the fields in the meantime.
            if (activity.reminder != null && activity.remindStateListener != null) {
                activity.reminder.registerRemindListener(activity.remindStateListener);
            }
        }

        @Override
        public void onFaile(int i) throws RemoteException {
            ShareAtLarkFeedDialogActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.reminder != null && activity.remindStateListener != null) {
                activity.reminder.registerRemindListener(activity.remindStateListener);
            }
            Log.d("BaseShareDialogActivity", " remind set fail: " + i);
        }
    }

}
