/*
 * Reports a statistics "chat done" event for chat feed cards, tagged with a badge type and a chat
 * category. report ignores null cards and cards of any other type. For a chat card, the badge
 * count and number visibility map to none, number or dot, and the chat type with its meeting and
 * bot flags maps to a category string.
 */
package com.ss.android.lark.feed.app.hitpoint;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.statistics.chat.ChatHitPoint;

public class FeedCardHitHelper {

    private static String chatCategory(ChatFeedPreview chatFeedPreview) {
        String chatCategory;

        // Any type other than GROUP is handled in the single-chat branch.
        if (chatFeedPreview.getChatType() == Chat.Type.GROUP) {
            if (chatFeedPreview.isMeeting()) {
                chatCategory = "meeting";
            } else {
                chatCategory = "group";
            }
        } else {
            if (chatFeedPreview.isBot()) {
                chatCategory = "single_bot";
            } else {
                chatCategory = "single";
            }
        }

        return chatCategory;
    }

    private static void reportChatHit(ChatFeedPreview uiFeedCard) {
        int badgeCount = (int) uiFeedCard.getBadgeCount();
        boolean showNumber = uiFeedCard.isBadgeNumberVisible();
        ChatHitPoint.Companion.reportChatDone(getBadgeType(badgeCount, showNumber), chatCategory(uiFeedCard));
    }

    private static String getBadgeType(int count, boolean useNumber) {
        // A zero count gives "none" whatever the visibility flag is; for example, a count of 3
        // with the number hidden gives "dot".
        if (count == 0) {
            return "none";
        }

        if (useNumber) {
            return "number";
        }

        return "dot";
    }

    public static void report(UIFeedCard card) {
        if (card == null) {
            return;
        }

        if (card.getCardType() == FeedCard.Type.CHAT) {
            // The cast relies on CHAT cards being ChatFeedPreview instances; any other class
            // throws ClassCastException.
            reportChatHit((ChatFeedPreview) card);
        }
    }

}
