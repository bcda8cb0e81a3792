/*
 * Builds the title and short summary shown for a merge-forwarded message from its content, through
 * a singleton held in HOLDER. buildMergeForwardInfo always returns a new info; a null content
 * gives an empty title and summary.
 */
package com.ss.android.lark.chat.service.impl;

import android.text.TextUtils;

import com.ss.android.lark.chat.IMergeForwardService;
import com.ss.android.lark.chat.dto.mergeforward.MergeForwardInfo;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatterInfo;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.MessageDisplayTextUtil;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.List;
import java.util.Map;

public class MergeForwardService implements IMergeForwardService {
    /**
     * Holder idiom: INSTANCE is created when HOLDER is first loaded, which happens on the first
     * getInstance call.
     */
    static final class HOLDER {
        private static final MergeForwardService INSTANCE = new MergeForwardService();

        private HOLDER() {

        }
    }

    private MergeForwardService() {

    }

    public static MergeForwardService getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Title choice, first match wins: the content's own quasi title when non-empty; for a P2P chat
     * the creator name, then the localized "and" plus the partner name only when that name is
     * non-empty, then the title suffix; otherwise the group chat history string.
     */
    @Override
    public MergeForwardInfo buildMergeForwardInfo(MergeForwardContent mergeForwardContent) {
        String quasiTitle = "";
        String quasiSummary = "";
        if (mergeForwardContent != null) {
            //构建title
            StringBuilder titleBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(mergeForwardContent.getQuasiTitle())) {
                titleBuilder.append(mergeForwardContent.getQuasiTitle());
            } else if (mergeForwardContent.getType() == Chat.Type.P2P) {
                String nameA = mergeForwardContent.getP2pCreatorName();
                String nameB = mergeForwardContent.getP2pPartnerName();
                titleBuilder.append(nameA);
                if (!TextUtils.isEmpty(nameB)) {
                    String and = UIHelper.getString(R.string.Lark_Legacy_MergeForwardAnd);
                    titleBuilder.append(and);
                    titleBuilder.append(nameB);
                }
                String chatHistory = UIHelper.getString(R.string.Lark_Legacy_MergeForwardTitleSuffix);
                titleBuilder.append(chatHistory);
            } else {
                titleBuilder.append(UIHelper.getString(R.string.Lark_Legacy_GroupChatHistory));
            }
            quasiTitle = titleBuilder.toString();
            //构建summary
            StringBuilder summaryBuilder = new StringBuilder();
            List<Message> messageList = mergeForwardContent.getMessages();
            if (!CollectionUtils.isEmpty(messageList)) {
                Map<String, ChatterInfo> chatterMap = mergeForwardContent.getChatters();
                // At most the first four messages are summarized, each on its own line as "name:
                // text", with the name part left out when the sender id has no entry in the
                // chatters map. Example: six messages give four lines.
                for (int i = 0; i < messageList.size() && i < 4; i++) {
                    Message message = messageList.get(i);
                    ChatterInfo chatterInfo = chatterMap.get(message.getFromId());
                    if (chatterInfo != null) {
                        summaryBuilder.append(chatterInfo.getName());
                        summaryBuilder.append(": ");
                    }
                    summaryBuilder.append(MessageDisplayTextUtil.getDisplayText(CommonConstants.getAppContext(), message));
                    summaryBuilder.append("\n");
                }
            }
            // trim drops the trailing newline of the last line; a null or empty message list
            // leaves the summary empty.
            quasiSummary = summaryBuilder.toString().trim();
        }
        MergeForwardInfo mergeForwardInfo = new MergeForwardInfo(quasiTitle, quasiSummary);
        return mergeForwardInfo;
    }
}
