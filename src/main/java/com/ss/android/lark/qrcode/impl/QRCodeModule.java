/*
 * Exposes the QR module entry points, passing each one on to the QRCodeScanManager singleton.
 */
package com.ss.android.lark.qrcode.impl;

import android.content.Context;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.qrcode.impl.scan.QRCodeScanManager;

@ImplementModule(module = IQRCodeModule.class)
public class QRCodeModule implements IQRCodeModule {
    @Override
    public void setScanResultHandler(IQRCodeScanResultHandler resultHandler) {
        // Adds a handler to the manager, whereas startScanning below replaces the single result
        // handler before it opens the scanner.
        QRCodeScanManager.getInstance().addHandler(resultHandler);
    }

    @Override
    public void startScanning(Context context, IQRCodeModule.IQRCodeScanResultHandler scanResultHandler) {
        QRCodeScanManager.getInstance().setResultHandler(scanResultHandler);
        QRCodeScanManager.getInstance().openScanner(context);
    }

    @Override
    public void initialize(Context context) {
        QRCodeScanManager.getInstance().openScanner(context);
    }

    @Override
    public void parseQRCode(String qrcode, Context context) {
        // The context is cleared right after handleScanResult, so the manager holds it only while
        // the scanned text is handled.
        QRCodeScanManager.getInstance().setContext(context);
        QRCodeScanManager.getInstance().handleScanResult(qrcode);
        QRCodeScanManager.getInstance().clearContext();
    }
}
