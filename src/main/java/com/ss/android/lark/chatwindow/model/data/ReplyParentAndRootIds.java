/*
 * Pairs the parent and root message ids of a reply in one value.
 */
package com.ss.android.lark.chatwindow.model.data;

public class ReplyParentAndRootIds {
    public String parentId;
    public String rootId;

    public ReplyParentAndRootIds(String parentId, String rootId) {
        this.parentId = parentId;
        this.rootId = rootId;
    }
}
