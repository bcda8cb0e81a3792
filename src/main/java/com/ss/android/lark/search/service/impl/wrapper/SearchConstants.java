/*
 * Groups the integer codes the search wrappers use: scene codes read from the protobuf Scene.Type
 * enum, result-type codes read from SearchResult.Type, and one literal result code. The result
 * wrappers key their meta maps by the SEARCH_RESULT_TYPE values, so a new result kind needs an
 * entry here before a wrapper can register metas for it.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.search.service.entity.Scene;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchConstants {

    /**
     * Fields declared in an annotation type are implicitly public static final, but each one here
     * calls getNumber() when the type is initialized, so they are not compile-time constants and
     * cannot be used as switch case labels.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SEARCH_SCENE {
        int AT_USERS_SCENE = Scene.Type.AT_USERS.getNumber();
        int ADD_CHATTERS_SCENE = Scene.Type.ADD_CHAT_CHATTERS.getNumber();
        int TRANSMIT_MESSAGES_SCENE = Scene.Type.TRANSMIT_MESSAGES.getNumber();
        int SMART_SEARCH_SCENE = Scene.Type.SMART_SEARCH.getNumber();
        int SEARCH_MESSAGES_SCENE = Scene.Type.SEARCH_MESSAGES.getNumber();
        int SEARCH_CHATS_SCENE = Scene.Type.SEARCH_CHATS.getNumber();
        int SEARCH_CHATTERS_SCENE = Scene.Type.SEARCH_CHATTERS.getNumber();
        int SEARCH_USERS_SCENE = Scene.Type.SEARCH_USERS.getNumber();
        int SEARCH_IN_CHAT_SCENE = Scene.Type.SEARCH_IN_CHAT.getNumber();
        int SEARCH_DOCS_SCENE = Scene.Type.SEARCH_DOC.getNumber();
        int SEARCH_DOCS_IN_DIALOG_SCENE = Scene.Type.SEARCH_DOCS_IN_DIALOG_SCENE.getNumber();
        int SEARCH_IN_CALENDAR_SCENE = Scene.Type.SEARCH_IN_CALENDAR_SCENE.getNumber();
        int SEARCH_HAD_CHAT_HISTORY_SCENE = Scene.Type.SEARCH_HAD_CHAT_HISTORY_SCENE.getNumber();
        int SEARCH_MESSAGE_IN_CHAT_SCENE = Scene.Type.SEARCH_MESSAGE_IN_CHAT_SCENE.getNumber();
        int SEARCH_FILE_IN_CHAT_SCENE = Scene.Type.SEARCH_FILE_IN_CHAT_SCENE.getNumber();
        int SEARCH_DOCS_IN_CHAT_SCENE = Scene.Type.SEARCH_DOCS_IN_CHAT_SCENE.getNumber();
        int GET_FILE_IN_CHAT_SCENE = Scene.Type.GET_FILE_IN_CHAT_SCENE.getNumber();
        int GET_DOCS_IN_CHAT_SCENE = Scene.Type.GET_DOCS_IN_CHAT_SCENE.getNumber();
        int SEARCH_BOX_SCENE = Scene.Type.SEARCH_BOX.getNumber();
        int SEARCH_ONCALL_SCENE = Scene.Type.SEARCH_ONCALL.getNumber();
    }

    /**
     * SOURCE retention only affects where the annotation is applied; these fields are still read
     * as ordinary static members, built from getValue() instead of getNumber().
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SEARCH_RESULT_TYPE {
        /**
         * CHAT_FILE is the only literal in this group rather than an enum value, so nothing here
         * checks it against the values SearchResult.Type defines.
         */
        int CHAT_FILE = 10000001;
        int CHAT = SearchResult.Type.CHAT.getValue();
        int CHATTER = SearchResult.Type.CHATTER.getValue();
        int DOC_FEED = SearchResult.Type.DOC_FEED.getValue();
        int DOC = SearchResult.Type.DOC.getValue();
        int MESSAGE = SearchResult.Type.MESSAGE.getValue();
        int THREAD = SearchResult.Type.THREAD.getValue();
        int BOX = SearchResult.Type.BOX.getValue();
        int ONCALL = SearchResult.Type.ONCALL.getValue();
    }
}
