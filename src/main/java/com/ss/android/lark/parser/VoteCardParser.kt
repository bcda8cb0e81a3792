/*
 * Adapts VoteCardRichTextParser to the IVoteCardParser interface. Each call builds a new parser
 * over the given rich text. Its listener relays parsed-card and completion events to the caller's
 * callback, and the parse then starts.
 */
package com.ss.android.lark.parser

import com.ss.android.lark.chat.IVoteCardParser
import com.ss.android.lark.chat.entity.richtext.RichText
import com.ss.android.lark.chat.entity.vote.VoteCardRichTextBean
import com.ss.android.lark.chatbase.vote.VoteCardRichTextParser

class VoteCardParser : IVoteCardParser {
    override fun parseVoteCard(richText: RichText, callback: IVoteCardParser.IParseCallback) {
        val parser = VoteCardRichTextParser(richText, object : VoteCardRichTextParser.ParserListener {
            override fun onVoteCardParsed(voteCardRichTextBean: VoteCardRichTextBean) {
                callback.onVoteCardParsed(voteCardRichTextBean)
            }

            override fun onParseComplete() {
                callback.onParseComplete()
            }
        })
        parser.parse()
    }
}
