package com.ss.android.lark.chatsetting.group.info.qrcode;

import com.ss.android.lark.log.Log;

/**
 * Bookkeeping for pictures shared out of the app's group QR code screen.
 */
public class GroupQrcodeShareUtils {

    /**
     * Called for every picture about to be sent from a share; notes it in the log so a shared QR
     * code picture can be traced.
     */
    public static void handleSharedImage(String path) {
        Log.i("share image: " + path);
    }
}
