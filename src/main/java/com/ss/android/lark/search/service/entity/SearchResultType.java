/*
 * Lists the kinds of hit with their numbers, 1 through 8, and maps a number back to its kind.
 */
package com.ss.android.lark.search.service.entity;

/**
 * Kind of one search hit; the numbers follow the SDK's SearchResult.Type.
 */
public enum SearchResultType {
    CHAT(1),
    CHATTER(2),
    DOC_FEED(3),
    DOC(4),
    MESSAGE(5),
    THREAD(6),
    BOX(7),
    ONCALL(8);

    private final int value;

    SearchResultType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Scans every constant in turn; 0, or any number above 8, gives null.
     */
    public static SearchResultType forNumber(int value) {
        for (SearchResultType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
