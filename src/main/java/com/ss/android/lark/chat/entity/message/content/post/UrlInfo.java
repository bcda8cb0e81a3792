/*
 * SpanInfo subtype that adds the href string that a link span points to.
 */
package com.ss.android.lark.chat.entity.message.content.post;

public class UrlInfo extends SpanInfo {
    /**
     * 到url
     */
    public String href;
}
