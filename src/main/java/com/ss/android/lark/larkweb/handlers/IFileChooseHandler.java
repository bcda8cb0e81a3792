package com.ss.android.lark.larkweb.handlers;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Picks files for a web page's file input: opens the chooser and hands the picked files (or none)
 * to the page's callback once the chooser's result comes back.
 */
public interface IFileChooseHandler {
    void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture);

    void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void cancel();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
