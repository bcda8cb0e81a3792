package com.bytedance.ee.larkbrand.hostbridge;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.RemoteException;

import com.ss.android.lark.littleapp.ILittleAppCallback;
import com.ss.android.lark.littleapp.service.impl.LittleAppHostProvider;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.host_bridge.CrossProcessHelper;

import java.util.List;

/**
 * Answers the mini app's "getUserInfo": one row with the signed-in user's session and id, asked of
 * the host's callback; no row (null) when the host has no callback or the call fails.
 */
public class GetUserInfoHandler implements CrossProcessHelper.HostDataHandler {

    @Override
    public String getType() {
        return "getUserInfo";
    }

    @Override
    public Cursor action(int len, List<String> args) {
        return null;
    }

    @Override
    public Cursor action(Context appContext, int len, List<String> args) {
        ILittleAppCallback callback;
        try {
            callback = LittleAppHostProvider.getInstance().getILittleAppCallback();
            if (callback == null) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"sessionId", "userId"});
            cursor.addRow(new Object[]{callback.getSession(), callback.getUserId()});
            return cursor;
        } catch (RemoteException e) {
            AppBrandLogger.e("GetUserInfoHandler", "host callback failed", e);
            return null;
        }
    }
}
