/*
 * Maps the SDK's document type numbers to constants and back; getNumber and forNumber are inverses
 * for 0 through 3.
 */
package com.ss.android.lark.doc.entity;

/**
 * Kind of a document; the numbers follow the SDK's Doc.Type.
 */
public enum DocType {
    UNKNOWN_DOC_TYPE(0),
    DOC(1),
    SHEET(2),
    BITABLE(3);

    private final int value;

    DocType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    public static DocType forNumber(int value) {
        switch (value) {
            case 0:
                return UNKNOWN_DOC_TYPE;
            case 1:
                return DOC;
            case 2:
                return SHEET;
            case 3:
                return BITABLE;
            default:
                // A number outside 0 to 3 returns null rather than UNKNOWN_DOC_TYPE, so callers
                // must handle null.
                return null;
        }
    }
}
