/*
 * Client side of the meeting-data IPC: bindService binds to VideoChatDataService, and once the
 * system calls onServiceConnected the binder is wrapped as IMeetingData and meetingCallBack is
 * registered on it so the service can push status back. updateStatusToServer and
 * pushActionToServer forward through that proxy and do nothing while it is null, that is before
 * the connection comes up or after it drops. Status pushed by the service arrives in
 * meetingCallBack and goes to the one StatusListener set with setStatusListener. Bound and
 * connected are tracked apart because a bind can succeed before the connection callback runs.
 */
package com.ss.android.vc.service.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ss.android.vc.IMeetingData;
import com.ss.android.vc.IMeetingDataCallBack;
import com.ss.android.vc.logger.Logger;

/**
 * IPC进程客户端
 */
public class IPCClientManager {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class Holder {
        private static final IPCClientManager INSTANCE = new IPCClientManager();
    }

    private static final String TAG = "IPCClientManager";

    public interface StatusListener {
        void onReceiveServerStatus(int status);
    }

    private StatusListener statusListener = null;

    /**
     * True from onServiceConnected until onServiceDisconnected or unbindService.
     */
    private boolean isServiceConnected = false;

    /**
     * Set only when context.bindService returns true, so unbindService never unbinds a connection
     * that was never registered, which Android rejects with IllegalArgumentException.
     */
    private boolean isServiceBound = false;

    private IMeetingData meetingDataService = null;

    private IPCClientManager() {

    }

    public static IPCClientManager getInstance() {
        return IPCClientManager.Holder.INSTANCE;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.i(TAG, "onServiceConnected: " + className.getClassName());
            isServiceConnected = true;
            meetingDataService = IMeetingData.Stub.asInterface(service);
            try {
                // Registering here puts this process in the server's callback list; if it throws,
                // the proxy stays set for outgoing calls but no status comes back.
                meetingDataService.registerCallBack(meetingCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.i(TAG, "onServiceDisconnected: " + className.getClassName());
            isServiceConnected = false;
            try {
                if (meetingDataService != null) {
                    // Disconnection usually means the service process died, so this remote call
                    // may itself fail; the exception is caught and the proxy is cleared either
                    // way.
                    meetingDataService.unregisterCallBack(meetingCallBack);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            meetingDataService = null;
        }
    };

    private IMeetingDataCallBack meetingCallBack = new IMeetingDataCallBack.Stub() {
        @Override
        public void updateStatusToClient(int status) throws RemoteException {
            // Incoming AIDL calls run on a binder thread of this process, not the main thread, so
            // the listener is called from that thread.
            if (statusListener != null) {
                statusListener.onReceiveServerStatus(status);
            }
        }
    };

    public void bindService(Context context) {
        Intent intent = new Intent(context, VideoChatDataService.class);
        intent.setAction("com.ss.android.vc.meeting.data");
        // BIND_AUTO_CREATE starts the service if needed; a false result means the service could
        // not be found or bound, and the bound flag stays false.
        boolean bindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (bindSuccess) {
            isServiceBound = true;
        }
        Logger.i(TAG, "bindService: " + bindSuccess);
    }

    /**
     * Unbinds only while bound. This method leaves meetingDataService and the registered
     * callback as they are.
     */
    public void unbindService(Context context) {
        Logger.i(TAG, "unbindService  isServiceConnected = " + isServiceConnected);
        if (isServiceBound) {
            context.unbindService(serviceConnection);
            isServiceBound = false;
            isServiceConnected = false;
        }
    }

    public void updateStatusToServer(int meetingSateInVc) {
        try {
            if (meetingDataService != null) {
                meetingDataService.updateStatusToServer(meetingSateInVc);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pushActionToServer(int action, MeetingDataParcelable meetingDataParcelable) {
        try {
            if (meetingDataService != null) {
                meetingDataService.updateActionToServer(action, meetingDataParcelable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
