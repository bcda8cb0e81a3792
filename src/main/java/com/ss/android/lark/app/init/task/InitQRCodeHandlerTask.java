package com.ss.android.lark.app.init.task;

import android.content.Context;

/**
 * Sets up the handlers of what the QR code module scans. The first commit holds none to add (each
 * caller hands its own to startScanning); IQRCodeModule.initialize opens the scanner (the add-contact
 * screen's use), which the start must not do.
 */
public class InitQRCodeHandlerTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
    }
}
