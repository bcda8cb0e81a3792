/*
 * Wraps one Message with the data a chat row shows beside it: sender, recaller, parent and root
 * messages, reactions, pin, read state, ding status, doc result, translation and two translation
 * flags. Ordering goes through compareTo, which reads only the wrapped message's position and
 * create time, so message must be set on both sides before sorting. The copy constructor gives a
 * new wrapper over the same objects, apart from a fresh reaction list, so callers can change
 * reactions on the copy without touching the source list.
 */
package com.ss.android.lark.chat.entity.message;

import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.doc.entity.DocResult;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message with what the chat screen shows around it: sender, reactions, pin, read state, translation, and the messages it replies to.
 */
public class MessageInfo implements Serializable, Comparable<MessageInfo> {
    private Message message;
    private ChatChatter messageSender;
    private ChatChatter recallUser;
    private MessageInfo parentMessageInfo;
    private MessageInfo rootMessageInfo;
    /**
     * Starts as an empty list and setReactionInfos swaps null for a new empty list, so the field
     * is never null; the copy constructor relies on that when it copies the list.
     */
    private List<ReactionInfo> reactionInfos = new ArrayList<>();
    private Pin pin;
    /** Not yet known (its counts uninitialised) until set: the screens read it for each own message. */
    private ReadState readState = new ReadState();
    private DingStatus dingStatus;
    private DocResult docResult;
    private TranslateInfo translateInfo;
    /**
     * isTranslating and needToAutoTranslate both start false and change only through their
     * setters.
     */
    private boolean isTranslating;
    private boolean needToAutoTranslate;

    public MessageInfo() {
    }

    public MessageInfo(Message message, ChatChatter messageSender) {
        this.message = message;
        this.messageSender = messageSender;
    }

    /**
     * A shallow copy: the new info shares message, sender and the rest, but has its own reaction
     * list.
     */
    public MessageInfo(MessageInfo other) {
        message = other.message;
        messageSender = other.messageSender;
        recallUser = other.recallUser;
        parentMessageInfo = other.parentMessageInfo;
        rootMessageInfo = other.rootMessageInfo;
        // New list holding the same ReactionInfo objects: adding to or removing from one list
        // leaves the other as it was, but a change inside a ReactionInfo shows in both.
        reactionInfos = new ArrayList<>(other.reactionInfos);
        pin = other.pin;
        readState = other.readState;
        dingStatus = other.dingStatus;
        docResult = other.docResult;
        translateInfo = other.translateInfo;
        isTranslating = other.isTranslating;
        needToAutoTranslate = other.needToAutoTranslate;
    }

    public void setReactionInfos(List<ReactionInfo> reactionInfos) {
        // The given list is kept itself, not copied, so later changes the caller makes to it show
        // here.
        this.reactionInfos = reactionInfos == null ? new ArrayList<ReactionInfo>() : reactionInfos;
    }

    /**
     * Orders by message position, then by create time (pre-messages share positions).
     */
    @Override
    public int compareTo(MessageInfo other) {
        // Throws NullPointerException if either message is null. Example: positions 7 and 7 with
        // create times 100 and 200 give -1, so this info sorts first; positions 3 and 9 give -1
        // whatever the times.
        int lhs = message.getPosition();
        int rhs = other.message.getPosition();
        if (lhs != rhs) {
            return lhs < rhs ? -1 : 1;
        }
        long lt = message.getCreateTime();
        long rt = other.message.getCreateTime();
        return lt < rt ? -1 : (lt == rt ? 0 : 1);
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public ChatChatter getMessageSender() {
        return messageSender;
    }

    public void setMessageSender(ChatChatter messageSender) {
        this.messageSender = messageSender;
    }

    public ChatChatter getRecallUser() {
        return recallUser;
    }

    public void setRecallUser(ChatChatter recallUser) {
        this.recallUser = recallUser;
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
     * Returns the live list, never null, so changes the caller makes go straight into this info.
     */
    public List<ReactionInfo> getReactionInfos() {
        return reactionInfos;
    }

    public Pin getPin() {
        return pin;
    }

    public void setPin(Pin pin) {
        this.pin = pin;
    }

    public ReadState getReadState() {
        return readState;
    }

    public void setReadState(ReadState readState) {
        this.readState = readState;
    }

    public DingStatus getDingStatus() {
        return dingStatus;
    }

    public void setDingStatus(DingStatus dingStatus) {
        this.dingStatus = dingStatus;
    }

    public DocResult getDocResult() {
        return docResult;
    }

    public void setDocResult(DocResult docResult) {
        this.docResult = docResult;
    }

    public TranslateInfo getTranslateInfo() {
        return translateInfo;
    }

    public void setTranslateInfo(TranslateInfo translateInfo) {
        this.translateInfo = translateInfo;
    }

    public boolean isTranslating() {
        return isTranslating;
    }

    public void setIsTranslating(boolean isTranslating) {
        this.isTranslating = isTranslating;
    }

    public boolean isNeedToAutoTranslate() {
        return needToAutoTranslate;
    }

    public void setNeedToAutoTranslate(boolean needToAutoTranslate) {
        this.needToAutoTranslate = needToAutoTranslate;
    }
}
