/*
 * SpanInfo subtype with no added fields, so only its class sets it apart from a plain span.
 */
package com.ss.android.lark.chat.entity.message.content.post;

public class PhoneInfo extends SpanInfo {
    /**
     * 到手机电话
     */
}
