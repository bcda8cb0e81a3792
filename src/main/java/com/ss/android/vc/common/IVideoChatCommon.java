package com.ss.android.vc.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.vc.entity.RtcDnsInfo;

import java.util.Map;

/**
 * Services the video chat module gets from the host app: environment flags, toast and dialog UI,
 * encrypted ids, NTP time, device id and RTC DNS data.
 */
public interface IVideoChatCommon {

    /**
     * 是否debug模式
     * @param context   app context
     */
    boolean isDebugMode(Context context);

    /**
     * 是否是正式环境
     */
    boolean isProductionEnv();

    /**
     * 获取app是否是真前置
     */
    boolean isAppRealForeground();

    /**
     * 获取toast的UI服务
     * @param id            资源id
     * @param assistantStr  辅助string
     */
    void showToast(int id, String assistantStr, long duration);

    /**
     * 展示dialog的UI 服务
     * @param context               app context
     * @param title                 dialog标题
     * @param content               dialog 内容
     * @param positiveButtonString  dialog 右键内容
     * @param negativeButtonString  dialog 左键内容
     * @param positiveListener      右侧点击事件
     * @param negativeListener      左侧点击事件
     * @return                      dialog对象
     */
    Dialog showCommonDialog(Context context, String title, String content, String positiveButtonString, String negativeButtonString,
                            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    /**
     * Feature gates mapped to Boolean values. The caller decides how to treat a key that is
     * missing or mapped to null.
     */
    Map<String, Boolean> getFeatureGatingMap();

    /**
     * uuid加密
     */
    String uidEncryptor(String uuid);

    /**
     * 获取ntp时间
     */
    long getNtpServerTime();

    /**
     * 获取deviceId
     */
    String getDeviceId();

    /**
     * 获取rtc的DNS信息
     */
    RtcDnsInfo getRtcDnsInfo();
}
