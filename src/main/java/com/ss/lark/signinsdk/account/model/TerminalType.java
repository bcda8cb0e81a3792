package com.ss.lark.signinsdk.account.model;

/**
 * The kind of client a sign-in request comes from, sent to the server as a number.
 */
public enum TerminalType {
    UNKNOWN(0),
    PC(1),
    WEB(2),
    IOS(3),
    ANDROID(4);

    private final int value;

    TerminalType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
