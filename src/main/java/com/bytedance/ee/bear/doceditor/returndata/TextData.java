/*
 * Reads a bridge reply sent as a two-element string list, text first and request id second; for
 * example ["hello","7"] gives text "hello" and id 7.
 */
package com.bytedance.ee.bear.doceditor.returndata;

import com.bytedance.ee.bear.doceditor.util.Log;

import java.io.Serializable;
import java.util.List;

public class TextData implements Serializable {

    private static final String TAG = "TextData";
    private static final int INDEX_TEXT = 0;
    private static final int INDEX_ID = 1;
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getText() {
        // A list shorter than two gives "", matching getRequestId, which returns -1 in the same
        // case.
        if (items == null || items.size() < 2) {
            return "";
        }
        return items.get(INDEX_TEXT);
    }

    public int getRequestId() {
        if (items != null && items.size() >= 2) {
            // A non-numeric id such as "x" is logged and falls through to -1, which GetTextHandler
            // treats as no request.
            try {
                return Integer.parseInt(items.get(INDEX_ID));
            } catch (NumberFormatException e) {
                Log.logThrowable(TAG, "getRequestId: ", e);
            }
        }
        return -1;
    }
}
