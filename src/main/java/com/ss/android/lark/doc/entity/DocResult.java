package com.ss.android.lark.doc.entity;

import java.io.Serializable;

/**
 * The doc a message links to, as the SDK resolves it, with the card of permissions the chat may set
 * on it (null when the message carries no permission card).
 */
public class DocResult implements Serializable {

    private Doc doc;
    private DocCard docCard;

    public Doc getDoc() {
        return doc;
    }

    public void setDoc(Doc doc) {
        this.doc = doc;
    }

    public DocCard getDocCard() {
        return docCard;
    }

    public void setDocCard(DocCard docCard) {
        this.docCard = docCard;
    }
}
