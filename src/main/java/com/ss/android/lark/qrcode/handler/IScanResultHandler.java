package com.ss.android.lark.qrcode.handler;

/**
 * @description 用来处理扫描结果的handler
 */
public interface IScanResultHandler {

}
