package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.IQRCodeModule;

/**
 * Sets up the QR code module (its scanning and the handlers of what is scanned) in the background.
 */
public class InitQRCodeHandlerTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        LarkModuleManager.getModule(IQRCodeModule.class).initialize(context);
    }
}
