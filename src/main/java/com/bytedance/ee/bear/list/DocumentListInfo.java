/*
 * Carries the result of one document-list request to its caller. It holds the parsed entries, a
 * map of offline-queue entries keyed by their queue key, and the paging values hasMore, total,
 * checkId and nextId. The parsers set each field through its setter. Fields left unset keep their
 * defaults (null, false, 0) when parsing stops early.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentListInfo extends NetService.Result {

    private ArrayList<Document> documentList;
    /**
     * Null when the response has no offline object; a key whose entry was rejected maps to null.
     */
    private HashMap<String, Document> fakeTokenMap;
    private boolean hasMore;
    private int total;
    private String checkId;
    /**
     * Read from the response's next_id; the parsers use optString, so an absent value becomes ""
     * rather than null.
     */
    private String nextId;

    public void setDocumentList(ArrayList<Document> documentList) {
        this.documentList = documentList;
    }

    public ArrayList<Document> getDocumentList() {
        return documentList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public HashMap<String, Document> getFakeTokenMap() {
        return fakeTokenMap;
    }

    public void setFakeTokenMap(HashMap<String, Document> fakeTokenMap) {
        this.fakeTokenMap = fakeTokenMap;
    }

    @Override
    public String toString() {
        // Appends the superclass's toString after this class's fields.
        return "DocumentListInfo{" +
                "documentList=" + documentList +
                ", fakeTokenMap=" + fakeTokenMap +
                ", hasMore=" + hasMore +
                ", total=" + total +
                ", checkId='" + checkId + '\'' +
                ", nextId='" + nextId + '\'' +
                "} " + super.toString();
    }
}
