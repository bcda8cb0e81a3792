/*
 * Data holder for a video-chat notice: status code, display type, popup type, texts, link and
 * action time, all as public mutable fields. The int fields carry source-retention annotations
 * whose constants list the intended values; these annotations are discarded at compile time and
 * check nothing at runtime.
 */
package com.ss.android.lark.videochat.entity;

import com.ss.android.vc.entity.ActionTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VCNotice {

    //返回的状态码
    @StatusCode
    public int statusCode;

    //回复消息展示等级 1: Toast 2: Popup 3: Alert 4:Preview
    @Type
    public int type;

    //show次数
    public int duration;

    //回复消息标签
    public String tag;

    //弹出框按钮文案
    public String buttonText;

    //弹出框类型
    @PopupType
    public int popupType;

    //结束时间
    public ActionTime actionTime;

    //点击按钮打开的外链地址
    public String url;

    //提示标题
    public String title;

    //提示具体内容
    public String content;

    //附加字段
    public int extra;

    /**
     * StatusCode values run from 0 to 2, with 0 as the unused default; the plain int field can
     * still hold any other number.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode{
        /**
         * 默认值，不采用
         */
        int UNKNOWN = 0;
        /**
         * 调用成功
         */
        int SUCCESS = 1;
        /**
         * 被叫忙时的错误码
         */
        int USER_BUSY_ERROR = 2;

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * Toast 类型
         */
        int TOAST = 1;
        /**
         * Popup 类型
         */
        int POPUP = 2;
        /**
         * ONLY Alert 类型
         */
        int ALERT = 3;
        /**
         * Preview 类型
         */
        int PREVIEW = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupType {
        /**
         * 默认值，不采用
         */
        int UNKNOWN_POPUP_TYPE = 0;
        /**
         * 强弹类型
         */
        int POPUP_FORCE_JOIN = 1;
        /**
         * 预约通知的预览通知。
         */
        int POPUP_PREVIEW = 2;
    }

}
