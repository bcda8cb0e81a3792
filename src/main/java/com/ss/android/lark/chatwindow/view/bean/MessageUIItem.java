/*
 * Holds one chat message as a list row together with its display state. That state is the merge
 * flag kept as showHeader, the group position, the reply root and parent, the highlight, a line
 * limit, the mentioned bot ids and the parsed card rich text. The constructors and setMessageInfo
 * parse card rich text straight away, so getNodeParams holds the result as soon as the item
 * exists. The diff asks isItemSame for row identity, which compares message identity and group
 * type. It asks isContentSame about redraws, which compares the header flag and the three message
 * infos and consumes the one-shot needsRefresh flag.
 */
package com.ss.android.lark.chatwindow.view.bean;

import com.ss.android.diff.DiffCompareUtils;
import com.ss.android.diff.Diffable;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.widget.richtext.CardRichTextParser;
import com.ss.android.lark.widget.richtext.NodeParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MessageUIItem extends AbsUIItem {
    private MessageInfo messageInfo;
    private boolean showHeader;
    private
    @GROUP_TYPE
    int groupType = GROUP_TYPE.NONE;
    private MessageInfo rootMessageInfo;
    private MessageInfo parentMessageInfo;
    private boolean highlighted = false;
    /**
     * One-shot flag set through setNeedsRefresh or setChanged. It makes the next isSameContentAs
     * involving this item return false, and that call clears it.
     */
    private boolean needsRefresh;
    // parsed rich text of text and vchat cards
    private NodeParams nodeParams;
    private int maxLines = 100;

    private List<String> atBotIds;

    /**
     * The cast means this item must only be compared with other MessageUIItems; any other type
     * throws ClassCastException.
     */
    @Override
    public boolean isContentSame(Diffable diffable) {
        return isSameContentAs((MessageUIItem) diffable);
    }

    @Override
    public boolean isItemSame(Diffable diffable) {
        return isSameItemAs((MessageUIItem) diffable);
    }

    public MessageUIItem(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
        parseRichText();
    }

    /**
     * needMergeCell is stored unchanged as showHeader, so isShowHeader is true for rows that
     * UIItemHelper decided to merge with the row above.
     */
    public MessageUIItem(MessageInfo info, boolean needMergeCell) {
        this(info);
        showHeader = needMergeCell;
    }

    public void setNeedsRefresh(boolean refresh) {
        this.needsRefresh = refresh;
    }

    /** As setNeedsRefresh (the model's name: the item changed, its row is drawn again). */
    public void setChanged(boolean changed) {
        setNeedsRefresh(changed);
    }

    public void setAtBotIds(List<String> atBotIds) {
        this.atBotIds = atBotIds;
    }

    public List<String> getAtBotIds() {
        return atBotIds;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        // If the new info has no sender, the old sender is copied onto the new info object before
        // it replaces the old one, so the row keeps its sender across updates. Rich text is then
        // parsed for the new message.
        if (messageInfo.getMessageSender() == null && this.messageInfo != null) {
            messageInfo.setMessageSender(this.messageInfo.getMessageSender());
        }
        this.messageInfo = messageInfo;
        parseRichText();
    }

    public Message getMessage() {
        return messageInfo == null ? null : messageInfo.getMessage();
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public @GROUP_TYPE int getGroupType() {
        return groupType;
    }

    public void setGroupType(@GROUP_TYPE int groupType) {
        this.groupType = groupType;
    }

    public MessageInfo getParentMessageInfo() {
        return parentMessageInfo;
    }

    public void setParentMessageInfo(MessageInfo parentMessageInfo) {
        this.parentMessageInfo = parentMessageInfo;
    }

    public MessageInfo getRootMessageInfo() {
        return rootMessageInfo;
    }

    public void setRootMessageInfo(MessageInfo rootMessageInfo) {
        this.rootMessageInfo = rootMessageInfo;
    }

    /**
     * Prefers the parent message and falls back to the root; returns null when neither was bound.
     */
    public MessageInfo getDisplayInfo() {
        if (getParentMessageInfo() != null) {
            return getParentMessageInfo();
        }
        return getRootMessageInfo();
    }

    public boolean isType(Message.Type type) {
        return getMessage().getType().equals(type);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public NodeParams getNodeParams() {
        return nodeParams;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Equality uses only showHeader and messageInfo; highlight, group type and the other fields do
     * not affect it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MessageUIItem that = (MessageUIItem) o;

        if (showHeader != that.showHeader) {
            return false;
        }
        return messageInfo != null ? messageInfo.equals(that.messageInfo) : that.messageInfo == null;
    }

    public boolean isSameItemAs(MessageUIItem uiItem) {
        if (this == uiItem) {
            return true;
        }
        // The same instance matches first. Otherwise a message without an id never matches, group
        // types must agree, and the rest of the identity check is left to Message.isItemSame.
        if (getMessage().getId() == null) {
            return false;
        }
        if (uiItem.getMessage().getId() == null) {
            return false;
        }
        if (uiItem.getGroupType() != this.getGroupType()) {
            return false;
        }
        if (getMessage().isItemSame(uiItem.getMessage())) {
            return true;
        }
        return false;
    }

    public boolean isSameContentAs(MessageUIItem uiItem) {
        // Both flags are read and cleared before anything else, so a forced refresh yields false
        // only on this comparison, even when an item is compared with itself.
        boolean needsRefresh = this.needsRefresh || uiItem.needsRefresh;
        this.needsRefresh = false;
        uiItem.needsRefresh = false;
        if (needsRefresh) {
            return false;
        }
        if (this == uiItem) {
            return true;
        }

        // Highlight, group type, max lines, bot ids and node params are not compared, so a change
        // to them alone needs setNeedsRefresh to make this return false.
        if (showHeader != uiItem.showHeader) {
            return false;
        }
        if (!DiffCompareUtils.isContentSame(messageInfo, uiItem.getMessageInfo())) {
            return false;
        }

        if (!DiffCompareUtils.isContentSame(parentMessageInfo, uiItem.getParentMessageInfo())) {
            return false;
        }

        if (!DiffCompareUtils.isContentSame(rootMessageInfo, uiItem.getRootMessageInfo())) {
            return false;
        }
        return true;


    }

    @Override
    public String toString() {
        String ret = super.toString();
        if (messageInfo == null) {
            return ret;
        }
        Message m = messageInfo.getMessage();
        ret += " " + (m != null ? m.toString() : "");
        return ret;
    }

    public void parseRichText() {
        if (messageInfo == null) {
            return;
        }
        Message message = messageInfo.getMessage();
        if (message == null) {
            return;
        }
        // Only CARD messages whose card type is TEXT or VCHAT are parsed; in every other case
        // nodeParams keeps its earlier value.
        if (message.getType() != Message.Type.CARD) {
            return;
        }
        CardContent cardContent = (CardContent) message.getMessageContent();
        if (cardContent.getType() == CardContent.Type.TEXT
                || cardContent.getType() == CardContent.Type.VCHAT) {
            nodeParams = CardRichTextParser.parse(cardContent.getRichText());
        }
    }

    /**
     * SOURCE retention drops the annotation at compile time. groupType starts at NONE, and
     * setGroupType stores whatever int it is given.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GROUP_TYPE {
        int NONE = 0;
        int BEGIN = 1;
        int MIDDLE = 2;
        int END = 3;
    }
}
