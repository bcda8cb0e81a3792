/*
 * Bound service exposing IMeetingData to other processes: each binder method logs and delegates to
 * the IPCServerManager singleton, so remote status and action updates reach its listener and
 * client callbacks join its broadcast list. onCreate builds that callback list before any client
 * can bind, and onDestroy kills it, dropping every registered client.
 */
package com.ss.android.vc.service.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.ss.android.vc.IMeetingData;
import com.ss.android.vc.IMeetingDataCallBack;
import com.ss.android.vc.logger.Logger;

public class VideoChatDataService extends Service {

    private static final String TAG = "VideoChatDataService";

    /**
     * These methods run on binder threads of the service process, so IPCServerManager and its
     * listener are called off the main thread.
     */
    private final IMeetingData.Stub mBinder = new IMeetingData.Stub() {

        @Override
        public void updateStatusToServer(int meetingStateInVc) throws RemoteException {
            Logger.i(TAG, "updateStatusToServer: " + meetingStateInVc);
            IPCServerManager.getInstance().notifyUpdateStatus(meetingStateInVc);
        }

        @Override
        public void updateActionToServer(int action, MeetingDataParcelable meetingDataParcelable) throws RemoteException {
            Logger.i(TAG, "updateActionToServer: " + action + ", data = " + meetingDataParcelable.data);
            IPCServerManager.getInstance().onActionUpdate(action, meetingDataParcelable.data);
        }

        @Override
        public void registerCallBack(IMeetingDataCallBack cb) throws RemoteException {
            Logger.i(TAG, "registerCallBack: " + cb);
            IPCServerManager.getInstance().registerCallBack(cb);
        }

        @Override
        public void unregisterCallBack(IMeetingDataCallBack cb) throws RemoteException {
            Logger.i(TAG, "unregisterCallBack: " + cb);
            IPCServerManager.getInstance().unregisterCallBack(cb);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(TAG, "onCreate");
        IPCServerManager.getInstance().initCallBacks();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "onBind: intent=" + intent.toString() + ", mBinder = " + mBinder);
        // The same stub is returned for every bind, so all clients talk to one binder and share
        // one server state.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        IPCServerManager.getInstance().killCallBacks();
        super.onDestroy();
    }
}
