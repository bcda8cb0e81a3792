/*
 * Keeps one list screen's documents along with a numeric load state, a page counter, a type
 * filter, the folder token, a header document and the refresh and has-more flags. updateDocuments
 * is the main path for incoming data: it tags each document with folderToken, pulls out the type 4
 * header entry, then replaces or appends the list according to an update type code and sets the
 * load state. Readers use getFilteredDocuments and the state checks canRefresh, isEmpty, isFailed
 * and isFinished. advanceLoadState moves the state on between loads.
 */
package com.bytedance.ee.bear.list;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 列表数据持有者
 */

public class ListDataHolder {
    private ArrayList<Document> documents;
    private boolean refreshing;

    /**
     * Values used here run from 0 to 5. It starts at 0, advanceLoadState sets 2 or 5, and
     * updateDocuments sets 3 or 4. canRefresh holds below 2, isEmpty at 3, isFailed at 4 and
     * isFinished at 5.
     */
    private int loadState;
    /**
     * -1 means no filter; any other value keeps only documents whose type equals it.
     */
    private int filterType = -1;
    private Document headerDocument;
    private int pageNumber;
    private String folderToken;
    /**
     * Whether the server has a further page after the documents held.
     */
    private boolean hasMore;

    public ListDataHolder() {
        this.loadState = 0;
        this.documents = new ArrayList<>();
        this.refreshing = false;
        this.pageNumber = 0;
    }

    public ArrayList<Document> getFilteredDocuments() {
        if (filterType == -1) {
            // With no filter this is the held list itself, so the caller's changes write through.
            // Filtered results are a new list.
            return documents;
        }
        ArrayList<Document> docs = new ArrayList<>();
        for (Document document : documents) {
            if (filterType == document.getType()) {
                docs.add(document);
            }
        }
        return docs;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFolderToken(String folderToken) {
        this.folderToken = folderToken;
    }

    public String getFolderToken() {
        return folderToken;
    }

    public boolean canRefresh() {
        return loadState < 2;
    }

    public boolean isFailed() {
        return loadState == 4;
    }

    public void advanceLoadState() {
        // 0, 1 and 2 become 2; 3 stays 3; 4 and 5 become 5. After one advance canRefresh is false,
        // and an advance from the failed state lands on finished.
        if (loadState < 3) {
            loadState = 2;
        } else if (loadState >= 4) {
            loadState = 5;
        }
    }

    public boolean isFinished() {
        return loadState == 5;
    }

    public boolean isEmpty() {
        return loadState == 3;
    }

    public void updateDocuments(ArrayList<Document> list, int type, BaseFragment fragment) {
        if (list == null) {
            // A null list only changes state: type 11 marks empty (3) and any other type marks
            // failed (4). Documents, page number and header stay as they were, and no timing is
            // reported.
            if (type == 11) {
                loadState = 3;
            } else {
                loadState = 4;
            }
            Log.logDebug("ListDataHolder", "updateList: list is null");
            return;
        }

        // fragment must be non-null whenever list is non-null, since getService is called on it.
        reportListLoadTime(fragment.getService(AnalyticService.class));

        Log.logDebug("ListDataHolder", "updateList: list size=" + list.size() + " type=" + type);
        Iterator<Document> iterator = list.iterator();
        while (iterator.hasNext()) {
            Document file = iterator.next();
            // Every incoming document, the header included, is tagged with the current folder
            // token before the type dispatch.
            file.setPath(folderToken);
            // type 4 is the header entry: remember it and keep it out of the list
            if (file.getType() == 4) {
                ListDataServiceImpl.headerToken = file.getToken();
                headerDocument = file;
                iterator.remove();
            }
        }
        if (type == 10) {
            // Type 10 replaces the list by reference without touching loadState or pageNumber.
            // clearDocuments later empties this same list object.
            this.documents = list;
            Log.logDebug("ListDataHolder", "updateList: update list");
        } else if (type == 11) {
            // Type 11 takes effect only below state 4. Otherwise the list is dropped, though the
            // header extraction and path tagging above have already happened.
            if (loadState < 4) {
                this.documents = list;
                loadState = 3;
            }
        } else if (type == 12) {
            this.documents = list;
            loadState = 4;
            pageNumber = 1;
        } else if (type == 13) {
            // Type 13 appends to the held list in place and advances the page, e.g. from 1 to 2.
            // Types other than 10 to 13 and 15 change nothing past the loop.
            this.documents.addAll(list);
            loadState = 4;
            pageNumber++;
        } else if (type == 15) {
            this.documents = list;
            loadState = 4;
            pageNumber = 1;
        }
    }

    private void reportListLoadTime(AnalyticService service) {
        if (service == null) return;

        String startTimeString = service.getCollectedData("list_file", "start_time");
        if (TextUtils.isEmpty(startTimeString)) {
            return;
        }
        // Example: a start_time of "1000" with the clock at 1500 reports cost_time 500.0f; the
        // list_file collection is then ended.
        long start = Long.valueOf(startTimeString);
        long eventValue = System.currentTimeMillis() - start;

        HashMap<String, Object> data = new HashMap<>();
        data.put("cost_time", (float) eventValue);
        service.trackEventExt("dev_performance_list_file", data);
        service.endCollectData("list_file");
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public Document getHeaderDocument() {
        return headerDocument;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Clears in place, which also empties any list the caller passed in or got from
     * getFilteredDocuments with no filter.
     */
    public void clearDocuments() {
        this.documents.clear();
    }
}
