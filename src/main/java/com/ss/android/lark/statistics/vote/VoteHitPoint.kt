package com.ss.android.lark.statistics.vote

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

/**
 * Votes in a chat: an option chosen (by message) and a vote card submitted (by card).
 */
class VoteHitPoint : BaseHitPoint(), IHitPoint {

    /** optionCount options chosen in the vote of the message; single: one at most. */
    fun trackVote(optionCount: String, single: Boolean, messageId: String?) {
        Statistics.trackEventSafely("vote_click", JSONObject()
                .put("option_count", optionCount)
                .put("single", single)
                .put("message_id", messageId))
    }

    companion object {
        @JvmField
        val INSTANCE = VoteHitPoint()

        fun trackVoteSubmit(optionCount: String, single: Boolean, cardId: String?) {
            Statistics.trackEventSafely("vote_submit", JSONObject()
                    .put("option_count", optionCount)
                    .put("single", single)
                    .put("card_id", cardId))
        }
    }
}
