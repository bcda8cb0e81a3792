package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The web view of the document editor page. The page is loaded once (the editor template) and then
 * renders one document after the other; it counts as loaded from the page's ready call until it
 * is reloaded.
 */
public class DocBridgeWebView extends BridgeWebView {

    private static final String TAG = "DocBridgeWebView";
    private volatile boolean isReady;

    public DocBridgeWebView(Context context) {
        super(context);
    }

    public DocBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the editor page is loaded and ready to render a document.
     */
    public boolean isPageLoaded() {
        return isReady;
    }

    public void setIsReady(boolean isReady) {
        this.isReady = isReady;
    }

    /**
     * Whether another document can be rendered in the loaded editor page instead of loading its
     * url: the page has to be ready.
     */
    public boolean canReRender() {
        return isReady;
    }

    /**
     * The kind and token of the document a docs url opens, as its path names them
     * (https://host/doc/TOKEN gives type "doc" and token "TOKEN"); empty when the path has neither.
     */
    public JSONObject parseDocInfo(String url) {
        JSONObject info = new JSONObject();
        List<String> segments = Uri.parse(url).getPathSegments();
        try {
            if (segments.size() >= 2) {
                info.put("type", segments.get(segments.size() - 2));
                info.put("token", segments.get(segments.size() - 1));
            }
        } catch (JSONException e) {
            Log.logError(TAG, e);
        }
        return info;
    }

    /**
     * Renders another document in the loaded editor page: its url, its kind and token, and where the
     * change came from ("redirect" for a link in the page).
     */
    public void reRender(String url, JSONObject docInfo, String from) {
        Log.logInfo(TAG, "reRender " + docInfo + " from " + from);
        documentUrl = url;
        // loadUrl percent-decodes a javascript: url, so a literal % is sent as %25.
        loadUrl("javascript:render(" + (JSONObject.quote(url) + "," + docInfo + "," + JSONObject.quote(from)).replace("%", "%25") + ")");
    }

    private String documentUrl;

    /**
     * The document the page was last asked to render; a javascript: load leaves the page's own url
     * as it was, so this is the url of the shown document.
     */
    public String getDocumentUrl() {
        return documentUrl;
    }

    void setDocumentUrl(String url) {
        documentUrl = url;
    }

    @Override
    public void reload() {
        isReady = false;
        super.reload();
    }
}
