package com.ss.android.lark.littleapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

/**
 * The mini app side's way to the host: activities and services start straight from the context
 * (no plugin loader here, so process names stay as the manifest gives them), and the host's
 * callbacks come from the host's provider (LittleAppHostContentProvider), asked again on every call
 * so a host that attaches later is found.
 */
public class HostDependPlugin implements PluginDepend {
    public static final String AUTHORITY_SUFFIX = ".littleapp.host";
    private static final String TAG = "HostDependPlugin";

    @Override
    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public Context getContext() {
        Activity activity = AppbrandContext.getInst().getCurrentActivity();
        return activity != null ? activity : getAppContext();
    }

    @Override
    public Context getAppContext() {
        return AppbrandContext.getInst().getApplicationContext();
    }

    @Override
    public ILittleAppCallback getCallback() {
        ILittleAppHost host = getHost();
        try {
            return host != null ? host.getILittleAppCallback() : null;
        } catch (RemoteException e) {
            AppBrandLogger.e(TAG, "getCallback", e);
            return null;
        }
    }

    @Override
    public ILittleAppGlobalCallback getGlobalCallback() {
        ILittleAppHost host = getHost();
        try {
            return host != null ? host.getILittleAppGlobalCallback() : null;
        } catch (RemoteException e) {
            AppBrandLogger.e(TAG, "getGlobalCallback", e);
            return null;
        }
    }

    /** No plugin loader renames anything here: a key is its own value. */
    @Override
    public String getConfig(String key) {
        return key;
    }

    private ILittleAppHost getHost() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        Uri uri = Uri.parse("content://" + context.getPackageName() + AUTHORITY_SUFFIX);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            Bundle extras = cursor.getExtras();
            extras.setClassLoader(BinderParcel.class.getClassLoader());
            BinderParcel parcel = extras.getParcelable("service_channel");
            return parcel != null ? ILittleAppHost.Stub.asInterface(parcel.getBinder()) : null;
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "host not reachable", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
