package com.ss.android.lark.larkweb.handlers;

/**
 * Told how far the page has loaded, 0 to 100.
 */
public interface IWebLoadProgressListener {
    void onProgressChanged(int progress);
}
