/*
 * Serves the remind state of doc feeds over binder. getRemindState fetches the feed from the doc
 * module's doc service and reports its remind flag. setRemind passes the new flag to the same
 * service; on success it broadcasts the resulting state through RemindStateHelper and then
 * acknowledges the caller. Listener registration is forwarded to the doc module's docs object. A
 * RemoteException from any callback means the caller's process is gone, so it is logged and
 * dropped instead of being propagated.
 */
package com.ss.android.lark.doc;

import android.os.RemoteException;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * The reminder the messenger lends the docs screens (through the doc editor's binder): whether the
 * user is reminded of a doc feed's new messages, read and set with the SDK's doc feeds, and the
 * listeners of that state.
 */
class IReminderImpl extends IReminder.Stub {

    private static final String TAG = "IReminderImpl";

    @Override
    public void getRemindState(final String docFeedId, final IFetchRemindCallback callback) throws RemoteException {
        // The answer comes back asynchronously through the SDK callback, so this method returns
        // before the caller hears anything.
        docModule().getDocService().getDocFeed(docFeedId, new IGetDataCallback<DocFeed>() {
            @Override
            public void onSuccess(DocFeed feed) {
                try {
                    // A successful lookup that yields no feed is reported to the caller as a
                    // failure with code -1.
                    if (feed == null) {
                        callback.onFaile(-1);
                    } else {
                        callback.onSuccess(docFeedId, feed.isRemind());
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "fetch remind callback gone", e);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                try {
                    // With no error result the caller still gets a code: onError(null) leads to
                    // onFaile(-1).
                    callback.onFaile(errorResult == null ? -1 : errorResult.getErrorCode());
                } catch (RemoteException e) {
                    Log.e(TAG, "fetch remind callback gone", e);
                }
            }
        });
    }

    @Override
    public void setRemind(final String docFeedId, final boolean remindOn, final IPutRemindCallback callback) throws RemoteException {
        docModule().getDocService().getChatSetting(docFeedId, remindOn, new IGetDataCallback<ChatSetting>() {
            @Override
            public void onSuccess(ChatSetting setting) {
                // The broadcast state is the one the returned setting reports, which can differ
                // from the request; remindOn is used only when no setting comes back. For example,
                // remindOn true with unread remind disabled in the setting makes listeners hear
                // false.
                boolean remind = setting == null ? remindOn : setting.isUnReadRemindEnabled();
                // Listeners are told before the caller's callback, so a caller whose process is
                // gone does not keep the broadcast from happening.
                RemindStateHelper.notifyRemindChanged(docFeedId, remind);
                try {
                    callback.onSuccess(docFeedId);
                } catch (RemoteException e) {
                    Log.e(TAG, "put remind callback gone", e);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                try {
                    callback.onFaile(errorResult == null ? -1 : errorResult.getErrorCode());
                } catch (RemoteException e) {
                    Log.e(TAG, "put remind callback gone", e);
                }
            }
        });
    }

    @Override
    public void registerRemindListener(IRemindStateChangeListener listener) throws RemoteException {
        docModule().getDocs().addRemindListener(listener);
    }

    @Override
    public void unRegisterRemindListener(IRemindStateChangeListener listener) throws RemoteException {
        docModule().getDocs().removeRemindListener(listener);
    }

    /**
     * The module is looked up on every call rather than held in a field.
     */
    private static IDocModule docModule() {
        return LarkModuleManager.getModule(IDocModule.class);
    }
}
