/*
 * Copies the entry for docId from a docs result onto messageInfo and, only when the window data
 * has an item under that docId, flags it for refresh and asks the model to update and notify;
 * docId, messageInfo and model must be set before accept runs.
 */
package com.ss.android.lark.chatwindow.model;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.doc.entity.DocsResult;

import io.reactivex.functions.Consumer;

class ChatWindowModel$18 implements Consumer<DocsResult> {
    String docId;

    MessageInfo messageInfo;

    ChatWindowModel model;

    @Override
    public void accept(DocsResult result) throws Exception {
        messageInfo.setDocResult(result.getDocResultById(docId));
        MessageUIItem item = model.windowData.getItemById(docId);
        if (item != null) {
            item.setNeedsRefresh(true);
            model.updateMessageAndNotify(messageInfo, true);
        }
    }
}
