/*
 * Constants that mark where a chat was opened from (string values) and which source a
 * merge-forward view shows (int values). Each group sits in a source-retention annotation type,
 * whose members are implicitly public static final.
 */
package com.ss.android.lark.chat.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatConstants {
    /**
     * Source retention means the annotation is dropped at compile time, so it only groups and
     * documents the values and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)//注解的生命周期
    public @interface CHAT_FROM {

        String CONVERSATION_BOX = "conversation_box";
        String MINE_ACTIVITY = "mine_activity";
        String SEARCH_ACTIVITY = "search_activity";
        String ROUTER_ACTIVITY = "router_activity";
        String CONTACTS_HOME = "contact_home";
        String CONTACTS_PROFILE = "contact_profile";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MERGE_FORWARD_FROM {
        int MERGED_MESSAGE = 0;
        int FAVORITES = 1;
        int CHAT_PIN = 2;
    }
}
