/*
 * Shares a URL by wrapping it in a text message and sending it to the forward-target picker route,
 * along with the original share data. buildShareMessage builds the message; share marks it as
 * shared and opens the route.
 */
package com.ss.android.lark.share.util;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.widget.richtext.RichTextCreator;

public class ShareUtils {
    public ShareUtils() {
    }

    /**
     * Falls back to the application context when context is null. The route receives the message,
     * the raw shareData (which may be null) and from type 3.
     */
    public static void share(Context context, ShareModel shareData) {
        Message message = buildShareMessage(shareData);
        message.setShared(true);
        EasyRouter.build("/chat/forward/select").withParam("serializable_message", message).withParam("SHARE_DATA", shareData).withParam(ForwardPickActivity.KEY_FROM_TYPE, 3).open(context == null ? CommonConstants.getAppContext() : context);
    }

    private static Message buildShareMessage(ShareModel shareData) {
        String url = shareData != null && !TextUtils.isEmpty(shareData.getUrl()) ? shareData.getUrl() : "";
        Message message = new Message();
        message.setType(Message.Type.TEXT);
        TextContent textContent = new TextContent();
        textContent.setRichText(RichTextCreator.createFromText(url));
        message.setMessageContent(textContent);
        return message;
    }
}
