package com.bytedance.ee.bear.doceditor.editor;

import android.webkit.ValueCallback;

/**
 * What an editor offers its users: the content (plain content or the editor's own data), the
 * style, the place holder, the toolbar and whether it may be edited.
 */
public interface IWebEditor {

    void setCustomStyle(WebEditorStyle style);

    void setPlaceHolder(String title);

    void setToolbar(WebEditorToolbar toolbar);

    void setContent(String content);

    void getText(ValueCallback<String> callback);

    void setData(String data);

    void getData(ValueCallback<String> callback);

    void setEditable(boolean editable);
}
