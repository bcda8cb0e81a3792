/*
 * Parser that turns the raw feed JSON string, which may be null, into a RingFeedList; that
 * constructor does the actual parsing.
 */
package com.bytedance.ee.bear.doc.comment.ring

import com.bytedance.ee.bear.contract.NetService

/**
 * 消息页，我的评论的Parser
 */
class RingFeedParse : NetService.Parser<RingFeedList> {

    override fun parse(json: String?): RingFeedList {
        return parseFeedList(json)
    }

    fun parseFeedList(json: String?): RingFeedList {
        return RingFeedList(json)
    }

}
