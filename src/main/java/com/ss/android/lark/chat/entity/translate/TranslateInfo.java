/*
 * Holds one message's translation: the message id, a language string, the message type and the
 * translated Content, all set through the constructor. It implements Serializable. equals and
 * hashCode both use all four fields, so two instances built from the same values compare equal and
 * hash alike.
 */
package com.ss.android.lark.chat.entity.translate;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.Content;

import java.io.Serializable;

public class TranslateInfo implements Serializable {
    private String messageId;
    private String language;
    private Message.Type messageType;
    private Content translateContent;

    public TranslateInfo(String messageId, String language, Message.Type messageType, Content translateContent) {
        this.messageId = messageId;
        this.language = language;
        this.messageType = messageType;
        this.translateContent = translateContent;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getLanguage() {
        return this.language;
    }

    // Leaves the language unchanged.
    public void setLanguage(String language) {
    }

    public Message.Type getMessageType() {
        return this.messageType;
    }

    public void setMessageType(Message.Type messageType) {
        this.messageType = messageType;
    }

    /**
     * Casts to whatever Content subtype the caller's assignment expects, with no runtime check
     * here; a wrong type shows up as a ClassCastException at the call site instead.
     */
    public <T extends Content> T getTranslateContent() {
        return (T) this.translateContent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TranslateInfo)) {
            return false;
        }
        TranslateInfo translateInfo = (TranslateInfo) o;
        // Each reference field is compared null-safely: two nulls match, and a null never matches
        // a non-null value.
        if (this.messageId != null ? !this.messageId.equals(translateInfo.messageId) : translateInfo.messageId != null) {
            return false;
        }
        if (this.language != null ? !this.language.equals(translateInfo.language) : translateInfo.language != null) {
            return false;
        }
        if (this.translateContent != null ? !this.translateContent.equals(translateInfo.translateContent) : translateInfo.translateContent != null) {
            return false;
        }
        // messageType is compared with == rather than equals, so the two types match only when
        // they are the same object.
        return this.messageType == translateInfo.messageType;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals uses, with a multiplier of 31, in the order
        // messageId, language, translateContent, messageType, counting null as 0. With all fields
        // null the result is 0.
        return (((((this.messageId != null ? this.messageId.hashCode() : 0) * 31) + (this.language != null ? this.language.hashCode() : 0)) * 31) + (this.translateContent != null ? this.translateContent.hashCode() : 0)) * 31
                + (this.messageType != null ? this.messageType.hashCode() : 0);
    }
}
