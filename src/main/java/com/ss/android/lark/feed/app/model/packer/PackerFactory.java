/*
 * Turns the service's preview data into list rows. The list overload walks the input in order,
 * hands each item to the single-item overload and keeps the non-null results. The single-item
 * overload picks the row class from the card type, fills the common fields, then turns the mention
 * data into marks.
 */
package com.ss.android.lark.feed.app.model.packer;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.entity.BoxFeedPreview;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.DocFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs the service's previews into the list's rows, picking the row class by the card type.
 * Previews of a type the list has no row for (email, thread, unknown) and deleted ones are left
 * out.
 */
public class PackerFactory {

    /**
     * @param fromLocal whether the previews come from the local store rather than the network;
     *                  the rows are the same either way
     */
    public List<UIFeedCard> pack(List<FeedPreviewInfo> previews, boolean fromLocal) {
        List<UIFeedCard> cards = new ArrayList<>();
        // A null list gives an empty result, not null.
        if (previews == null) {
            return cards;
        }
        for (FeedPreviewInfo info : previews) {
            FeedPreview preview = pack(info);
            if (preview != null) {
                cards.add(preview);
            }
        }
        return cards;
    }

    public FeedPreview pack(FeedPreviewInfo info) {
        // Deleted previews and null items give null, and the list overload skips them.
        if (info == null || info.isDeleted()) {
            return null;
        }
        FeedPreview preview;
        switch (info.getType()) {
            case CHAT:
                ChatFeedPreview chat = new ChatFeedPreview();
                // A chat with no chat type is treated as one-to-one (P2P).
                chat.setChatType(info.getChatType() == null ? Chat.Type.P2P : info.getChatType());
                chat.setCrossTenant(info.isCrossTenant());
                preview = chat;
                break;
            case DOC:
                DocFeedPreview doc = new DocFeedPreview();
                doc.setUrl(info.getDocUrl());
                doc.setDocType(info.getDocType());
                doc.setCrossTenant(info.isCrossTenant());
                preview = doc;
                break;
            case BOX:
                preview = new BoxFeedPreview();
                break;
            default:
                // Any other card type has no row class and gives null.
                return null;
        }
        preview.setId(info.getId());
        preview.setFeedType(info.getFeedType());
        // The rank time, not the display time, sets the row's place in the cache, which sorts on
        // it.
        preview.setTime(info.getRankTime());
        preview.setName(info.getName());
        preview.setAvatarKey(info.getAvatarKey());
        // A draft's text takes the place of the message digest as the summary, and the DRAFT
        // status set below marks the row as a draft.
        preview.setSummary(info.getDraftInfo() != null ? info.getDraftInfo().getContent() : info.getLocalizedDigestMessage());
        preview.setUpdateTime(info.getDisplayTime());
        preview.setBadgeCount(info.getBadge());
        preview.setRemind(info.isRemind());
        preview.setMarkLater(info.isDelayed());
        preview.setBoxId(info.getBoxId());
        if (info.getDraftInfo() != null) {
            preview.setStatus(FeedPreview.Status.DRAFT);
        }
        // At-all and at-user mentions become marks, and an at-user mention also sets the id,
        // avatar and name shown for the mentioner. Null entries and other mention types are
        // skipped.
        for (FeedPreviewInfo.AtInfo atInfo : info.getAtInfos()) {
            if (atInfo == null) {
                continue;
            }
            if (atInfo.getAtType() == FeedPreviewInfo.AtInfo.AtType.ALL) {
                preview.addMark(FeedPreview.MarkType.AT_ALL);
            } else if (atInfo.getAtType() == FeedPreviewInfo.AtInfo.AtType.USER) {
                preview.addMark(FeedPreview.MarkType.AT_USER);
                preview.setAtUser(new FeedPreview.AtInfo(atInfo.getUserId(), atInfo.getAvatarKey(),
                        atInfo.getLocalizedUserName()));
            }
        }
        return preview;
    }
}
