/*
 * Shows a text file inside the app. create binds the view fields through the dependency.
 * showFileInfo reads the whole file on a worker thread, wraps it in escaped HTML and loads it into
 * the WebView on the UI thread, hiding the spinner. showOpenMenu hands the file to another app
 * through FileUtils.openFile, and does nothing once destroy has cleared the activity.
 */
package com.ss.android.lark.file.open.textfile;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import com.ss.android.lark.file.open.OpenFileInfo;
import com.ss.android.lark.module.R;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.LoadingView;
import com.ss.android.lark.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import butterknife.BindView;

/**
 * Shows a text file sent in a chat: its name in the title bar and its text in a web view (read off
 * the UI thread, with a spinner meanwhile). The menu opens the file with another app.
 */
public class OpenTextFileView implements IOpenTextFileContract.IView {

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private final ViewDependency dependency;
    private Activity activity;
    private Delegate delegate;

    public OpenTextFileView(ViewDependency dependency, Activity activity) {
        this.dependency = dependency;
        this.activity = activity;
    }

    @Override
    public void create() {
        // The @BindView fields are filled here through the dependency, so create must run before
        // any show method.
        dependency.bindView(this);
    }

    @Override
    public void destroy() {
        // After destroy, showOpenMenu sees a null activity and returns without opening anything.
        activity = null;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showTitle(String name) {
        mTitleBar.setTitle(name);
    }

    @Override
    public void showFileInfo(OpenFileInfo fileInfo) {
        // The local file is found from the content's stored path and name, as in the other file
        // pages.
        final File file = new File(FileUtil.getFilePath(fileInfo.mFileContent.getFilePath(), fileInfo.mFileContent.getName()));
        mLoadingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    // The whole file is read into memory and decoded as UTF-8. On a read error the
                    // page shows an empty text body.
                    text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    text = "";
                }
                // escapeHtml makes characters like < and & show as literal text instead of markup.
                // pre-wrap keeps the file's line breaks and spacing but wraps long lines to the
                // screen width.
                final String html = "<html><body><pre style=\"white-space:pre-wrap\">" + Html.escapeHtml(text) + "</pre></body></html>";
                // The WebView and the spinner must be touched on the UI thread, so the result is
                // posted back from the worker thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                });
            }
        }, "open-text-file").start();
    }

    @Override
    public void showOpenMenu(OpenFileInfo fileInfo) {
        if (activity == null || fileInfo.mFileContent == null) {
            return;
        }
        File file = new File(FileUtil.getFilePath(fileInfo.mFileContent.getFilePath(), fileInfo.mFileContent.getName()));
        // The MIME type goes with the file so another app can be chosen to open it.
        FileUtils.openFile(activity, file, fileInfo.mFileContent.getMime());
    }

    public interface ViewDependency {
        void bindView(OpenTextFileView view);
    }
}
