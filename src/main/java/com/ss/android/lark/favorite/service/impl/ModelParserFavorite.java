/*
 * Converts a GetFavorites protobuf entity into FavoriteMessageInfo objects, one per favorite id
 * and in the order of the id list. It first parses the entity's messages, chats and chatters into
 * id-keyed maps with the chat module's parsers. Then, for each favorite, it looks up the favorite
 * object, the message that object points at, and that message's chat and sender.
 */
package com.ss.android.lark.favorite.service.impl;

import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.FavoritesObject;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatParser;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.IMessageParser;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.FavoritesType;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FavoriteMessageInfo pb model parser
 */
public class ModelParserFavorite {

    /**
     * The parsers are resolved once, when the class is loaded, and are shared by all calls.
     */
    static IChatterParser chatterParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser();
    static IMessageParser messageParser = LarkModuleManager.getModule(IChatEntityModule.class).getMessageParser();
    static IChatParser chatParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatParser();

    public static List<FavoriteMessageInfo> parseFavorites(List<String> favoriteIds, Entity entity) {
        List<FavoriteMessageInfo> favoriteMessageInfos = new ArrayList<>();

        Map<String, Message> messageMap = messageParser.parseMessageMap(entity);
        Map<String, Chat> chatMap = chatParser.parseChatMap(entity.chats);
        Map<String, Chatter> chatterMap = chatterParser.parseChatterMap(entity.chatters);

        Map<String, FavoritesObject> favoritesMap = entity.favorites;
        for (String favoriteId : favoriteIds) {
            // Every id in favoriteIds must have an entry in entity.favorites; a missing one is
            // null here, and reading its content fails.
            FavoritesObject favoritesObject = favoritesMap.get(favoriteId);
            FavoritesObject.FavoritesContent content = favoritesObject.content;
            String messageId = content == null ? "" : content.message_id;

            FavoriteMessageInfo info = new FavoriteMessageInfo();
            info.setId(favoriteId);
            // create_time is multiplied by 1000, e.g. 1600 becomes 1600000, and the L suffix makes
            // the product a long so it cannot overflow int.
            info.setCreateTime(favoritesObject.create_time * 1000L);
            // The protobuf type's numeric value is mapped onto the service enum, and unknown
            // values become FAVORITES_UNKNOWN.
            info.setType(FavoritesType.forNumber(favoritesObject.type.getValue()));

            Message message = messageMap.get(messageId);
            info.setSourceMessage(message);

            // the message may be missing, e.g. when the favorite has no content
            if (message != null) {
                // Chat or chatter ids absent from the entity leave these null; FavoriteService
                // later tries to fill them.
                info.setSourceChat(chatMap.get(message.getChatId()));
                info.setSourceChatter(chatterMap.get(message.getFromId()));
            }

            favoriteMessageInfos.add(info);
        }

        return favoriteMessageInfos;
    }

}
