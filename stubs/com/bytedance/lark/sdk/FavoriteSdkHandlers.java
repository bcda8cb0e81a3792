// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the user's favourites.
// CREATE_FAVORITES saves each target message (kept with ChatSdkHandlers.keepMessage) as a favourite
// with its own id and the time it was saved; GET_FAVORITES pages them newest first (count at a time,
// older than the asked min_time when one is given; the answer's min_time is the oldest it holds),
// with their messages and senders in the Entity; DELETE_FAVORITES forgets the asked favourites. The
// save times are seconds, made to differ so that paging by time never skips one. All in memory on
// this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.CreateFavoritesRequest;
import com.bytedance.lark.pb.CreateFavoritesResponse;
import com.bytedance.lark.pb.DeleteFavoriteRequest;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.FavoritesObject;
import com.bytedance.lark.pb.FavoritesType;
import com.bytedance.lark.pb.GetFavoritesRequest;
import com.bytedance.lark.pb.GetFavoritesResponse;
import com.bytedance.lark.pb.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FavoriteSdkHandlers {

    /** Favourites by id, oldest first. */
    private static final Map<String, FavoritesObject> FAVORITES = new LinkedHashMap<>();
    private static int nextId = 1;
    private static long lastCreateTime;

    private FavoriteSdkHandlers() {
    }

    /** Forgets every favourite. */
    public static void clear() {
        synchronized (FAVORITES) {
            FAVORITES.clear();
        }
    }

    /** The ids of the kept favourites, newest first. */
    public static List<String> favoriteIds() {
        synchronized (FAVORITES) {
            List<String> ids = new ArrayList<>(FAVORITES.keySet());
            java.util.Collections.reverse(ids);
            return ids;
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("CREATE_FAVORITES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                CreateFavoritesRequest req = request.decode(CreateFavoritesRequest.class);
                if (req.targets.isEmpty()) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "nothing to save");
                }
                for (CreateFavoritesRequest.FavoritesTarget target : req.targets) {
                    if (target.target_id == null || ChatSdkHandlers.keptMessage(target.target_id) == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no message " + target.target_id);
                    }
                }
                synchronized (FAVORITES) {
                    for (CreateFavoritesRequest.FavoritesTarget target : req.targets) {
                        long now = Math.max(System.currentTimeMillis() / 1000L, lastCreateTime + 1);
                        lastCreateTime = now;
                        String id = "favorite_" + nextId++;
                        FAVORITES.put(id, new FavoritesObject.Builder()
                                .content(new FavoritesObject.FavoritesContent.Builder().message_id(target.target_id).build())
                                .create_time(now)
                                .type(target.type == FavoritesType.FAVORITES_MERGE_FAVORITE
                                        ? FavoritesObject.Type.FAVORITES_MERGE_FAVORITE : FavoritesObject.Type.FAVORITES_MESSAGE)
                                .build());
                    }
                }
                return LocalSdkServer.Reply.ok(new CreateFavoritesResponse.Builder().build().encode());
            }
        });
        server.registerHandler("GET_FAVORITES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetFavoritesRequest req = request.decode(GetFavoritesRequest.class);
                int count = req.count == null || req.count <= 0 ? 20 : req.count;
                long minTime = req.min_time == null ? 0 : req.min_time;
                List<String> ids = new ArrayList<>();
                Map<String, FavoritesObject> favorites = new LinkedHashMap<>();
                Map<String, Message> messages = new LinkedHashMap<>();
                Map<String, Chatter> chatters = new LinkedHashMap<>();
                boolean hasMore = false;
                long pageMinTime = minTime;
                synchronized (FAVORITES) {
                    List<String> newestFirst = new ArrayList<>(FAVORITES.keySet());
                    java.util.Collections.reverse(newestFirst);
                    for (String id : newestFirst) {
                        FavoritesObject favorite = FAVORITES.get(id);
                        if (minTime > 0 && favorite.create_time >= minTime) {
                            continue;
                        }
                        if (ids.size() == count) {
                            hasMore = true;
                            break;
                        }
                        ids.add(id);
                        favorites.put(id, favorite);
                        pageMinTime = favorite.create_time;
                        Message message = ChatSdkHandlers.keptMessage(favorite.content.message_id);
                        if (message != null) {
                            messages.put(message.id, message);
                            Chatter sender = message.from_id == null ? null : ChatSdkHandlers.keptChatter(message.from_id);
                            if (sender != null) {
                                chatters.put(sender.id, sender);
                            }
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetFavoritesResponse.Builder()
                        .has_more(hasMore)
                        .min_time(pageMinTime)
                        .favorites_ids(ids)
                        .entity(new Entity.Builder().favorites(favorites).messages(messages).chatters(chatters).build())
                        .build().encode());
            }
        });
        server.registerHandler("DELETE_FAVORITES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                DeleteFavoriteRequest req = request.decode(DeleteFavoriteRequest.class);
                boolean removed = false;
                synchronized (FAVORITES) {
                    for (String id : req.favorite_ids) {
                        removed |= FAVORITES.remove(id) != null;
                    }
                }
                if (!removed) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no favorite " + req.favorite_ids);
                }
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
    }
}
