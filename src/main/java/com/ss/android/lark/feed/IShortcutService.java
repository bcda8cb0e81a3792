package com.ss.android.lark.feed;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats pinned to the top of the feed.
 */
public interface IShortcutService {

    /**
     * The shortcuts, in their order, with the previews of their chats.
     */
    class ShortcutInfoLoadResult {
        public List<Shortcut> shortcuts = new ArrayList<>();
        public List<FeedPreviewInfo> feedInfos = new ArrayList<>();

        public ShortcutInfoLoadResult() {
        }

        public ShortcutInfoLoadResult(List<Shortcut> shortcuts, List<FeedPreviewInfo> feedInfos) {
            this.shortcuts = shortcuts;
            this.feedInfos = feedInfos;
        }
    }

    void registerPush();

    /**
     * Loads the shortcuts synchronously.
     */
    ShortcutInfoLoadResult loadShortcutInfo();
}
