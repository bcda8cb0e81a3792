/*
 * An empty model: create and destroy do nothing, and it holds no state.
 */
package com.ss.android.lark.qrcode.impl.scan;

public class QRCodeScanModel implements IQRScanContract.IModel {

    @Override
    public void create() {
    }

    @Override
    public void destroy() {

    }
}
