/*
 * Builds the display title for merge-forwarded content: a null content gives "" and a non-empty
 * quasi title is returned as is. Otherwise a P2P title is the creator name, plus the "and" string
 * and the partner name when a partner name is present, plus the suffix; for example, creator "A"
 * and partner "B" give "A" + and + "B" + suffix. Any other chat type gives the group chat name
 * plus the suffix.
 */
package com.ss.android.lark.forward.forwarder.helper;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

public class MergeForwardHelper {
    public static String buildTitle(MergeForwardContent messageContent) {
        StringBuilder titleBuilder = new StringBuilder();
        if (messageContent == null) {
            return titleBuilder.toString();
        }
        if (!TextUtils.isEmpty(messageContent.getQuasiTitle())) {
            return messageContent.getQuasiTitle();
        }

        if (messageContent.getType() == Chat.Type.P2P) {
            String creatorName = messageContent.getP2pCreatorName();
            String partnerName = messageContent.getP2pPartnerName();
            titleBuilder.append(creatorName);
            if (!TextUtils.isEmpty(partnerName)) {
                titleBuilder.append(UIHelper.getString(R.string.Lark_Legacy_MergeForwardAnd)).append(partnerName);
            }
            titleBuilder.append(UIHelper.getString(R.string.Lark_Legacy_MergeForwardTitleSuffix));
        } else {
            titleBuilder.append(messageContent.getGroupChatName()).append(UIHelper.getString(R.string.Lark_Legacy_MergeForwardTitleSuffix));
        }
        return titleBuilder.toString();
    }
}
