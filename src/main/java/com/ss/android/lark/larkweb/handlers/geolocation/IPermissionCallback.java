package com.ss.android.lark.larkweb.handlers.geolocation;

/**
 * How the location apis of a page check for and ask for the location permissions.
 */
public interface IPermissionCallback {
    boolean hasPermission(String[] permissions);

    /** Asks for the permissions; afterGranted runs once they are granted. */
    void requestPermission(String[] permissions, Runnable afterGranted);
}
