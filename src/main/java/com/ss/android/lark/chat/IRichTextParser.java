/*
 * Converts a protobuf RichText, which may be null, into the app's RichText entity.
 */
package com.ss.android.lark.chat;

import android.support.annotation.Nullable;

import com.ss.android.lark.chat.entity.richtext.RichText;

/**
 * 富文本消息解析类
 */

public interface IRichTextParser {
    RichText parseRichText(@Nullable com.bytedance.lark.pb.RichText pbRichText);
}
