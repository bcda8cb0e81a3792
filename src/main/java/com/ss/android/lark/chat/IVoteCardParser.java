package com.ss.android.lark.chat;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.vote.VoteCardRichTextBean;

/**
 * 投票卡片消息
 */
public interface IVoteCardParser {
    /**
     * 解析投票卡片消息，结果通过回调返回
     *
     * @param richText 投票卡片的richText
     * @param callback 解析完成的回调
     */
    void parseVoteCard(RichText richText, IParseCallback callback);

    /**
     * 解析完成的回调
     */
    interface IParseCallback {
        /**
         * 解析完成
         *
         * @param voteCardBean 解析后的投票卡片bean
         */
        void onVoteCardParsed(VoteCardRichTextBean voteCardBean);

        /**
         * 解析完成
         */
        void onParseComplete();
    }
}
