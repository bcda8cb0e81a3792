/*
 * Wraps a pooled editor web view in a FrameLayout, forwarding editor calls to the attached
 * EditorPool.EditorItem's view and mirroring settings and content in a WebEditorBundle. While no
 * item is attached, the setters and reads do nothing. recycle() saves the content, detaches the
 * view and marks the item available. restore() then lets the listener reattach an editor and
 * replays the bundle onto it. The editor status captured on the first render is the baseline that
 * isContentChanged compares against.
 */
package com.bytedance.ee.bear.doceditor.pool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.doceditor.bridgestatus.RenderReadyHandler;
import com.bytedance.ee.bear.doceditor.editor.IWebEditor;
import com.bytedance.ee.bear.doceditor.editor.OnUrlLoadingCallback;
import com.bytedance.ee.bear.doceditor.editor.WebEditorStyle;
import com.bytedance.ee.bear.doceditor.editor.WebEditorToolbar;
import com.bytedance.ee.bear.doceditor.util.Log;

public class WebEditorWrapper extends FrameLayout implements RenderReadyHandler.RenderCallback, IWebEditor {
    // 需要保存的文档相关状态
    private WebEditorBundle bundle = new WebEditorBundle();

    /**
     * contentSaved is set by saveContent and recycled by recycle. Either one lets restore proceed,
     * and restore clears both afterwards.
     */
    private boolean contentSaved;
    private boolean recycled;

    private EditorPool.EditorItem editorItem;
    private OnRestoreListener restoreListener;
    private OnDetachFromWindowCallback detachCallback;
    /**
     * Stays null until the first render-ready status reply arrives; setEditor subscribes to render
     * events only while it is null.
     */
    private String originalStatus;

    WebEditorWrapper(@NonNull Context context) {
        super(context);
    }

    /**
     * Drops the saved content from the bundle and clears the page through init, whose success
     * reply is ignored.
     */
    public void clearData() {
        if (editorItem != null) {
            bundle.content = null;
            editorItem.webView.init();
        }
    }

    public void setCustomStyle(WebEditorStyle style) {
        if (editorItem != null) {
            bundle.style = style;
            editorItem.webView.setCustomStyle(style);
        }
    }

    public void setPlaceHolder(String title) {
        if (editorItem != null) {
            bundle.title = title;
            editorItem.webView.setPlaceHolder(title);
        }
    }

    public void setToolbar(WebEditorToolbar toolbar) {
        if (editorItem != null) {
            bundle.toolbar = toolbar;
            editorItem.webView.setToolbar(toolbar);
        }
    }

    public void setOnUrlLoadingCallback(OnUrlLoadingCallback callback) {
        if (editorItem != null) {
            bundle.urlLoadingCallback = callback;
            editorItem.webView.setUrlLoadingCallback(callback);
        }
    }

    public void setContent(String content) {
        if (editorItem != null) {
            bundle.content = content;
            // contentType records which call produced bundle.content: 1 here, and 0 for setData
            // and for data captured by saveContent.
            bundle.contentType = 1;
            editorItem.webView.setContent(content);
        }
    }

    public void getText(ValueCallback<String> callback) {
        if (editorItem != null && callback != null) {
            editorItem.webView.getText(callback);
        }
    }

    public void setData(String content) {
        if (editorItem != null) {
            bundle.content = content;
            bundle.contentType = 0;
            editorItem.webView.setData(content);
        }
    }

    public void getData(ValueCallback<String> callback) {
        if (editorItem != null && callback != null) {
            editorItem.webView.getData(callback);
        }
    }

    public void setEditable(boolean editable) {
        if (editorItem != null) {
            bundle.editable = editable;
            editorItem.webView.setEditable(editable);
        }
    }

    public void isContentChanged(ValueCallback<Boolean> callback) {
        if (editorItem != null) {
            // Compares against the baseline with TextUtils.equals, which treats two nulls as
            // equal. If the baseline is "abc" and the current status is "abc", the callback
            // receives false. If no baseline was captured yet, any non-null status reports true.
            editorItem.webView.getEditorStatus(value -> {
                if (callback != null) {
                    Log.logDebug("WebEditorWrapper_pools", "current status = " + value);
                    boolean isSame = TextUtils.equals(value, originalStatus);
                    callback.onReceiveValue(!isSame);
                }
            });
        }
    }

    public void restore() {
        // onRestore runs first so the listener can attach an editor. Timers are resumed only if an
        // editor is then present, but rebindData is passed editorItem even when it is still null.
        if ((recycled || contentSaved) && restoreListener != null) {
            restoreListener.onRestore(this);
            if (editorItem != null) {
                editorItem.webView.resumeTimers();
            }
            bundle.rebindData(editorItem);
            recycled = false;
            contentSaved = false;
        }
    }

    /**
     * The steps run in order: save the content unless already saved, remove the view, stop
     * listening for render events, mark the item available, and drop the reference. With no editor
     * attached, nothing happens and recycled stays unchanged.
     */
    public void recycle() {
        if (editorItem != null) {
            Log.i("WebEditorWrapper_pools", "recycle: " + this);
            if (!contentSaved) {
                saveContent();
            }
            removeView(editorItem.webView);
            editorItem.webView.removeRenderCallback(this);
            editorItem.available = true;
            editorItem = null;
            recycled = true;
        }
    }

    void saveContent() {
        if (editorItem != null) {
            // getData is issued before reset, so when the bridge is ready the getDocData script is
            // sent before reset's clearContent. The bundle is filled asynchronously, while
            // contentSaved is set at once without waiting for the reply.
            editorItem.webView.getData(value -> {
                bundle.content = value;
                bundle.contentType = 0;
            });
            editorItem.webView.reset();
            contentSaved = true;
        }
    }

    boolean hasEditor() {
        return editorItem != null;
    }

    void setEditor(EditorPool.EditorItem webViewItem) {
        // A null item is ignored and leaves any current editor attached. Once a baseline exists, a
        // reattached editor is not subscribed, so the first baseline is never overwritten.
        if (webViewItem != null) {
            editorItem = webViewItem;
            addView(editorItem.webView);
            editorItem.available = false;
            if (originalStatus == null) {
                editorItem.webView.addRenderCallback(this);
            }
        }
    }

    EditorPool.EditorItem getEditor() {
        return editorItem;
    }

    void setOnRestoreListener(OnRestoreListener restoreListener) {
        this.restoreListener = restoreListener;
    }

    void setDetachCallback(OnDetachFromWindowCallback detachCallback) {
        this.detachCallback = detachCallback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The detach callback runs after the framework's own detach handling has finished.
        if (detachCallback != null) {
            detachCallback.onDetached();
        }
    }

    @Override
    public String toString() {
        return "[WebEditorWrapper: " + hashCode() + "]";
    }

    @Override
    public void onRenderReady() {
        // Captures the status once as the baseline and unsubscribes right away, so later render
        // events on this view do not replace it.
        if (editorItem != null) {
            editorItem.webView.getEditorStatus(value -> {
                Log.logDebug("WebEditorWrapper_pools", "mOriginalStatus = " + value);
                originalStatus = value;
            });
            editorItem.webView.removeRenderCallback(this);
        }
    }

    interface OnRestoreListener {
        void onRestore(WebEditorWrapper wrapper);
    }

    interface OnDetachFromWindowCallback {
        void onDetached();
    }
}
