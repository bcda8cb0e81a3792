package com.ss.android.lark.doc.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * The docs of an SDK entity keyed by token, and their permission cards keyed by message id.
 */
public class DocsResult implements Serializable {

    private Map<String, Doc> docs;
    private Map<String, DocCard> docCards;

    public Map<String, Doc> getDocs() {
        return docs;
    }

    public void setDocs(Map<String, Doc> docs) {
        this.docs = docs;
    }

    public Map<String, DocCard> getDocCards() {
        return docCards;
    }

    public void setDocCards(Map<String, DocCard> docCards) {
        this.docCards = docCards;
    }
}
