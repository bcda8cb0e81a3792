/*
 * Process-wide set of message ids currently being compressed; all three methods synchronize on the
 * class, and marking an id twice still needs only one unmark to clear it.
 */
package com.ss.android.lark.chat.service.impl;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录正在压缩的消息id
 */
public class CompressingMessageManager {
    private static Set<String> compressingMessageIds = new HashSet<>(8);

    public synchronized static void markCompressing(String messageId) {
        compressingMessageIds.add(messageId);
    }

    public synchronized static void unmarkCompressing(String messageId) {
        compressingMessageIds.remove(messageId);
    }

    public synchronized static boolean isCompressing(String messageId) {
        return compressingMessageIds.contains(messageId);
    }
}
