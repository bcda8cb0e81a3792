package com.ss.android.lark.statistics.perf;

import android.os.SystemClock;

import com.ss.android.lark.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Times how long entering a chat takes, from the tap that opens it on.
 */
public class PerfeEnterChatMonitor {
    private static final Map<String, Long> START_TIMES = new HashMap<>();
    private static final Map<String, PerfLoadChat.SourceType> SOURCES = new HashMap<>();

    public static class PerfLoadChat {
        /**
         * Where the user opened the chat from.
         */
        public enum SourceType {
            FEED, PROFILE, SEARCH, CARD, PUSH
        }

        /**
         * What kind of chat was opened.
         */
        public enum ChatType {
            SINGLE, SINGLE_BOT, GROUP, MEETING
        }

        private final SourceType sourceType;

        public PerfLoadChat(SourceType sourceType) {
            this.sourceType = sourceType;
        }

        /**
         * Where the timed opening came from, in lower case ("feed"); null when it was not said.
         */
        public String getSourceType() {
            return sourceType == null ? null : sourceType.name().toLowerCase(java.util.Locale.US);
        }
    }

    /**
     * The opening timed under the key, or null when startMonitor was not called for it.
     */
    public static synchronized PerfLoadChat getPerfLoadChat(String key) {
        if (!START_TIMES.containsKey(key)) {
            return null;
        }
        return new PerfLoadChat(SOURCES.get(key));
    }

    /**
     * Starts (or restarts) the timer under the key.
     */
    public static synchronized void startMonitor(String key, PerfLoadChat.SourceType sourceType) {
        START_TIMES.put(key, SystemClock.elapsedRealtime());
        SOURCES.put(key, sourceType);
    }

    public static void start(String key, PerfLoadChat.SourceType sourceType) {
        startMonitor(key, sourceType);
    }

    /**
     * Milliseconds since startMonitor for the key; -1 if it was never started.
     */
    public static synchronized long elapsed(String key) {
        Long start = START_TIMES.get(key);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }

    private static String netLoadChatId;
    private static long netLoadStart = -1;

    /**
     * Starts timing the load of a chat's messages from the server (contextId: the request's).
     */
    public static synchronized void startNetLoad(String chatId, String contextId) {
        netLoadChatId = chatId;
        netLoadStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the server load timed by startNetLoad and logs how many milliseconds it took; does
     * nothing when none was started.
     */
    public static synchronized void endNetLoad() {
        if (netLoadStart < 0) {
            return;
        }
        Log.i("PerfeEnterChatMonitor", "chat " + netLoadChatId + " loaded from the server in "
                + (SystemClock.elapsedRealtime() - netLoadStart) + " ms");
        netLoadStart = -1;
    }

    /** The key the chat window times its opening under. */
    private static final String CHAT_WINDOW_KEY = "key_chatwindow";
    private static String localLoadChatId;
    private static long localLoadStart = -1;

    public static void begin(String key, PerfLoadChat.SourceType sourceType) {
        startMonitor(key, sourceType);
    }

    /**
     * Starts timing the load of a chat's messages from the local store.
     */
    public static synchronized void startLocalLoad(String chatId) {
        localLoadChatId = chatId;
        localLoadStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the local load timed by startLocalLoad and logs its milliseconds; does nothing when none
     * was started.
     */
    public static synchronized void endLocalLoad() {
        if (localLoadStart < 0) {
            return;
        }
        Log.i("PerfeEnterChatMonitor", "chat " + localLoadChatId + " loaded from the local store in "
                + (SystemClock.elapsedRealtime() - localLoadStart) + " ms");
        localLoadStart = -1;
    }

    /** The chat window has its messages from the server: logs the time since the window was opened. */
    public static void endEnterChat() {
        logChatWindowMilestone("entered");
    }

    /** The chat window's first layout pass. */
    public static void markFirstMeasure() {
        logChatWindowMilestone("first measure");
    }

    /** The chat window's first frame drawn. */
    public static void markFirstDraw() {
        logChatWindowMilestone("first draw");
    }

    /** The message list has bound its rows. */
    public static void onMessageListRendered() {
        logChatWindowMilestone("message list rendered");
    }

    private static void logChatWindowMilestone(String milestone) {
        long elapsed = elapsed(CHAT_WINDOW_KEY);
        if (elapsed >= 0) {
            Log.i("PerfeEnterChatMonitor", "chat window " + milestone + " after " + elapsed + " ms");
        }
    }

    /** How long the SDK took to answer the chat's message load, in milliseconds. */
    public static void recordSdkCost(long sdkCost) {
        Log.i("PerfeEnterChatMonitor", "chat messages: sdk " + sdkCost + " ms");
    }

    /** How long the client took to turn the SDK's answer into the chat's messages, in milliseconds. */
    public static void recordClientDataCost(long clientDataCost) {
        Log.i("PerfeEnterChatMonitor", "chat messages: client data " + clientDataCost + " ms");
    }

    /** The chat window showed its loading view (its messages were not at hand at once). */
    public static void onLoadingShown() {
        logChatWindowMilestone("loading shown");
    }

    /** The chat window has its first page of messages. */
    public static void onMessagesLoaded() {
        logChatWindowMilestone("messages loaded");
    }

    /** The chat window shows the chat. */
    public static void onChatShown() {
        logChatWindowMilestone("shown");
    }

    /** Ends the timer under the key, logging its milliseconds and the source it was opened from. */
    public static synchronized void endWithSource(String key, PerfLoadChat.SourceType sourceType) {
        end(key, "source " + (sourceType == null ? null : sourceType.name().toLowerCase(java.util.Locale.US)));
    }

    /** Ends the timer under the key, logging its milliseconds and the kind of chat opened. */
    public static synchronized void endWithChatType(String key, PerfLoadChat.ChatType chatType) {
        end(key, "chat type " + (chatType == null ? null : chatType.name().toLowerCase(java.util.Locale.US)));
    }

    private static void end(String key, String what) {
        long elapsed = elapsed(key);
        if (elapsed < 0) {
            return;
        }
        Log.i("PerfeEnterChatMonitor", key + " (" + what + ") took " + elapsed + " ms");
        START_TIMES.remove(key);
        SOURCES.remove(key);
    }
}
