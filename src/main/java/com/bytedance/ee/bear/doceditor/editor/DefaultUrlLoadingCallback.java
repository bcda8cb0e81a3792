/*
 * Navigation policy for the editor WebView. It cancels every navigation and reloads the url itself
 * only when the url's host is in a fixed allow-list.
 */
package com.bytedance.ee.bear.doceditor.editor;

import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.ee.bear.doceditor.util.Log;

import java.net.URLDecoder;
import java.util.HashSet;

/**
 * 处理WebView 加载url的默认代理类，
 *    只加载host在白名单中的url
 *
 */

public class DefaultUrlLoadingCallback implements OnUrlLoadingCallback {
    private HashSet<String> allowedHosts = new HashSet<>();

    public DefaultUrlLoadingCallback() {
        allowedHosts.add("editor-test.example");
        allowedHosts.add("editor.example");
        allowedHosts.add("10.6.27.107");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The decoded form is used only for the log line; the host check below parses the raw url.
        String decodeUrl = url;
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Throwable t) {
            Log.e("DefaultUrlLoadingCallback", "onUrlLoading: ", t);
        }
        Log.v("DefaultUrlLoadingCallback", "onUrlLoading: decoded as utf-8:" + decodeUrl);
        Uri uri = Uri.parse(url);
        // The host must match exactly, with no port. A url with no host, such as a javascript: or
        // data: url, gives null and is dropped.
        if (allowedHosts.contains(uri.getHost())) {
            view.loadUrl(url);
        }
        // Always true, so the WebView never follows a link by itself.
        return true;
    }
}
