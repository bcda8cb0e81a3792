package com.ss.android.lark.widget.lark_chat_keyboard.widget;

/**
 * What the chat keyboard's "more" panel offers for the chat it is shown in; built with chained
 * setters by the chat window when the chat's header is known.
 */
public class MoreItemsLayoutParams {
    private boolean enable;
    private boolean nameEditable;
    private boolean sameTenant;
    private boolean nameAllocatedByOp;
    private boolean needAtNickName;
    private boolean p2pChat;

    public MoreItemsLayoutParams setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public MoreItemsLayoutParams setNameEditable(boolean nameEditable) {
        this.nameEditable = nameEditable;
        return this;
    }

    public MoreItemsLayoutParams setSameTenant(boolean sameTenant) {
        this.sameTenant = sameTenant;
        return this;
    }

    public MoreItemsLayoutParams setNameAllocatedByOp(boolean nameAllocatedByOp) {
        this.nameAllocatedByOp = nameAllocatedByOp;
        return this;
    }

    public MoreItemsLayoutParams setNeedAtNickName(boolean needAtNickName) {
        this.needAtNickName = needAtNickName;
        return this;
    }

    public MoreItemsLayoutParams setP2pChat(boolean p2pChat) {
        this.p2pChat = p2pChat;
        return this;
    }
}
