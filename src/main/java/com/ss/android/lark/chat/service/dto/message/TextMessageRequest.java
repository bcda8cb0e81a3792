/*
 * Immutable request wrapping only a rich-text body; the final field is set once in the
 * constructor.
 */
package com.ss.android.lark.chat.service.dto.message;

import com.ss.android.lark.chat.entity.richtext.RichText;

public class TextMessageRequest extends com.ss.android.lark.chat.service.dto.message.MessageRequest {

    public final RichText richText;

    public TextMessageRequest(RichText richText) {
        this.richText = richText;
    }
}
