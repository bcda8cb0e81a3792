/*
 * Maps the numeric codes 0 to 4 to search entity kinds in both directions.
 */
package com.ss.android.lark.search.service.entity;

public enum SearchesEntityType {
    UNKNOWN_ENTITY(0),
    CHATTER(1),
    CHAT(2),
    MESSAGE(3),
    BEAR_DOC(4); // 文档

    private int value;

    SearchesEntityType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Overloads the generated valueOf(String); an int argument selects this version, which behaves
     * exactly like forNumber.
     */
    public static SearchesEntityType valueOf(int value) {
        return forNumber(value);
    }

    public static SearchesEntityType forNumber(int value) {
        switch (value) {
            case 0:
                return SearchesEntityType.UNKNOWN_ENTITY;
            case 1:
                return SearchesEntityType.CHATTER;
            case 2:
                return SearchesEntityType.CHAT;
            case 3:
                return SearchesEntityType.MESSAGE;
            case 4:
                return SearchesEntityType.BEAR_DOC;
            // Any number outside 0 to 4 yields null rather than UNKNOWN_ENTITY; for example
            // forNumber(7) returns null.
            default:
                return null;
        }
    }
}
