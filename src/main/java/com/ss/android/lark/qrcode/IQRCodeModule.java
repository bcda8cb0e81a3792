package com.ss.android.lark.qrcode;

import android.content.Context;

import com.ss.android.lark.module.api.IModule;

/**
 * 扫码module
 */
public interface IQRCodeModule extends IModule {
    void initialize(Context context);

    /**
     * 启动扫码
     *
     * @param context 上下文
     * @param handler 扫码处理器
     */
    void startScanning(Context context, IQRCodeScanResultHandler handler);

    /**
     * 设置扫描结果处理器(可选项，可以启动的时候指定handler)
     *
     * @param handler 扫码处理器
     */
    void setScanResultHandler(IQRCodeScanResultHandler handler);

    /**
     * 解析二维码
     *
     * @param value   码值
     * @param context 上下文
     */
    void parseQRCode(String value, Context context);

    /**
     * 扫码结果处理接口
     */
    interface IQRCodeScanResultHandler {
        /**
         * 对扫描的二维码结果进行处理
         *
         * @param qrCode  二维码数据
         * @param context 上下文
         * @return 是否自行处理
         */
        boolean handleResult(String qrCode, Context context);
    }
}
