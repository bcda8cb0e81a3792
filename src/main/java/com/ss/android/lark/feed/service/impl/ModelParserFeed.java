/*
 * Converts the SDK's feed card previews into the feed's own entities, one preview at a time.
 * parseFeedCards builds lightweight FeedCard objects carrying type, feed type, time, box and the
 * derived finish flag. parseFeedPreviews maps each element through parseFeedPreview, which copies
 * the full preview with its at-mentions and draft. Null boxed numbers go through intOf and longOf,
 * and null flags are read as false, except the remind flag, which reads null as on.
 */
package com.ss.android.lark.feed.service.impl;

import com.bytedance.lark.pb.FeedCardPreview;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the SDK's feed card previews into the feed's entities. Unset fields keep the entities'
 * defaults; a null list gives an empty list.
 */
public class ModelParserFeed {

    public static List<FeedCard> parseFeedCards(List<FeedCardPreview> previews) {
        List<FeedCard> cards = new ArrayList<>();
        if (previews == null) {
            return cards;
        }
        for (FeedCardPreview preview : previews) {
            // The card type and feed type come from forNumber on the raw number, so an unset type
            // is looked up as 0.
            FeedCard card = new FeedCard(preview.id, FeedCard.Type.forNumber(intOf(preview.type)));
            card.setFeedType(FeedCard.FeedType.forNumber(intOf(preview.feed_type)));
            card.setUpdateTime(longOf(preview.update_time));
            card.setBoxId(preview.box_id);
            // Finish is derived rather than copied: a card is finished only when its feed type is
            // DONE, so it must be read after setFeedType.
            card.setFinish(card.getFeedType() == FeedCard.FeedType.DONE);
            cards.add(card);
        }
        return cards;
    }

    public static List<FeedPreviewInfo> parseFeedPreviews(List<FeedCardPreview> previews) {
        List<FeedPreviewInfo> infos = new ArrayList<>();
        if (previews == null) {
            return infos;
        }
        for (FeedCardPreview preview : previews) {
            // A null element in the list becomes a null entry in the result, because
            // parseFeedPreview returns null for it.
            infos.add(parseFeedPreview(preview));
        }
        return infos;
    }

    public static FeedPreviewInfo parseFeedPreview(FeedCardPreview preview) {
        if (preview == null) {
            return null;
        }
        FeedPreviewInfo info = new FeedPreviewInfo();
        info.setId(preview.id);
        info.setType(FeedCard.Type.forNumber(intOf(preview.type)));
        info.setFeedType(FeedCard.FeedType.forNumber(intOf(preview.feed_type)));
        info.setName(preview.name);
        info.setAvatarKey(preview.avatar_key);
        info.setLocalizedDigestMessage(preview.localized_digest_message);
        info.setRankTime(longOf(preview.rank_time));
        info.setDisplayTime(longOf(preview.display_time));
        info.setUpdateTime(longOf(preview.update_time));
        info.setBadge(intOf(preview.unread_count));
        // A chat whose reminders are off is a muted chat.
        boolean remind = preview.is_remind == null || preview.is_remind;
        info.setRemind(remind);
        info.setMuted(!remind);
        // Boolean.TRUE.equals reads both null and false as false, so only an explicit true sets
        // the flag.
        info.setDelayed(Boolean.TRUE.equals(preview.is_delayed));
        info.setBoxId(preview.box_id);
        info.setCrossTenant(Boolean.TRUE.equals(preview.is_cross_tenant));
        info.setDeleted(Boolean.TRUE.equals(preview.is_deleted));
        // Without a chat type the preview keeps its default chat type; the enum's number is looked
        // up only when the field is present.
        if (preview.chat_type != null) {
            info.setChatType(Chat.Type.forNumber(preview.chat_type.getValue()));
        }
        info.setChatterId(preview.chatter_id);
        info.setDocUrl(preview.doc_url);
        info.setDocType(intOf(preview.doc_type));
        // At-mentions and the draft are delegated to EntityParser, so their null handling is
        // whatever that parser does.
        info.setAtInfos(EntityParser.parseAtInfoList(preview.at_infos));
        info.setDraftInfo(EntityParser.parseDraftInfo(preview.draft));
        return info;
    }

    /**
     * Unboxes with 0 for null. For example, an unset unread_count gives a badge of 0.
     */
    private static int intOf(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Unboxes with 0L for null, so unset rank, display and update times all read as 0.
     */
    private static long longOf(Long value) {
        return value == null ? 0L : value;
    }
}
