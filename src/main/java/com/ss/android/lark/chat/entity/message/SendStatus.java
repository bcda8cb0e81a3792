/*
 * Maps each send state of a message to a fixed integer code and back again.
 */
package com.ss.android.lark.chat.entity.message;

public enum SendStatus {
    //消息发送成功
    SUCCESS(0),
    //消息正在发送
    SENDING(1),
    //消息发送失败
    FAIL(2),
    //消息草稿
    DRAFT(3);

    private SendStatus(int value) {
        this.value = value;
    }

    private int value;

    public int getNumber() {
        return value;
    }

    /**
     * Returns null for any code outside 0 to 3, so callers must handle an unknown value.
     */
    public static SendStatus forNumber(int value) {
        switch (value) {
            case 0:
                return SUCCESS;
            case 1:
                return SENDING;
            case 2:
                return FAIL;
            case 3:
                return DRAFT;
            default:
                return null;
        }
    }
}
