/*
 * Maps the status of a message that has not been sent yet (unknown, pending or failed) to and from
 * its integer code.
 */
package com.ss.android.lark.chat.service.impl;

public enum PreMessageSendingStatus {
    /**
     * 未知状态
     */
    UNKNOWN(0),

    /**
     * 准备发送态消息.
     */
    PENDING(1),

    /**
     * 消息发送失败.
     */
    FAILED(2),
    ;

    private final int value;

    private PreMessageSendingStatus(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * 1 and 2 map to their constants; 0 and every other value map to UNKNOWN.
     */
    public static PreMessageSendingStatus forNumber(int value) {
        switch (value) {
            case 1: return PENDING;
            case 2: return FAILED;
            default:
                return UNKNOWN;
        }
    }

}
