/*
 * Hub in the service process between the binder and in-process code: status and action updates
 * from remote clients go to the one StatusListener, and updateStatusToClient broadcasts a status
 * to every client registered in a RemoteCallbackList. The list exists only between initCallBacks
 * and killCallBacks, which VideoChatDataService calls from onCreate and onDestroy; register,
 * unregister and broadcast do nothing while it is null.
 */
package com.ss.android.vc.service.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ss.android.vc.IMeetingDataCallBack;
import com.ss.android.vc.logger.Logger;

/**
 * IPC 进程服务端，接收客户端发来的消息，并通过RemoteCallbackList通知客户端
 */
public class IPCServerManager {

    private static class Holder {
        private static final IPCServerManager INSTANCE = new IPCServerManager();
    }

    private static final String TAG = "IPCServerManager";

    private RemoteCallbackList<IMeetingDataCallBack> mCallBacks = null;

    public interface StatusListener {
        void onReceiveClientStatus(int meetingStateInVc);

        void onActionUpdate(int action, String data);
    }

    private StatusListener statusListener = null;

    public static IPCServerManager getInstance() {
        return Holder.INSTANCE;
    }

    private IPCServerManager() {

    }

    public void initCallBacks() {
        mCallBacks = new RemoteCallbackList<>();
    }

    public void notifyUpdateStatus(int meetingStateInVc) {
        Logger.i(TAG, "notifyUpdateStatus status = " + meetingStateInVc);
        if (statusListener != null) {
            statusListener.onReceiveClientStatus(meetingStateInVc);
        }
    }

    public void onActionUpdate(int action, String data) {
        Logger.i(TAG, "onActionUpdate action = " + action);
        if (statusListener != null) {
            statusListener.onActionUpdate(action, data);
        }
    }

    public void registerCallBack(IMeetingDataCallBack iMeetingDataCallBack) {
        if (mCallBacks != null) {
            mCallBacks.register(iMeetingDataCallBack);
        }
    }

    public void unregisterCallBack(IMeetingDataCallBack iMeetingDataCallBack) {
        if (mCallBacks != null) {
            mCallBacks.unregister(iMeetingDataCallBack);
        }
    }

    public void killCallBacks() {
        if (mCallBacks != null) {
            // kill unregisters every callback and makes the list refuse later registrations, so it
            // is nulled and a later initCallBacks builds a fresh one.
            mCallBacks.kill();
            mCallBacks = null;
        }
    }

    public void updateStatusToClient(int meetingStateInRust) {
        if (mCallBacks == null) {
            return;
        }
        Logger.i(TAG, "updateStatusToClient: " + meetingStateInRust);
        // beginBroadcast snapshots the registered callbacks and must be paired with
        // finishBroadcast below; a client whose call throws is skipped so the rest still get the
        // status.
        int n = mCallBacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallBacks.getBroadcastItem(i).updateStatusToClient(meetingStateInRust);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallBacks.finishBroadcast();
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
