/*
 * Implements the favorite service by building protobuf requests and sending them through
 * SdkSender, with a parser per command that turns response bytes into the value handed to the
 * callback. Transmit, create and delete report success with an empty list and merge reports true,
 * so only getFavorites returns data. getFavorites decodes the page and turns it into
 * FavoriteMessageInfo objects via ModelParserFavorite. It then fills in any missing source chat or
 * chatter from the chat module before the callback sees the page. The chat and chatter services
 * are looked up once per instance, when it is constructed.
 */
package com.ss.android.lark.favorite.service.impl;

import android.util.Log;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateFavoritesRequest;
import com.bytedance.lark.pb.DeleteFavoriteRequest;
import com.bytedance.lark.pb.FavoritesType;
import com.bytedance.lark.pb.GetFavoritesRequest;
import com.bytedance.lark.pb.GetFavoritesResponse;
import com.bytedance.lark.pb.MergeFavoriteRequest;
import com.bytedance.lark.pb.TransmitRequest;
import com.bytedance.lark.pb.TransmitResponse;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.IFavoriteService;
import com.ss.android.lark.favorite.service.TransmitType;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteService implements IFavoriteService {

    private IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    private IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();

    @Override
    public List<FavoriteMessageInfo> duplicateInfo(FavoriteMessageInfo message) {
        FavoriteMessageInfo copy = new FavoriteMessageInfo();
        copy.setId(message.getId());
        copy.setCreateTime(message.getCreateTime());
        copy.setSourceChat(message.getSourceChat());
        copy.setSourceChatter(message.getSourceChatter());
        copy.setType(message.getType());

        List<FavoriteMessageInfo> infoList = new ArrayList<>();
        infoList.add(copy);
        infoList.add(message);
        return infoList;
    }

    @Override
    public void transmitMessages(String toChatId, List<String> messageIds, TransmitType trasmitType,
            final IGetDataCallback<List<FavoriteMessageInfo>> callback) {
        TransmitRequest.Builder builder = new TransmitRequest.Builder();
        builder.messageIds(messageIds);
        builder.toChatId(toChatId);
        // The service enum is converted by its integer code, e.g. FAVORITE (2) becomes the request
        // type whose value is 2.
        builder.type(TransmitRequest.Type.fromValue(trasmitType.getNumber()));
        SdkSender.sendRequest(Command.TRANSMIT, builder, callback, new SdkSender.IParser<List<FavoriteMessageInfo>>() {
            @Override
            public List<FavoriteMessageInfo> parse(byte[] response) throws IOException {
                TransmitResponse pbResponse = TransmitResponse.ADAPTER.decode(response);
                return new ArrayList<>();
            }
        });
    }

    @Override
    public void createFavorites(List<String> messageIds, final IGetDataCallback<List<FavoriteMessageInfo>> callback) {
        CreateFavoritesRequest.Builder builder = new CreateFavoritesRequest.Builder();
        List<CreateFavoritesRequest.FavoritesTarget> targets = new ArrayList<>();
        // Each message id becomes one target of the protobuf FavoritesType.FAVORITES_MESSAGE, not
        // the service-level enum of the same name; an empty list sends a request with no targets.
        for (String messageId : messageIds) {
            CreateFavoritesRequest.FavoritesTarget target = new CreateFavoritesRequest.FavoritesTarget.Builder()
                    .targetId(messageId)
                    .type(FavoritesType.FAVORITES_MESSAGE)
                    .build();
            targets.add(target);
        }

        builder.targets(targets);
        SdkSender.sendRequest(Command.CREATE_FAVORITES, builder, callback, new SdkSender.IParser<List<FavoriteMessageInfo>>() {
            @Override
            public List<FavoriteMessageInfo> parse(byte[] response) throws IOException {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public void deleteFavorites(List<String> favoriteIds, final IGetDataCallback<List<FavoriteMessageInfo>> callback) {
        DeleteFavoriteRequest.Builder builder = new DeleteFavoriteRequest.Builder();
        builder.favoriteIds(favoriteIds);
        SdkSender.sendRequest(Command.DELETE_FAVORITES, builder, callback, new SdkSender.IParser<List<FavoriteMessageInfo>>() {
            @Override
            public List<FavoriteMessageInfo> parse(byte[] response) throws IOException {
                return new ArrayList<>();
            }
        });
    }


    @Override
    public void getFavorites(long minTime, int count, final IGetDataCallback<FavoriteItem> callback) {

        GetFavoritesRequest.Builder builder = new GetFavoritesRequest.Builder()
                .count(count)
                .minTime(minTime);
        // Parsing and the chat and chatter lookups below run inside parse, before the
        // callback is invoked.
        SdkSender.sendRequest(Command.GET_FAVORITES, builder, callback, new SdkSender.IParser<FavoriteItem>() {

            @Override
            public FavoriteItem parse(byte[] response) throws IOException {
                GetFavoritesResponse pbRes = GetFavoritesResponse.ADAPTER.decode(response);
                boolean hasMore = pbRes.has_more;
                long minTime = pbRes.min_time;

                // Items come back in the order of favorites_ids, one per id.
                List<FavoriteMessageInfo> infos = ModelParserFavorite.parseFavorites(pbRes.favorites_ids, pbRes.entity);
                // Completion edits these same objects in place and returns the same list.
                List<FavoriteMessageInfo> completedInfos = completeChattersAndChats(infos);
                return new FavoriteItem(completedInfos, hasMore, minTime);
            }
        });
    }

    /**
     * Makes two passes over the list: the first collects the chat and chatter ids that are still
     * missing, and the second attaches what the lookups found. Infos whose lookup finds nothing
     * keep a null chat or chatter, and the input list is returned rather than a copy.
     */
    private List<FavoriteMessageInfo> completeChattersAndChats(List<FavoriteMessageInfo> oriInfos) {

        Map<String, Chatter> chatterMap = new HashMap<>();
        Map<String, Chat> chatMap = new HashMap<>();

        List<String> chatterIdList = new ArrayList<>();
        List<String> chatIdList = new ArrayList<>();

        // 整理未加载的id
        for (FavoriteMessageInfo oriInfo : oriInfos) {
            Message message = oriInfo.getSourceMessage();
            // An info without a source message is logged and kept in the result, but nothing is
            // looked up or filled in for it.
            if (message == null) {
                Log.e("FavoriteService", "completeChattersAndChats() message is null, oriInfo = ["
                        + oriInfo + "]");
                continue;
            }
            if (oriInfo.getSourceChat() == null) {
                // Ids are not deduplicated, so two favorites from the same chat add that chat id
                // twice.
                chatIdList.add(message.getChatId());
            }
            if (oriInfo.getSourceChatter() == null) {
                chatterIdList.add(message.getFromId());
            }
        }

        // If every info already has both a chat and a chatter, or none of them has a message, no
        // lookup runs.
        if (CollectionUtils.isEmpty(chatIdList) && CollectionUtils.isEmpty(chatterIdList)) {
            return oriInfos; // 都不需要加载
        }

        // 加载未加载的
        Map<String, Chatter> cachedChatters = chatterService.getCachedChatters(chatterIdList);
        // A null result from either lookup is treated like an empty map.
        if (cachedChatters != null) {
            chatterMap.putAll(cachedChatters);
        }
        Map<String, Chat> foundChats = chatService.findChats(chatIdList);
        if (foundChats != null) {
            chatMap.putAll(foundChats);
        }

        // 填充数据
        for (FavoriteMessageInfo oriInfo : oriInfos) {
            Message message = oriInfo.getSourceMessage();
            if (message == null) {
                continue; // invalid message
            }
            if (oriInfo.getSourceChatter() == null) {
                // Lookups use the message's sender id and chat id, matching the keys collected in
                // the first pass.
                Chatter chatter = chatterMap.get(message.getFromId());
                if (chatter != null) {
                    oriInfo.setSourceChatter(chatter);
                }
            }
            if (oriInfo.getSourceChat() == null) {
                Chat chat = chatMap.get(message.getChatId());
                if (chat != null) {
                    oriInfo.setSourceChat(chat);
                }
            }
        }

        return oriInfos;
    }

    @Override
    public void mergeFavorites(List<String> toFavoritesIds, String inFavoriteId, final IGetDataCallback<Boolean> callback) {

        MergeFavoriteRequest.Builder builder = new MergeFavoriteRequest.Builder()
                .favoriteIds(toFavoritesIds)
                .title(inFavoriteId);
        SdkSender.sendRequest(Command.MERGE_FAVORITE, builder, callback, new SdkSender.IParser<Boolean>() {

            @Override
            public Boolean parse(byte[] response) throws IOException {
                // Any response that reaches the parser counts as success; its bytes are not read.
                return true;
            }
        });
    }
}
