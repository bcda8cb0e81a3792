package com.ss.android.lark.widget.lark_chat_keyboard.widget;

/**
 * What the chat keyboard's "more" panel offers, in its order: files (the first item), docs (the
 * second), then the items only members of the same tenant get (vote, video chat, red packet).
 * Built by the screen that owns the keyboard and handed to LarkChatKeyBoard.setMoreItems.
 */
public class MoreItemsLayoutParams {
    private boolean enable = true;
    private boolean firstItemShown = true;
    private boolean secondItemShown = true;
    private boolean tenantOnlyItemsShown = true;
    private boolean nameEditable;
    private boolean nameAllocatedByOp;
    private boolean needAtNickName;
    private boolean p2pChat;

    public MoreItemsLayoutParams setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public MoreItemsLayoutParams showFirstItem(boolean show) {
        this.firstItemShown = show;
        return this;
    }

    public MoreItemsLayoutParams showSecondItem(boolean show) {
        this.secondItemShown = show;
        return this;
    }

    public MoreItemsLayoutParams showTenantOnlyItems(boolean show) {
        this.tenantOnlyItemsShown = show;
        return this;
    }

    /** Same tenant: the tenant-only items are offered. */
    public MoreItemsLayoutParams setSameTenant(boolean sameTenant) {
        return showTenantOnlyItems(sameTenant);
    }

    public MoreItemsLayoutParams setNameEditable(boolean nameEditable) {
        this.nameEditable = nameEditable;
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

    /** Whether the "more" button shows at all: enabled and at least one item offered. */
    public boolean getMoreItems() {
        return enable && (isFileEnabled() || isDocsEnabled() || tenantOnlyItemsShown);
    }

    /** The same answer as getMoreItems, under the name the chat window asks it by. */
    public boolean getItemCount() {
        return getMoreItems();
    }

    public boolean isFileEnabled() {
        return firstItemShown;
    }

    public boolean isDocsEnabled() {
        return secondItemShown;
    }

    public boolean isVoteEnabled() {
        return tenantOnlyItemsShown;
    }

    public boolean isVideoChatEnabled() {
        return tenantOnlyItemsShown;
    }

    public boolean isRedPacketEnabled() {
        return tenantOnlyItemsShown;
    }

    public boolean isSingleChat() {
        return p2pChat;
    }

    public boolean isNameEditable() {
        return nameEditable;
    }

    public boolean isNameAllocatedByOp() {
        return nameAllocatedByOp;
    }

    public boolean isNeedAtNickName() {
        return needAtNickName;
    }
}
