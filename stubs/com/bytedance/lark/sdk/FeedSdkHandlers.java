// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the feed's commands, whose
// answers are pages, orders and moves of cards that the store's field-by-field echo cannot give. The
// server keeps the feed cards by id (putCard: a card changed on the server, as when a message comes
// in; it is pushed as PUSH_INBOX_CARDS) and the shortcuts in their order. GET_FEED_CARDS pages the
// cards of one feed type, highest rank time first (refresh: the cards changed after the cursor's
// sequence; load more: the cards ranked below the cursor); GET_FEED_PREVIEWS pages the inbox by
// offset; MGET_FEED_PREVIEWS answers the kept cards of the ids; GET_NEXT_UNREAD_FEED_RANGE finds the
// next unread card below a card; UPDATE_FEED_CARDS moves cards between the inbox and done and pushes
// the change (to the inbox as PUSH_INBOX_CARDS, to done as PUSH_FEED_CARDS); GET_SHORTCUTS / UPDATE_SHORTCUTS keep the pinned chats
// (a chat put on top by UPDATE_CHAT too), each change pushed as PUSH_SHORTCUTS. All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Channel;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.pb.FeedCardUpdate;
import com.bytedance.lark.pb.GetFeedCardsRequest;
import com.bytedance.lark.pb.GetFeedCardsResponse;
import com.bytedance.lark.pb.GetFeedPreviewsRequest;
import com.bytedance.lark.pb.GetFeedPreviewsResponse;
import com.bytedance.lark.pb.GetNextUnreadFeedRangeRequest;
import com.bytedance.lark.pb.GetNextUnreadFeedRangeResponse;
import com.bytedance.lark.pb.GetShortcutsResponse;
import com.bytedance.lark.pb.MGetFeedPreviewsRequest;
import com.bytedance.lark.pb.MGetFeedPreviewsResponse;
import com.bytedance.lark.pb.PushInboxCardsResponse;
import com.bytedance.lark.pb.ShortcutInfo;
import com.bytedance.lark.pb.UpdateFeedCardsRequest;
import com.bytedance.lark.pb.UpdateFeedCardsResponse;
import com.bytedance.lark.pb.UpdateShortcutsRequest;
import com.bytedance.lark.pb.UpdateShortcutsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedSdkHandlers {
    private static final int INBOX = 1;
    private static final int DONE = 2;

    private static final Map<String, FeedCardPreview> cards = new LinkedHashMap<>();
    private static final List<ShortcutInfo> shortcuts = new ArrayList<>();

    private FeedSdkHandlers() {
    }

    /** A card changed on the server: kept, and pushed to the app as an inbox change. */
    public static void putCard(FeedCardPreview card) {
        synchronized (cards) {
            cards.put(card.id, card);
        }
        pushChange(Collections.singletonList(card));
    }

    /** A chat muted or unmuted: its kept card, if any, reminds so and is pushed. */
    static void remind(String id, boolean remind) {
        FeedCardPreview card;
        synchronized (cards) {
            card = cards.get(id);
        }
        if (card != null) {
            putCard(card.newBuilder().is_remind(remind).build());
        }
    }

    /** The kept card of the id, or null. */
    public static FeedCardPreview card(String id) {
        synchronized (cards) {
            return cards.get(id);
        }
    }

    /** The ids of the kept shortcuts' chats, in their order. */
    public static List<String> shortcutIds() {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts().shortcuts) {
            ids.add(shortcut.channel.id);
        }
        return ids;
    }

    /** Forgets every card and shortcut, as a new account starts empty. */
    public static void clear() {
        synchronized (cards) {
            cards.clear();
            shortcuts.clear();
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("GET_FEED_CARDS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetFeedCardsRequest req = request.decode(GetFeedCardsRequest.class);
                long cursor = req.cursor == null ? 0 : req.cursor;
                int count = req.count == null ? 20 : req.count;
                boolean refresh = req.get_type == null || req.get_type == 0;
                List<FeedCardPreview> all = ranked(req.feed_type == null ? INBOX : req.feed_type);
                long lastSeq = 0;
                for (FeedCardPreview card : all) {
                    lastSeq = Math.max(lastSeq, value(card.update_time));
                }
                List<FeedCardPreview> candidates = new ArrayList<>();
                for (FeedCardPreview card : all) {
                    if (refresh ? (cursor <= 0 || value(card.update_time) > cursor) : value(card.rank_time) < cursor) {
                        candidates.add(card);
                    }
                }
                List<FeedCardPreview> page = candidates.subList(0, Math.min(count, candidates.size()));
                long nextCursor = page.size() < candidates.size() ? value(page.get(page.size() - 1).rank_time) : 0;
                return LocalSdkServer.Reply.ok(new GetFeedCardsResponse.Builder()
                        .previews(new ArrayList<>(page)).next_cursor(nextCursor).last_seq(lastSeq).build().encode());
            }
        });
        server.registerHandler("GET_FEED_PREVIEWS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetFeedPreviewsRequest req = request.decode(GetFeedPreviewsRequest.class);
                List<FeedCardPreview> all = ranked(req.feed_type == null ? INBOX : req.feed_type);
                int from = Math.min(req.offset == null ? 0 : req.offset, all.size());
                int to = (int) Math.min((long) from + (req.limit == null ? all.size() : req.limit), all.size());
                return LocalSdkServer.Reply.ok(new GetFeedPreviewsResponse.Builder()
                        .previews(new ArrayList<>(all.subList(from, to))).build().encode());
            }
        });
        server.registerHandler("MGET_FEED_PREVIEWS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                MGetFeedPreviewsRequest req = request.decode(MGetFeedPreviewsRequest.class);
                Map<String, FeedCardPreview> found = new LinkedHashMap<>();
                synchronized (cards) {
                    for (String id : req.ids) {
                        if (cards.containsKey(id)) {
                            found.put(id, cards.get(id));
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new MGetFeedPreviewsResponse.Builder().previews(found).build().encode());
            }
        });
        server.registerHandler("GET_NEXT_UNREAD_FEED_RANGE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetNextUnreadFeedRangeRequest req = request.decode(GetNextUnreadFeedRangeRequest.class);
                List<FeedCardPreview> all = ranked(INBOX);
                int start = 0;
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).id.equals(req.position)) {
                        start = i + 1;
                    }
                }
                GetNextUnreadFeedRangeResponse.Builder answer = new GetNextUnreadFeedRangeResponse.Builder().range_length(0);
                for (int i = start; i < all.size(); i++) {
                    if (value(all.get(i).unread_count) > 0) {
                        answer.feed_id(all.get(i).id).previews(new ArrayList<>(all.subList(start, i + 1))).range_length(i + 1 - start);
                        break;
                    }
                }
                return LocalSdkServer.Reply.ok(answer.build().encode());
            }
        });
        server.registerHandler("UPDATE_FEED_CARDS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateFeedCardsRequest req = request.decode(UpdateFeedCardsRequest.class);
                List<FeedCardPreview> updated = new ArrayList<>();
                Map<String, FeedCardPreview> moved = new LinkedHashMap<>();
                synchronized (cards) {
                    for (FeedCardUpdate update : req.feed_cards) {
                        FeedCardPreview card = cards.get(update.id);
                        int feedType = update.feed_type == null ? INBOX : update.feed_type;
                        if (card == null) {
                            continue;
                        }
                        FeedCardPreview.Builder changed = card.newBuilder().feed_type(feedType);
                        if (update.is_delayed != null) {
                            changed.is_delayed(update.is_delayed);
                        }
                        if (feedType == INBOX && update.update_time != null) {
                            changed.update_time(update.update_time);
                        }
                        card = changed.build();
                        cards.put(card.id, card);
                        if (feedType == INBOX) {
                            updated.add(card);
                        } else {
                            moved.put(card.id, card);
                        }
                    }
                }
                pushChange(updated);
                if (!moved.isEmpty()) {
                    LocalSdkServer.getInstance().push(Command.PUSH_FEED_CARDS, new Entity.Builder().feed_cards(moved).build());
                }
                return LocalSdkServer.Reply.ok(new UpdateFeedCardsResponse().encode());
            }
        });
        server.registerHandler("GET_SHORTCUTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                return LocalSdkServer.Reply.ok(shortcuts().encode());
            }
        });
        server.registerHandler("UPDATE_SHORTCUTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateShortcutsRequest req = request.decode(UpdateShortcutsRequest.class);
                List<ShortcutInfo> kept = keepShortcut(req.shortcut, Boolean.TRUE.equals(req.is_delete));
                return LocalSdkServer.Reply.ok(new UpdateShortcutsResponse.Builder().shortcuts(kept).build().encode());
            }
        });
    }

    /** A chat put on top or taken off: its shortcut is kept last in the bar, or dropped. */
    public static void pin(String chatId, boolean pinned) {
        keepShortcut(new ShortcutInfo.Builder().channel(new Channel.Builder().id(chatId).type(Channel.Type.CHAT).build()).build(), !pinned);
    }

    /**
     * The shortcut goes to its position (last without one), or leaves; the shortcuts are numbered
     * in their order again and pushed.
     */
    private static List<ShortcutInfo> keepShortcut(ShortcutInfo shortcut, boolean delete) {
        List<ShortcutInfo> kept;
        synchronized (cards) {
            for (int i = shortcuts.size() - 1; i >= 0; i--) {
                if (shortcuts.get(i).channel.id.equals(shortcut.channel.id)) {
                    shortcuts.remove(i);
                }
            }
            if (!delete) {
                int position = shortcut.position == null ? shortcuts.size() : shortcut.position;
                shortcuts.add(Math.max(0, Math.min(position, shortcuts.size())), shortcut);
            }
            List<ShortcutInfo> renumbered = new ArrayList<>();
            for (int i = 0; i < shortcuts.size(); i++) {
                renumbered.add(shortcuts.get(i).newBuilder().position(i).build());
            }
            shortcuts.clear();
            shortcuts.addAll(renumbered);
            kept = new ArrayList<>(shortcuts);
        }
        LocalSdkServer.getInstance().push(Command.PUSH_SHORTCUTS, shortcuts());
        return kept;
    }

    /** The shortcuts in their order, with the kept cards of their chats. */
    private static GetShortcutsResponse shortcuts() {
        List<ShortcutInfo> kept;
        List<FeedCardPreview> previews = new ArrayList<>();
        synchronized (cards) {
            kept = new ArrayList<>(shortcuts);
            for (ShortcutInfo shortcut : kept) {
                FeedCardPreview card = cards.get(shortcut.channel.id);
                if (card != null) {
                    previews.add(card);
                }
            }
        }
        return new GetShortcutsResponse.Builder().shortcuts(kept).previews(previews).build();
    }

    private static void pushChange(List<FeedCardPreview> updated) {
        int unread = 0;
        for (FeedCardPreview card : ranked(INBOX)) {
            if (card.is_remind == null || card.is_remind) {
                unread += value(card.unread_count);
            }
        }
        LocalSdkServer.getInstance().push(Command.PUSH_INBOX_CARDS, new PushInboxCardsResponse.Builder()
                .update_previews(new ArrayList<>(updated))
                .unread_count(unread)
                .build());
    }

    /** The cards of one feed type, highest rank time first. */
    private static List<FeedCardPreview> ranked(int feedType) {
        List<FeedCardPreview> list = new ArrayList<>();
        synchronized (cards) {
            for (FeedCardPreview card : cards.values()) {
                if ((card.feed_type == null ? INBOX : card.feed_type) == feedType && !Boolean.TRUE.equals(card.is_deleted)) {
                    list.add(card);
                }
            }
        }
        Collections.sort(list, new Comparator<FeedCardPreview>() {
            @Override
            public int compare(FeedCardPreview a, FeedCardPreview b) {
                return Long.compare(value(b.rank_time), value(a.rank_time));
            }
        });
        return list;
    }

    private static long value(Long v) {
        return v == null ? 0 : v;
    }

    private static int value(Integer v) {
        return v == null ? 0 : v;
    }
}
