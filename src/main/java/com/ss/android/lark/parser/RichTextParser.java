/*
 * Converts a protobuf RichText, which may be null, into the chat entity RichText by handing it to
 * ModuleParserRichText.buildRichText.
 */
package com.ss.android.lark.parser;

import android.support.annotation.Nullable;

import com.ss.android.lark.chat.IRichTextParser;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.parser.internal.ModuleParserRichText;

public class RichTextParser implements IRichTextParser {
    @Override
    public RichText parseRichText(@Nullable com.bytedance.lark.pb.RichText richText) {
        return ModuleParserRichText.buildRichText(richText);
    }
}
