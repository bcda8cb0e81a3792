/*
 * Names where a search runs: a scene type and an id, both fixed when the scene is built. The
 * type's numbers convert to and from int through getNumber and forNumber.
 */
package com.ss.android.lark.search.service.entity;

/**
 * Where a search is made (its type) and in what (the id of the chat or the session).
 */
public class Scene {
    /**
     * May be empty; the base search model sends feedback with an empty id.
     */
    private String id;
    private Type sceneType;

    public Scene(String id, Type sceneType) {
        this.id = id;
        this.sceneType = sceneType;
    }

    public String getId() {
        return id;
    }

    public Type getSceneType() {
        return sceneType;
    }

    /**
     * The numbers follow the SDK's Scene.Type.
     */
    public enum Type {
        UNKNOWN(0),
        AT_USERS(1),
        ADD_CHAT_CHATTERS(2),
        TRANSMIT_MESSAGES(3),
        SMART_SEARCH(4),
        SEARCH_MESSAGES(5),
        SEARCH_CHATS(6),
        SEARCH_CHATTERS(7),
        SEARCH_USERS(8),
        SEARCH_IN_CHAT(9),
        SEARCH_DOC(10),
        SEARCH_DOCS_IN_DIALOG_SCENE(11),
        SEARCH_IN_CALENDAR_SCENE(12),
        SEARCH_HAD_CHAT_HISTORY_SCENE(13),
        SEARCH_MESSAGE_IN_CHAT_SCENE(14),
        SEARCH_FILE_IN_CHAT_SCENE(15),
        SEARCH_DOCS_IN_CHAT_SCENE(16),
        GET_FILE_IN_CHAT_SCENE(17),
        GET_DOCS_IN_CHAT_SCENE(18),
        SEARCH_BOX(19),
        SEARCH_ONCALL(20);

        /**
         * The type's number. Each constant has its own, running from 0 to 20 without gaps.
         */
        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * Scans every constant in turn. A number with no constant, such as 21 or -1, gives null,
         * so callers must check the result.
         */
        public static Type forNumber(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
