/*
 * Edits and queries the reaction lists carried on MessageInfo objects, and builds single-chatter
 * ReactionInfo values for them. addReaction routes to a private add or remove step. That step
 * merges one chatter into, or takes one out of, the first entry of the same reaction type. It
 * keeps the entry's count equal to the size of its chatter-id list and keeps its chatter map in
 * step.
 */
package com.ss.android.lark.chatwindow;

import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.Reaction;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.service.IChatterCache;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.chat.service.impl.ChatterCache;
import com.ss.android.lark.chat.service.impl.ChatterService;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReactionHelper {
    private static InnerChatterService chatterService;
    private static IChatterCache chatterCache;

    static {
        // Both services are fetched once, when the class loads, and reused by every
        // createReactionInfo call.
        chatterCache  = ChatterCache.getInstance();
        chatterService = ChatterService.getInstance();
    }

    /***
     * 添加或删除表情消息
     */
    public static boolean addReaction(MessageInfo messageInfo, ReactionInfo reactionInfo, boolean isSelfAction) {
        // A null reactionInfo changes nothing and gives false. Otherwise true goes to the add step
        // and false to the remove step, and their result is returned as is.
        if (reactionInfo != null) {
            if (messageInfo.getReactionInfos() != null) {
                if (isSelfAction) {
                    return addChatterReaction(messageInfo, reactionInfo);
                } else {
                    return removeChatterReaction(messageInfo, reactionInfo);
                }
            } else {
                // A message with no list yet gets a new list holding just reactionInfo, whatever
                // isSelfAction is. Wrapping Arrays.asList in an ArrayList keeps the list growable
                // for later add calls.
                messageInfo.setReactionInfos(new ArrayList<>(
                        Arrays.asList(reactionInfo)));
            }
            return true;
        }
        return false;
    }

    /**
     * 是否已经添加了表情消息
     */
    public static boolean hasReactions(MessageInfo messageInfo) {
        boolean hasReactions = false;
        if (messageInfo.getReactionInfos() != null) {
            Iterator<ReactionInfo> iterator = messageInfo.getReactionInfos().iterator();

            while (iterator.hasNext()) {
                ReactionInfo info = iterator.next();
                // An entry can stay in the list at count 0 after its last chatter is removed, so
                // the count, not the list size, decides the answer. A null list gives false.
                if (info.getReaction().getCount() > 0) {
                    hasReactions = true;
                    break;
                }
            }
        }
        return hasReactions;
    }

    /**
     * 添加表情消息
     */
    private static boolean addChatterReaction(MessageInfo messageInfo, ReactionInfo reactionInfo) {
        boolean resultFlag = true;
        if (messageInfo.getReactionInfos() != null) {
            boolean hasFound = false;

            Iterator<ReactionInfo> iterator = messageInfo.getReactionInfos().iterator();

            while (iterator.hasNext()) {
                ReactionInfo info = iterator.next();
                if (info.getReaction().getType().equals(reactionInfo.getReaction().getType())) {
                    // The incoming reactionInfo must hold at least one chatter id, and only its
                    // first is used.
                    String cid = reactionInfo.getReaction().getChatterIds().get(0);
                    if (!info.getReaction().getChatterIds().contains(cid)) {
                        // Example: an entry with ids [a, b] and count 2 that receives c becomes
                        // [a, b, c] with count 3, and c's ChatChatter is copied from the incoming
                        // map. A chatter already present changes nothing and gives false.
                        info.getReaction().getChatterIds().add(cid);
                        info.getReaction().setCount(info.getReaction().getChatterIds().size());
                        info.getReactionChatters().put(cid, reactionInfo.getReactionChatters().get(cid));
                        resultFlag = true;
                    } else {
                        resultFlag = false;
                    }
                    hasFound = true;
                    break;
                }
            }

            // With no entry of this type yet, the whole incoming reactionInfo is appended and true
            // is returned.
            if (!hasFound) {
                messageInfo.getReactionInfos().add(reactionInfo);
            }
        } else {
            messageInfo.setReactionInfos(new ArrayList<>(Arrays.asList(reactionInfo)));
        }
        return resultFlag;
    }

    /***
     * 删除表情消息
     */
    private static boolean removeChatterReaction(MessageInfo messageInfo, ReactionInfo reactionInfo) {
        boolean resultFlag = false;
        if (messageInfo.getReactionInfos() != null) {
            Iterator<ReactionInfo> reactionInfoIterator = messageInfo.getReactionInfos().iterator();

            // 只处理第一个类型相同的表情
            ReactionInfo info;
            // Skips to the first entry whose type matches. Running out of entries returns false
            // with nothing changed.
            do {
                if (!reactionInfoIterator.hasNext()) {
                    return resultFlag;
                }

                info = reactionInfoIterator.next();
            } while (!info.getReaction().getType().equals(reactionInfo.getReaction().getType()));

            String chatterId = reactionInfo.getReaction().getChatterIds().get(0);
            // A chatter not in the entry gives false. Otherwise the id, the count and the map
            // entry change together, and the entry stays even at count 0.
            if (info.getReaction().getChatterIds().contains(chatterId)) {
                info.getReaction().getChatterIds().remove(chatterId);
                info.getReaction().setCount(info.getReaction().getChatterIds().size());
                info.getReactionChatters().remove(chatterId);
                resultFlag = true;
            }
        }

        return resultFlag;
    }

    /**
     * 判断是否存在该表情消息
     */
    public static boolean hasChatterReacted(MessageInfo messageInfo, String reactionType, String chatterId) {
        boolean isReacted = false;
        if (messageInfo.getReactionInfos() != null) {
            Iterator<ReactionInfo> reactionInfoIterator = messageInfo.getReactionInfos().iterator();

            // 只检查第一个类型相同的表情
            Reaction reaction;
            // reactionType must not be null, since equals is called on it.
            do {
                if (!reactionInfoIterator.hasNext()) {
                    return isReacted;
                }

                ReactionInfo reactionInfo = reactionInfoIterator.next();
                reaction = reactionInfo.getReaction();
            } while (!reactionType.equals(reaction.getType()));

            // A null id list on the matching entry counts as not reacted.
            if (reaction.getChatterIds() != null) {
                Iterator<String> idsIterator = reaction.getChatterIds().iterator();

                while (idsIterator.hasNext()) {
                    String cid = idsIterator.next();
                    if (cid.equals(chatterId)) {
                        isReacted = true;
                        break;
                    }
                }
            }
        }

        return isReacted;
    }

    /***
     * 创建表情消息
     */
    public static ReactionInfo createReactionInfo(String type, int count, String chatterId,String chatId) {
        Reaction reaction = new Reaction(type, count, chatterId, EmojiconHandler.getEmojicon(type));
        // The chatter must be in the cache, because its id keys the map below.
        Chatter chatter = chatterCache.getChatter(chatterId);
        Map<String, ChatChatter> reactionChatters = new HashMap<>();
        ChatChatter chatChatter = new ChatChatter(chatter);
        chatChatter.setChatId(chatId);
        Channel channel = new Channel(Channel.Type.CHAT, chatId);
        // The nickname comes from the chat's member-name map for chatterId. addChatterReaction
        // later reads this map by the reaction's first chatter id.
        chatChatter.setNickName(chatterService.getChannelMemberNames(channel).get(chatterId));
        reactionChatters.put(chatter.getId(), chatChatter);
        return new ReactionInfo(reaction, reactionChatters);
    }
}
